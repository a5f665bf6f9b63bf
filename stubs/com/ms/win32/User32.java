/*
 * Stand-in for Microsoft's com.ms.win32.User32, for the one message the plug-in sends:
 * EM_REPLACESEL (194) replaces the selection of the edit with that handle by the text.
 */
package com.ms.win32;

import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.Edit;

public class User32 {
	public static final int EM_REPLACESEL = 194;

	public static int SendMessage(int hwnd, int msg, int wParam, String lParam) {
		Control c = Control.fromHandle(hwnd);
		if (msg == EM_REPLACESEL && c instanceof Edit) {
			((Edit) c).replaceSelection(lParam, wParam != 0);
			return 0;
		}
		return 0;
	}
}
