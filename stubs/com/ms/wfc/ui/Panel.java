/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Panel, on a JPanel that places its children where
 * they are set.
 */
package com.ms.wfc.ui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Panel extends Control {
	public Panel() {
		super(new JPanel(null));
	}

	/** 0 none, 1 a line, 2 a sunken 3D border. */
	public void setBorderStyle(int style) {
		comp.setBorder(style == 1 ? BorderFactory.createLineBorder(java.awt.Color.DARK_GRAY)
				: style == 2 ? BorderFactory.createLoweredBevelBorder() : null);
	}
}
