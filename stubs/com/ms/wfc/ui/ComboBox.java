/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.ComboBox, on a JComboBox: editable unless style 2
 * (drop-down list); adding items selects none, removing the selected one leaves no selection,
 * and every change of the selected index raises selectedIndexChanged.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;

import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBox extends Control {
	private final DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>();
	private final List<EventHandler> changed = new ArrayList<EventHandler>();
	private int last = -1;

	public ComboBox() {
		super(new JComboBox<Object>());
		box().setModel(model);
		box().setEditable(true);
		box().addActionListener(e -> {
			int now = box().getSelectedIndex();
			if (now == last) return;
			last = now;
			for (EventHandler h : new ArrayList<EventHandler>(changed)) h.invoke(this, new Event());
		});
	}

	@SuppressWarnings("unchecked")
	private JComboBox<Object> box() {
		return (JComboBox<Object>) comp;
	}

	/** 2 is a drop-down list whose text cannot be typed. */
	public void setStyle(int style) {
		box().setEditable(style != 2);
	}

	public void setItems(Object[] items) {
		box().setSelectedIndex(-1);
		model.removeAllElements();
		for (Object o : items) addItem(o);
	}

	public void addItem(Object o) {
		model.insertElementAt(o, model.getSize());
	}

	public void removeItem(int index) {
		if (index == box().getSelectedIndex()) box().setSelectedIndex(-1);
		model.removeElementAt(index);
	}

	public int getItemCount() {
		return model.getSize();
	}

	public void beginUpdate() {
	}

	public void endUpdate() {
	}

	public void setSelectedIndex(int i) {
		box().setSelectedIndex(i);
	}

	public int getSelectedIndex() {
		return box().getSelectedIndex();
	}

	public void setText(String s) {
		box().setSelectedItem(s);
	}

	public String getText() {
		if (box().isEditable()) return box().getEditor().getItem().toString();
		Object o = box().getSelectedItem();
		return o == null ? "" : o.toString();
	}

	public void addOnSelectedIndexChanged(EventHandler h) {
		changed.add(h);
	}
}
