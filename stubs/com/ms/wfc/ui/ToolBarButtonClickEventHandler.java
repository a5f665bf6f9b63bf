/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.ToolBarButtonClickEventHandler: calls target's
 * method (Object sender, ToolBarButtonClickEvent e) by name.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Delegate;

public class ToolBarButtonClickEventHandler extends Delegate {
	public ToolBarButtonClickEventHandler(Object target, String methodName) {
		super(target, methodName);
	}
}
