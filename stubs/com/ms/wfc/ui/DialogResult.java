/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.DialogResult: the values showDialog returns.
 */
package com.ms.wfc.ui;

public class DialogResult {
	public static final int NONE = 0;
	public static final int OK = 1;
	public static final int CANCEL = 2;
	public static final int ABORT = 3;
	public static final int RETRY = 4;
	public static final int IGNORE = 5;
	public static final int YES = 6;
	public static final int NO = 7;
}
