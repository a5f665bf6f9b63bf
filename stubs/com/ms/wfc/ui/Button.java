/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Button, on a JButton. A button with a dialog
 * result closes its form with that result after its click handlers.
 */
package com.ms.wfc.ui;

import javax.swing.JButton;

public class Button extends Control {
	private int dialogResult = DialogResult.NONE;

	public Button() {
		super(new JButton());
		((JButton) comp).setMargin(new java.awt.Insets(0, 0, 0, 0));
	}

	void onClick() {
		super.onClick();
		Form f = getForm();
		if (dialogResult != DialogResult.NONE && f != null) f.endDialog(dialogResult);
	}

	/** Shows image i of the list, for the host's flat buttons. */
	protected void setImage(ImageList list, int i) {
		((JButton) comp).setIcon(list == null ? null : list.get(i));
	}

	public void setDialogResult(int r) {
		dialogResult = r;
	}
}
