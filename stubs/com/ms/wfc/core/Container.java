/*
 * Stand-in for Microsoft WFC's com.ms.wfc.core.Container: holds components (a form's timers)
 * and disposes them together.
 */
package com.ms.wfc.core;

import java.util.ArrayList;
import java.util.List;

public class Container {
	private final List<Component> components = new ArrayList<Component>();

	public void add(Component c) {
		components.add(c);
	}

	public void dispose() {
		for (Component c : components) c.dispose();
		components.clear();
	}
}
