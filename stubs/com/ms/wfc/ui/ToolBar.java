/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.ToolBar, on a JToolBar with one JButton per
 * toolbar button; a click raises buttonClick with that button.
 */
package com.ms.wfc.ui;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class ToolBar extends Control {
	private final List<ToolBarButtonClickEventHandler> buttonClick = new ArrayList<ToolBarButtonClickEventHandler>();
	private ToolBarButton[] buttons = new ToolBarButton[0];
	private final List<JButton> shown = new ArrayList<JButton>();
	private ImageList images;
	private Dimension size = new Dimension(24, 22);

	public ToolBar() {
		super(new JToolBar());
		((JToolBar) comp).setFloatable(false);
	}

	public void setButtons(ToolBarButton[] bs) {
		buttons = bs;
		comp.removeAll();
		shown.clear();
		for (ToolBarButton b : bs) {
			JButton j = new JButton();
			j.addActionListener(e -> {
				for (ToolBarButtonClickEventHandler h : buttonClick) h.invoke(this, new ToolBarButtonClickEvent(b));
			});
			shown.add(j);
			comp.add(j);
		}
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < shown.size(); i++) {
			JButton j = shown.get(i);
			j.setPreferredSize(size);
			j.setMaximumSize(size);
			j.setIcon(images == null ? null : images.get(buttons[i].imageIndex));
		}
		comp.revalidate();
	}

	public void setButtonSize(Point p) {
		size = new Dimension(p.x, p.y);
		refresh();
	}

	public void setImageList(ImageList list) {
		images = list;
		refresh();
	}

	public void setDivider(boolean b) {
	}

	public void setDropDownArrows(boolean b) {
	}

	/**
	 * This stub ignores the setting, so no button shows a tooltip, unlike WFC, where it turns
	 * tooltips on for the toolbar's buttons.
	 */
	public void setShowToolTips(boolean b) {
	}

	public void addOnButtonClick(ToolBarButtonClickEventHandler h) {
		buttonClick.add(h);
	}
}
