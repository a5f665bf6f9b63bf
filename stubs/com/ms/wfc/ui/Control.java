/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.Control, on Swing: wraps one JComponent (inside a
 * scroll pane for edits and lists), places children at the positions and sizes the code sets,
 * gives each control a window handle, and raises click, leave and key-down events.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.EventHandler;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class Control extends com.ms.wfc.core.Component {
	private static final Map<Integer, Control> handles = new HashMap<Integer, Control>();
	private static int nextHandle = 1;

	static {
		// A small plain font for every Swing widget, near the forms' 8 point default.
		javax.swing.plaf.FontUIResource small = new javax.swing.plaf.FontUIResource("Dialog", java.awt.Font.PLAIN, 11);
		for (Object key : java.util.Collections.list(javax.swing.UIManager.getDefaults().keys())) {
			if (key.toString().endsWith(".font")) javax.swing.UIManager.put(key, small);
		}
	}

	final JComponent comp;
	final JComponent outer;
	Control parent;
	private final int handle;
	String text = "";
	private int anchor = 5;
	final List<EventHandler> click = new ArrayList<EventHandler>();
	final List<KeyEventHandler> keyDown = new ArrayList<KeyEventHandler>();

	Control(JComponent comp, JComponent outer) {
		this.comp = comp;
		this.outer = outer;
		synchronized (handles) {
			handle = nextHandle++;
			handles.put(handle, this);
		}
		if (comp instanceof AbstractButton) ((AbstractButton) comp).addActionListener(e -> onClick());
		else comp.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (comp.isEnabled()) onClick();
			}
		});
	}

	Control(JComponent comp) {
		this(comp, comp);
	}

	public static Control fromHandle(int handle) {
		synchronized (handles) {
			return handles.get(handle);
		}
	}

	void onClick() {
		for (EventHandler h : new ArrayList<EventHandler>(click)) h.invoke(this, new com.ms.wfc.core.Event());
	}

	void fireKeyDown(java.awt.event.KeyEvent e) {
		for (KeyEventHandler h : new ArrayList<KeyEventHandler>(keyDown)) h.invoke(this, new KeyEvent(e));
	}

	Form getForm() {
		Control c = this;
		while (c != null && !(c instanceof Form)) c = c.parent;
		return (Form) c;
	}

	public int getHandle() {
		return handle;
	}

	public void setLocation(Point p) {
		outer.setLocation(p.x, p.y);
	}

	public void setSize(Point p) {
		outer.setSize(p.x, p.y);
	}

	public void setWidth(int w) {
		outer.setSize(w, outer.getHeight());
	}

	public void setHeight(int h) {
		outer.setSize(outer.getWidth(), h);
	}

	public int getWidth() {
		return outer.getWidth();
	}

	public Point getClientSize() {
		java.awt.Insets in = outer.getInsets();
		return new Point(outer.getWidth() - in.left - in.right, outer.getHeight() - in.top - in.bottom);
	}

	public void setText(String s) {
		text = s;
		if (comp instanceof JLabel) ((JLabel) comp).setText(s);
		else if (comp instanceof AbstractButton) ((AbstractButton) comp).setText(s.replace("&", ""));
		else if (comp instanceof JTextComponent) ((JTextComponent) comp).setText(s);
	}

	public String getText() {
		if (comp instanceof JTextComponent) return ((JTextComponent) comp).getText();
		return text;
	}

	/**
	 * The tab order is ignored in this stub, unlike WFC, which sets the control's place in the tab
	 * order.
	 */
	public void setTabIndex(int i) {
	}

	/**
	 * Turning the tab stop off also blocks focus by mouse click here, while WFC only drops the
	 * control from Tab navigation.
	 */
	public void setTabStop(boolean b) {
		comp.setFocusable(b);
	}

	public void setEnabled(boolean b) {
		comp.setEnabled(b);
	}

	public boolean getEnabled() {
		return comp.isEnabled();
	}

	public void setBackColor(Color c) {
		comp.setOpaque(true);
		comp.setBackground(c.awt);
	}

	public Color getBackColor() {
		return new Color(comp.getBackground());
	}

	public void setFont(Font f) {
		comp.setFont(f.awt);
	}

	public Font getFont() {
		return new Font(comp.getFont());
	}

	public Graphics createGraphics() {
		return new Graphics(comp);
	}

	/** Anchor bits: top 1, bottom 2, left 4, right 8; a bottom or right anchor follows the parent's growth. */
	public void setAnchor(int a) {
		anchor = a;
	}

	/**
	 * Docking is ignored in this stub, unlike WFC, which docks the control to an edge of its
	 * parent.
	 */
	public void setDock(int d) {
	}

	public void setContextMenu(ContextMenu menu) {
		comp.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}

			private void popup(MouseEvent e) {
				if (e.isPopupTrigger()) menu.show(Control.this, new Point(e.getX(), e.getY()));
			}
		});
	}

	public void addOnClick(EventHandler h) {
		click.add(h);
	}

	public void addOnLeave(EventHandler h) {
		comp.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (!e.isTemporary()) h.invoke(Control.this, new com.ms.wfc.core.Event());
			}
		});
	}

	public void addOnKeyDown(KeyEventHandler h) {
		if (keyDown.isEmpty()) comp.addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				fireKeyDown(e);
			}
		});
		keyDown.add(h);
	}

	/** Adds the children in order (the first lies on top) and joins radio buttons of one parent. */
	public void setNewControls(Control[] controls) {
		JComponent box = comp instanceof JPanel ? comp : outer;
		ButtonGroup radios = new ButtonGroup();
		for (Control c : controls) {
			c.parent = this;
			box.add(c.outer);
			if (c instanceof RadioButton) radios.add((AbstractButton) c.comp);
		}
		box.addComponentListener(new ComponentAdapter() {
			private Dimension last = box.getSize();

			public void componentResized(ComponentEvent e) {
				Dimension now = box.getSize();
				if (last.width > 0 && last.height > 0) {
					for (Control c : controls) c.follow(now.width - last.width, now.height - last.height);
				}
				last = now;
			}
		});
	}

	/**
	 * Anchors only move the control here. Where WFC would stretch a control anchored both left and
	 * right, or top and bottom, this stub keeps its size and shifts it by the parent's growth.
	 */
	private void follow(int dx, int dy) {
		int x = outer.getX(), y = outer.getY();
		if ((anchor & 8) != 0) x += dx;
		if ((anchor & 2) != 0) y += dy;
		outer.setLocation(x, y);
	}

	public void show() {
		outer.setVisible(true);
	}

	public void hide() {
		outer.setVisible(false);
	}

	public void dispose() {
		synchronized (handles) {
			handles.remove(handle);
		}
	}
}
