/*
 * Stand-in for the host's bCAD.UI.ProgressThread: Activate shows a small window with the text on
 * a thread of its own and then reports isCreated; Deactivate closes it.
 */
package bCAD.UI;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class ProgressThread {
	private volatile JWindow window;
	private volatile boolean created;

	public void Activate(String text) {
		created = false;
		Thread t = new Thread(() -> {
			JWindow w = new JWindow();
			JLabel label = new JLabel(text);
			label.setBorder(BorderFactory.createEmptyBorder(12, 24, 12, 24));
			w.add(label);
			w.pack();
			w.setLocationRelativeTo(null);
			w.setVisible(true);
			window = w;
			created = true;
		}, "ProgressThread");
		t.setDaemon(true);
		t.start();
	}

	public boolean isCreated() {
		return created;
	}

	public void Deactivate() {
		JWindow w = window;
		window = null;
		if (w != null) w.dispose();
	}
}
