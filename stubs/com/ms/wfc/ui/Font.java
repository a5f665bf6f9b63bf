/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Font, over java.awt.Font. A weight of 700 or more
 * is bold; the units, charset and pitch arguments are not used.
 */
package com.ms.wfc.ui;

public class Font {
	final java.awt.Font awt;

	Font(java.awt.Font awt) {
		this.awt = awt;
	}

	public Font(String name, float size) {
		this(new java.awt.Font(name, java.awt.Font.PLAIN, 1).deriveFont(size));
	}

	public Font(String name, float size, int units, int weight, boolean italic, boolean underline, boolean strikeout) {
		this(new java.awt.Font(name, (weight >= 700 ? java.awt.Font.BOLD : 0) | (italic ? java.awt.Font.ITALIC : 0), 1)
				.deriveFont(size));
	}

	public Font(String name, float size, int units, int weight, boolean italic, boolean underline, boolean strikeout,
			int charSet, int pitch) {
		this(name, size, units, weight, italic, underline, strikeout);
	}
}
