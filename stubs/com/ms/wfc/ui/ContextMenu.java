/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.ContextMenu: show raises popup, then shows its
 * items in a JPopupMenu at the point on the control.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JPopupMenu;

public class ContextMenu {
	private MenuItem[] items = new MenuItem[0];
	private final List<EventHandler> popup = new ArrayList<EventHandler>();

	public void setMenuItems(MenuItem[] items) {
		this.items = items;
	}

	public void addOnPopup(EventHandler h) {
		popup.add(h);
	}

	public void show(Control c, Point p) {
		for (EventHandler h : popup) h.invoke(this, new Event());
		JPopupMenu menu = new JPopupMenu();
		for (MenuItem m : items) {
			if (m.isSeparator()) menu.addSeparator();
			else menu.add(m.toSwing());
		}
		menu.show(c.comp, p.x, p.y);
	}
}
