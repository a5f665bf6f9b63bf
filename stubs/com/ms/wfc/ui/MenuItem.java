/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.MenuItem: text ("-" is a separator, '&' marks the
 * mnemonic), enabled state and click handlers, shown by its ContextMenu.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;

public class MenuItem {
	private String text = "";
	private boolean enabled = true;
	private final List<EventHandler> click = new ArrayList<EventHandler>();

	public void setText(String s) {
		text = s;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public void addOnClick(EventHandler h) {
		click.add(h);
	}

	boolean isSeparator() {
		return text.equals("-");
	}

	JMenuItem toSwing() {
		int amp = text.indexOf('&');
		JMenuItem j = new JMenuItem(text.replace("&", ""));
		if (amp >= 0 && amp + 1 < text.length()) j.setMnemonic(Character.toUpperCase(text.charAt(amp + 1)));
		j.setEnabled(enabled);
		j.addActionListener(e -> {
			for (EventHandler h : click) h.invoke(this, new Event());
		});
		return j;
	}
}
