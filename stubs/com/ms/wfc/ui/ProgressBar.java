/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.ProgressBar, on a JProgressBar from 0 to 100.
 */
package com.ms.wfc.ui;

import javax.swing.JProgressBar;

public class ProgressBar extends Control {
	public ProgressBar() {
		super(new JProgressBar(0, 100));
	}

	/** Advances by a step of 10, up to the maximum. */
	public void step() {
		JProgressBar bar = (JProgressBar) comp;
		bar.setValue(Math.min(bar.getMaximum(), bar.getValue() + 10));
	}
}
