/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Edit, on a JTextArea in a scroll pane. Enter goes
 * to the form's accept button unless the edit accepts returns; copy, cut and paste use the
 * system clipboard, and undo takes back the last change.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

public class Edit extends Control {
	private final UndoManager undo = new UndoManager();

	public Edit() {
		this(new JTextArea());
	}

	private Edit(JTextArea area) {
		super(area, new JScrollPane(area, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
		area.getDocument().addUndoableEditListener(undo);
		setAcceptsReturn(false);
	}

	private JTextArea area() {
		return (JTextArea) comp;
	}

	public void setAcceptsReturn(boolean b) {
		area().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), b ? "insert-break" : "none");
	}

	public void setAutoSize(boolean b) {
	}

	/** A multiline edit wraps its lines at words. */
	public void setMultiline(boolean b) {
		area().setLineWrap(b);
		area().setWrapStyleWord(b);
	}

	/** 0 none, 1 horizontal, 2 vertical, 3 both. */
	public void setScrollBars(int s) {
		JScrollPane pane = (JScrollPane) outer;
		pane.setVerticalScrollBarPolicy((s & 2) != 0 ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS : JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		pane.setHorizontalScrollBarPolicy((s & 1) != 0 ? JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	public void addOnTextChanged(EventHandler h) {
		area().getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				h.invoke(Edit.this, new Event());
			}

			public void removeUpdate(DocumentEvent e) {
				h.invoke(Edit.this, new Event());
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	public void copy() {
		area().copy();
	}

	public void cut() {
		area().cut();
	}

	public void paste() {
		area().paste();
	}

	public void undo() {
		if (undo.canUndo()) undo.undo();
	}

	public void selectAll() {
		area().selectAll();
	}

	public int getSelectionStart() {
		return area().getSelectionStart();
	}

	public int getSelectionEnd() {
		return area().getSelectionEnd();
	}

	/** Puts the caret, with an empty selection, at the given place. */
	public void setSelectionStart(int i) {
		area().setCaretPosition(Math.min(i, area().getDocument().getLength()));
	}

	/** Replaces the selection by the text, as EM_REPLACESEL does; canUndo is kept by the undo history anyway. */
	public void replaceSelection(String text, boolean canUndo) {
		area().replaceSelection(text);
	}
}
