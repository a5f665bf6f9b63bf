/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.CheckBox, on a JCheckBox.
 */
package com.ms.wfc.ui;

import javax.swing.JCheckBox;

public class CheckBox extends Control {
	public CheckBox() {
		super(new JCheckBox());
	}

	public void setChecked(boolean b) {
		((JCheckBox) comp).setSelected(b);
	}

	public boolean getChecked() {
		return ((JCheckBox) comp).isSelected();
	}
}
