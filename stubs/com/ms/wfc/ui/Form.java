/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Form, on a Swing JDialog: show opens it
 * modeless, showDialog modal until a button with a dialog result or close ends it, and close
 * runs onClosing first. Esc clicks the cancel button, Enter the accept button, and with key
 * preview the form sees every key pressed in it before its controls do, unless a menu is open.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.CancelEvent;
import com.ms.wfc.core.CancelEventHandler;
import com.ms.wfc.core.Event;

import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

public class Form extends Control {
	private static final List<Form> open = new ArrayList<Form>();

	final JDialog dialog = new JDialog((java.awt.Frame) null);
	private final List<CancelEventHandler> closing = new ArrayList<CancelEventHandler>();
	private final CountDownLatch disposed = new CountDownLatch(1);
	private int result = DialogResult.NONE;
	private int startPosition;
	private boolean controlBox = true;
	private boolean keyPreview;
	private final KeyEventDispatcher preview = e -> {
		MenuElement[] menu = MenuSelectionManager.defaultManager().getSelectedPath();
		if (keyPreview && (menu.length == 0 || !menu[0].getComponent().isShowing())
				&& e.getID() == java.awt.event.KeyEvent.KEY_PRESSED && e.getComponent() != null
				&& SwingUtilities.getWindowAncestor(e.getComponent()) == dialog) fireKeyDown(e);
		return false;
	};

	public Form() {
		super(new JPanel(null));
		dialog.setContentPane(comp);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (!controlBox) return;
				result = DialogResult.CANCEL;
				close();
			}

			public void windowActivated(WindowEvent e) {
				onActivate(new Event());
			}
		});
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(preview);
		synchronized (open) {
			open.add(this);
		}
	}

	/** The forms not yet disposed. */
	public static Form[] openForms() {
		synchronized (open) {
			return open.toArray(new Form[0]);
		}
	}

	protected void onActivate(Event e) {
	}

	protected void onClosing(CancelEvent e) {
		for (CancelEventHandler h : closing) h.invoke(this, e);
	}

	public void addOnClosing(CancelEventHandler h) {
		closing.add(h);
	}

	public void addOnKeyDown(KeyEventHandler h) {
		keyDown.add(h);
	}

	public void setKeyPreview(boolean b) {
		keyPreview = b;
	}

	/** Sets the result and closes the form, as a button with a dialog result does. */
	void endDialog(int r) {
		result = r;
		close();
	}

	public void close() {
		CancelEvent e = new CancelEvent();
		onClosing(e);
		if (e.cancel) return;
		if (dialog.isModal()) dialog.setVisible(false);
		else dispose();
	}

	private void place() {
		if (startPosition == 1) dialog.setLocationRelativeTo(null);
	}

	public void show() {
		if (dialog.isVisible()) return;
		dialog.setModal(false);
		place();
		dialog.setVisible(true);
	}

	public void hide() {
		dialog.setVisible(false);
	}

	public int showDialog() {
		result = DialogResult.NONE;
		java.awt.Window before = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		dialog.setModal(true);
		place();
		dialog.setVisible(true);
		refocus(before);
		return result;
	}

	/** Gives the keyboard back to a window after a modal window over it has closed. */
	static void refocus(java.awt.Window w) {
		if (w != null && w.isVisible()) {
			w.toFront();
			if (w.getMostRecentFocusOwner() != null) w.getMostRecentFocusOwner().requestFocus();
		}
	}

	public int showDialog(Form owner) {
		return showDialog();
	}

	public void dispose() {
		synchronized (open) {
			if (!open.remove(this)) return;
		}
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(preview);
		dialog.dispose();
		super.dispose();
		disposed.countDown();
	}

	/** Waits until the form is disposed. */
	public void waitDisposed() {
		try {
			disposed.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void setText(String s) {
		dialog.setTitle(s);
	}

	public String getText() {
		return dialog.getTitle();
	}

	public void setClientSize(Point p) {
		comp.setPreferredSize(new Dimension(p.x, p.y));
		dialog.pack();
	}

	public void setWidth(int w) {
		dialog.setSize(w, dialog.getHeight());
		dialog.validate();
	}

	public void setHeight(int h) {
		dialog.setSize(dialog.getWidth(), h);
		dialog.validate();
	}

	public int getWidth() {
		return dialog.getWidth();
	}

	/** Styles 4 and 6 are sizable, the others fixed. */
	public void setBorderStyle(int style) {
		dialog.setResizable(style == 4 || style == 6);
	}

	public void setIcon(Icon icon) {
		dialog.setIconImage(icon.awt);
	}

	/** 1 centres the form on the screen when it opens. */
	public void setStartPosition(int p) {
		startPosition = p;
	}

	/** Without a control box the title bar's close does nothing. */
	public void setControlBox(boolean b) {
		controlBox = b;
	}

	public void setTopMost(boolean b) {
		dialog.setAlwaysOnTop(b);
	}

	public void setActiveControl(Control c) {
		c.comp.requestFocusInWindow();
	}

	public void setAcceptButton(Button b) {
		dialog.getRootPane().setDefaultButton((JButton) b.comp);
	}

	public void setCancelButton(Button b) {
		JComponent root = dialog.getRootPane();
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "cancel");
		root.getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				((JButton) b.comp).doClick();
			}
		});
	}

	public void setMaximizeBox(boolean b) {
	}

	public void setMinimizeBox(boolean b) {
	}

	public void setShowInTaskbar(boolean b) {
	}

	public void setAutoScaleBaseSize(Point p) {
	}
}
