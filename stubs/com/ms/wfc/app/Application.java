/*
 * Stand-in for Microsoft WFC's com.ms.wfc.app.Application, on Swing: run shows a form and
 * returns when it is closed; exit disposes the open forms and ends every run, without ending the
 * JVM.
 */
package com.ms.wfc.app;

import com.ms.wfc.ui.Form;

public class Application {
	public static void run(Form form) {
		form.show();
		form.waitDisposed();
	}

	public static void exit() {
		for (Form f : Form.openForms()) f.dispose();
	}
}
