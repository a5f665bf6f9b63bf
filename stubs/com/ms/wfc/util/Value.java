/*
 * Stand-in for Microsoft WFC's com.ms.wfc.util.Value: text to number conversion.
 */
package com.ms.wfc.util;

public class Value {
	public static double toDouble(String s) {
		return Double.parseDouble(s.trim());
	}
}
