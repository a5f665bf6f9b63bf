/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Graphics: measures text with a control's font
 * metrics.
 */
package com.ms.wfc.ui;

import java.awt.FontMetrics;

public class Graphics {
	private final javax.swing.JComponent comp;
	private java.awt.Font font;

	Graphics(javax.swing.JComponent comp) {
		this.comp = comp;
		font = comp.getFont();
	}

	public void setFont(Font f) {
		font = f.awt;
	}

	public Point getTextSize(String s) {
		FontMetrics m = comp.getFontMetrics(font);
		return new Point(m.stringWidth(s), m.getHeight());
	}

	/** Holds no device context, so there is nothing to release. */
	public void dispose() {
	}
}
