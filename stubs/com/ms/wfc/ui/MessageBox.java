/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.MessageBox: a modal Swing message with an OK
 * button, its icon from the style (16 error, 32 question, 48 warning, 64 information); the text
 * is also printed to standard error. When it closes, the owner's window gets the keyboard back,
 * in the control that last asked for focus.
 */
package com.ms.wfc.ui;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessageBox {
	public static int show(Control owner, String text, String caption, int style) {
		System.err.println(caption + ": " + text);
		int icon = style & 0xF0;
		int type = icon == 16 ? JOptionPane.ERROR_MESSAGE : icon == 32 ? JOptionPane.QUESTION_MESSAGE
				: icon == 48 ? JOptionPane.WARNING_MESSAGE : icon == 64 ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.PLAIN_MESSAGE;
		JOptionPane.showMessageDialog(owner == null ? null : owner.outer, text, caption, type);
		Form.refocus(owner == null ? null : SwingUtilities.getWindowAncestor(owner.outer));
		return DialogResult.OK;
	}
}
