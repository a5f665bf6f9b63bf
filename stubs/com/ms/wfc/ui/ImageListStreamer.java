/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.ImageListStreamer: the images of an image list as
 * one strip, side by side.
 */
package com.ms.wfc.ui;

public class ImageListStreamer {
	final java.awt.Image strip;

	public ImageListStreamer(java.awt.Image strip) {
		this.strip = strip;
	}
}
