/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Image, over a java.awt.Image.
 */
package com.ms.wfc.ui;

public abstract class Image {
	final java.awt.Image awt;

	Image(java.awt.Image awt) {
		this.awt = awt;
	}
}
