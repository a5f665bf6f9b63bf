/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Keys: key codes, with modifier bits as in keyData.
 */
package com.ms.wfc.ui;

public class Keys {
	public static final int ESCAPE = 27;
	public static final int F1 = 112;
	public static final int SHIFT = 0x10000;
	public static final int CONTROL = 0x20000;
	public static final int ALT = 0x40000;
}
