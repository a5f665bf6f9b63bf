/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Icon.
 */
package com.ms.wfc.ui;

public class Icon extends Image {
	public Icon(java.awt.Image image) {
		super(image);
	}
}
