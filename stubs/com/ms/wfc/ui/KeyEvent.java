/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.KeyEvent: keyData is the key code with the Keys
 * modifier bits of Shift, Ctrl and Alt.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Event;

public class KeyEvent extends Event {
	public final int keyData;

	KeyEvent(java.awt.event.KeyEvent e) {
		keyData = e.getKeyCode() | (e.isShiftDown() ? Keys.SHIFT : 0) | (e.isControlDown() ? Keys.CONTROL : 0)
				| (e.isAltDown() ? Keys.ALT : 0);
	}
}
