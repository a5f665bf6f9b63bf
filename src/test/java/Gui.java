/*
 * Test helper: reaches the Swing widgets behind the WFC stand-in controls, clicks them on the
 * event thread, waits for forms and message boxes, and reads the stand-in drawing.
 */
import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.Form;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class Gui {
	static final String DATA_GUID = "{D8CEE100-573B-11d3-8175-FFB8DD9ADB6F}";
	static final String VERT_GUID = "{D5B99CC0-F8EB-11d4-9CC5-0000E8DC4855}";
	static final String SPEC_GUID = "{83EA4680-1C37-11d4-8AA8-0000E8DC4855}";

	/** Empties the drawing, removes Formats.INI and its kept settings, and disposes the forms left open. */
	static void reset() {
		onEdt(() -> {
			for (Form f : Form.openForms()) f.dispose();
		});
		bCAD_2.clear();
		new File("Formats.INI").delete();
		try {
			Field f = ReadSaveFormatINI.class.getDeclaredField("dINI");
			f.setAccessible(true);
			f.set(null, new DataFormatINI());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static Object field(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static JComponent swing(Control c) {
		return (JComponent) field(c, Control.class, "comp");
	}

	static JDialog window(Form f) {
		return (JDialog) field(f, Form.class, "dialog");
	}

	static void onEdt(Runnable r) {
		try {
			if (SwingUtilities.isEventDispatchThread()) r.run();
			else SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void click(Control c) {
		onEdt(() -> ((AbstractButton) swing(c)).doClick());
	}

	/** Clicks without waiting, for a click that opens a modal window. */
	static void clickLater(Control c) {
		SwingUtilities.invokeLater(() -> ((AbstractButton) swing(c)).doClick());
	}

	/** The points typed for getCoord, one "x y" per line; an empty line cancels. */
	static void input(String lines) {
		System.setIn(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)));
	}

	/** Waits until a form of that type, other than skip, is showing. */
	static <T extends Form> T shown(Class<T> type, Form skip) {
		for (int i = 0; i < 200; i++) {
			for (Form f : Form.openForms()) {
				if (type.isInstance(f) && f != skip && window(f).isShowing()) return type.cast(f);
			}
			pause(50);
		}
		throw new AssertionError("No " + type.getName() + " shown");
	}

	/** In the background, waits for a message box with that title, closes it and gives its text. */
	static CompletableFuture<String> message(String title) {
		CompletableFuture<String> result = new CompletableFuture<String>();
		Thread t = new Thread(() -> {
			for (int i = 0; i < 200 && !result.isDone(); i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
						List<JOptionPane> panes = find(w, JOptionPane.class);
						result.complete(panes.isEmpty() ? "" : String.valueOf(panes.get(0).getMessage()));
						SwingUtilities.invokeLater(w::dispose);
						return;
					}
				}
				pause(50);
			}
		});
		t.setDaemon(true);
		t.start();
		return result;
	}

	static <T> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) found.addAll(find(c, type));
		}
		if (root instanceof Window) {
			for (Window w : ((Window) root).getOwnedWindows()) found.addAll(find(w, type));
		}
		return found;
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Top-level groups that carry frame data. */
	static List<Integer> frames() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int id : bCAD_2.getAllObjects(0)) {
			if (bCAD_2.chkObjectData(0, id, DATA_GUID) == 1) ids.add(id);
		}
		return ids;
	}

	/** Texts of the group's members, nested groups included. */
	static List<String> texts(int group) {
		List<String> texts = new ArrayList<String>();
		for (int m : bCAD_2.analyseGroup(0, group)) {
			bCAD_2.Obj o = bCAD_2.object(m);
			if (o.type == bCAD_2.TEXT) texts.add(o.text);
			texts.addAll(texts(m));
		}
		return texts;
	}

	static double[] bounds(int id) {
		double[] low = new double[3], high = new double[3];
		bCAD_2.getObjectBound(0, new int[] {id}, low, high);
		return new double[] {low[0], low[1], high[0], high[1]};
	}
}
