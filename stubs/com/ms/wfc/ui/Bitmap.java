/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Bitmap.
 */
package com.ms.wfc.ui;

public class Bitmap extends Image {
	public Bitmap(java.awt.Image image) {
		super(image);
	}
}
