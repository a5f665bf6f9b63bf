/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.ToolBarButtonClickEvent: names the button clicked.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Event;

public class ToolBarButtonClickEvent extends Event {
	public final ToolBarButton button;

	public ToolBarButtonClickEvent(ToolBarButton button) {
		this.button = button;
	}
}
