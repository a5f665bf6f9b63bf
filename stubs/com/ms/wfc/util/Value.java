/*
 * Stand-in for Microsoft WFC's com.ms.wfc.util.Value: text to number conversion. An empty text
 * has no first character and fails with an index exception, which callers catch.
 */
package com.ms.wfc.util;

public class Value {
	public static double toDouble(String s) {
		String t = s.trim();
		if (t.isEmpty()) throw new ArrayIndexOutOfBoundsException(0);
		return Double.parseDouble(t);
	}
}
