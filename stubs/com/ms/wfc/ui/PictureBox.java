/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.PictureBox, on a JLabel showing the image.
 */
package com.ms.wfc.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class PictureBox extends Control {
	public PictureBox() {
		super(new JLabel());
	}

	/** The text is kept but not shown. */
	public void setText(String s) {
		text = s;
	}

	public void setImage(Image image) {
		((JLabel) comp).setIcon(new ImageIcon(image.awt));
	}
}
