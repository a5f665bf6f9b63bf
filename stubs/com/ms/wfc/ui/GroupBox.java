/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.GroupBox, on a JPanel with a titled border.
 */
package com.ms.wfc.ui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupBox extends Control {
	public GroupBox() {
		super(new JPanel(null));
	}

	public void setText(String s) {
		super.setText(s);
		comp.setBorder(BorderFactory.createTitledBorder(s));
	}
}
