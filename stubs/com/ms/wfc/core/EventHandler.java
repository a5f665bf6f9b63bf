/*
 * Stand-in for Microsoft WFC's com.ms.wfc.core.EventHandler: calls target's method
 * (Object sender, Event e) by name.
 */
package com.ms.wfc.core;

public class EventHandler extends Delegate {
	public EventHandler(Object target, String methodName) {
		super(target, methodName);
	}
}
