/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.ListBox, on a JList in a scroll pane; every change
 * of the selected index raises selectedIndexChanged.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;

import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ListBox extends Control {
	private final DefaultListModel<Object> model = new DefaultListModel<Object>();
	private final List<EventHandler> changed = new ArrayList<EventHandler>();
	private int last = -1;

	public ListBox() {
		this(new JList<Object>());
	}

	private ListBox(JList<Object> list) {
		super(list, new JScrollPane(list));
		list.setModel(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(e -> {
			int now = list.getSelectedIndex();
			if (e.getValueIsAdjusting() || now == last) return;
			last = now;
			for (EventHandler h : new ArrayList<EventHandler>(changed)) h.invoke(this, new Event());
		});
	}

	@SuppressWarnings("unchecked")
	private JList<Object> list() {
		return (JList<Object>) comp;
	}

	public void addItem(Object o) {
		model.addElement(o);
	}

	public int getItemCount() {
		return model.getSize();
	}

	public void setSelectedIndex(int i) {
		list().setSelectedIndex(i);
	}

	public int getSelectedIndex() {
		return list().getSelectedIndex();
	}

	public Object getSelectedItem() {
		return list().getSelectedValue();
	}

	/**
	 * This stub ignores the setting, unlike WFC, where it makes the list box expand tab characters
	 * in item text to tab stops.
	 */
	public void setUseTabStops(boolean b) {
	}

	public void addOnSelectedIndexChanged(EventHandler h) {
		changed.add(h);
	}
}
