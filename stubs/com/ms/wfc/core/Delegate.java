/*
 * Stand-in for Microsoft WFC's com.ms.wfc.core.Delegate: binds a target object and the name of
 * one of its methods, private ones included, taking (Object sender, event), and calls it by
 * reflection.
 */
package com.ms.wfc.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Delegate {
	private final Object target;
	private final Method method;

	protected Delegate(Object target, String methodName) {
		this.target = target;
		Method found = null;
		for (Class<?> c = target.getClass(); c != null && found == null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(methodName) && m.getParameterCount() == 2) found = m;
			}
		}
		if (found == null) throw new IllegalArgumentException("No method " + methodName + " in " + target.getClass());
		found.setAccessible(true);
		method = found;
	}

	public void invoke(Object sender, Event e) {
		try {
			method.invoke(target, sender, e);
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			if (cause instanceof Error) throw (Error) cause;
			throw new IllegalStateException(cause);
		}
	}
}
