/*
 * Stand-in for Microsoft WFC's com.ms.wfc.core.Component: something a Container can dispose.
 */
package com.ms.wfc.core;

public class Component {
	public void dispose() {
	}
}
