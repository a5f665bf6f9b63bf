/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Help: opens the help file with the desktop's viewer
 * when it exists, and otherwise reports on standard error that it is missing.
 */
package com.ms.wfc.ui;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public class Help {
	public static void showHelp(Control ctrl, String file) {
		File f = new File(file.replace('\\', File.separatorChar));
		if (!f.isFile()) {
			System.err.println("Help file not found: " + f.getPath());
			return;
		}
		try {
			Desktop.getDesktop().open(f);
		} catch (IOException | UnsupportedOperationException e) {
			System.err.println("Cannot open help file " + f.getPath() + ": " + e.getMessage());
		}
	}
}
