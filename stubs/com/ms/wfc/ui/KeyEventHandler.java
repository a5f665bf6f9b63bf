/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.KeyEventHandler: calls target's method
 * (Object sender, KeyEvent e) by name.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Delegate;

public class KeyEventHandler extends Delegate {
	public KeyEventHandler(Object target, String methodName) {
		super(target, methodName);
	}
}
