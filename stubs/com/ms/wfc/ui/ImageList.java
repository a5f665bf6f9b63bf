/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.ImageList: cuts its stream's strip into images of
 * the image size (16 by 16 unless set), on the back colour.
 */
package com.ms.wfc.ui;

import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;

public class ImageList {
	private Point size = new Point(16, 16);
	private java.awt.Color back = java.awt.Color.LIGHT_GRAY;
	private ImageIcon[] images = new ImageIcon[0];

	public void setImageSize(Point p) {
		size = p;
	}

	public void setBackColor(Color c) {
		back = c.awt;
	}

	public void setImageStream(ImageListStreamer s) {
		int w = s.strip.getWidth(null), h = s.strip.getHeight(null);
		int n = Math.max(1, w / size.x);
		images = new ImageIcon[n];
		for (int i = 0; i < n; i++) {
			BufferedImage img = new BufferedImage(size.x, size.y, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = img.createGraphics();
			g.setColor(back);
			g.fillRect(0, 0, size.x, size.y);
			g.drawImage(s.strip, 0, 0, size.x, Math.min(size.y, h), i * size.x, 0, (i + 1) * size.x, Math.min(size.y, h), null);
			g.dispose();
			images[i] = new ImageIcon(img);
		}
	}

	ImageIcon get(int i) {
		return i >= 0 && i < images.length ? images[i] : null;
	}
}
