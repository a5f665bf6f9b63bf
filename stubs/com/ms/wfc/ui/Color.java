/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Color, over java.awt.Color.
 */
package com.ms.wfc.ui;

import java.awt.SystemColor;

public class Color {
	public static final Color WHITE = new Color(java.awt.Color.WHITE);
	public static final Color LIGHTGRAY = new Color(java.awt.Color.LIGHT_GRAY);
	public static final Color INACTIVEBORDER = new Color(SystemColor.inactiveCaptionBorder);
	final java.awt.Color awt;

	Color(java.awt.Color awt) {
		this.awt = awt;
	}
}
