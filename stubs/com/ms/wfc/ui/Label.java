/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Label, on a JLabel with its text at the top.
 */
package com.ms.wfc.ui;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Label extends Control {
	public Label() {
		super(new JLabel());
		((JLabel) comp).setVerticalAlignment(SwingConstants.TOP);
	}

	/** Text with line breaks is shown on several lines. */
	public void setText(String s) {
		super.setText(s);
		if (s.indexOf('\n') >= 0) {
			String html = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "").replace("\n", "<br>");
			((JLabel) comp).setText("<html>" + html + "</html>");
		}
	}

	/** 0 left, 1 right, 2 centre. */
	public void setTextAlign(int a) {
		((JLabel) comp).setHorizontalAlignment(a == 1 ? SwingConstants.RIGHT : a == 2 ? SwingConstants.CENTER : SwingConstants.LEFT);
	}
}
