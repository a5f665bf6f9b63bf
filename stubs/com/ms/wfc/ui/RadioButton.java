/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.RadioButton, on a JRadioButton; the radio buttons
 * of one parent form a group.
 */
package com.ms.wfc.ui;

import javax.swing.JRadioButton;

public class RadioButton extends Control {
	public RadioButton() {
		super(new JRadioButton());
	}

	public void setChecked(boolean b) {
		((JRadioButton) comp).setSelected(b);
	}

	public boolean getChecked() {
		return ((JRadioButton) comp).isSelected();
	}
}
