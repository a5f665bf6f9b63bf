/*
 * Stand-in for Microsoft WFC's com.ms.wfc.app.Clipboard, on the system clipboard: tells whether
 * it holds text.
 */
package com.ms.wfc.app;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

public class Clipboard {
	public static IDataObject getDataObject() {
		return new IDataObject() {
			public boolean getDataPresent(Class<?> type) {
				if (type != String.class) return false;
				try {
					return Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
				} catch (IllegalStateException e) {
					return false;
				}
			}
		};
	}
}
