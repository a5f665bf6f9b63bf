/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.TabControl, on a JTabbedPane whose tabs are the
 * tab pages; a selected index set before the pages is applied when they are added.
 */
package com.ms.wfc.ui;

import javax.swing.JTabbedPane;

public class TabControl extends Control {
	private int selected = 0;

	public TabControl() {
		super(new JTabbedPane());
	}

	private JTabbedPane tabs() {
		return (JTabbedPane) comp;
	}

	public void setNewControls(Control[] pages) {
		for (Control p : pages) {
			p.parent = this;
			tabs().addTab(p.getText(), p.outer);
		}
		if (selected < tabs().getTabCount()) tabs().setSelectedIndex(selected);
	}

	public void setSelectedIndex(int i) {
		selected = i;
		if (i < tabs().getTabCount()) tabs().setSelectedIndex(i);
	}

	public int getSelectedIndex() {
		return tabs().getSelectedIndex();
	}
}
