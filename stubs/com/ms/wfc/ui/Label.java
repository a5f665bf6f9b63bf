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

	/** 0 left, 1 right, 2 centre. */
	public void setTextAlign(int a) {
		((JLabel) comp).setHorizontalAlignment(a == 1 ? SwingConstants.RIGHT : a == 2 ? SwingConstants.CENTER : SwingConstants.LEFT);
	}
}
