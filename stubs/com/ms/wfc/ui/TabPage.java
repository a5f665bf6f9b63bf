/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.TabPage: a panel whose text is its tab's title.
 */
package com.ms.wfc.ui;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabPage extends Control {
	public TabPage() {
		super(new JPanel(null));
	}

	public void setText(String s) {
		super.setText(s);
		if (outer.getParent() instanceof JTabbedPane) {
			JTabbedPane tabs = (JTabbedPane) outer.getParent();
			tabs.setTitleAt(tabs.indexOfComponent(outer), s);
		}
	}
}
