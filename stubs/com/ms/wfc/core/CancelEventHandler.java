/*
 * Stand-in for Microsoft WFC's com.ms.wfc.core.CancelEventHandler: calls target's method
 * (Object sender, CancelEvent e) by name.
 */
package com.ms.wfc.core;

public class CancelEventHandler extends Delegate {
	public CancelEventHandler(Object target, String methodName) {
		super(target, methodName);
	}
}
