/*
 * Jobs of the main window, driven through its controls as a user would, on the stand-in drawing.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test works one shown main window on drawing 0, starting from the cleared state Gui.reset
 * gives.
 */
class MainWindowTest {
	private Format_MainWind w;

	@BeforeEach
	void open() {
		Gui.reset();
		w = new Format_MainWind(0);
		// show is called on the event thread and returns, so the test thread can go on to use the
		// controls.
		Gui.onEdt(w::show);
	}

	@AfterEach
	void close() {
		Gui.reset();
	}

	/**
	 * Format is set before type because changing the format can rebuild the type list and reset
	 * the selected type.
	 */
	private void choose(int format, int mul, boolean horizontal, int type) {
		w.cboFormat.setSelectedIndex(format);
		w.cboMul.setSelectedIndex(mul);
		w.cboFormatType.setSelectedIndex(type);
		(horizontal ? w.rButHoriz : w.rButVert).setChecked(true);
	}

	private void insertAt(String points) {
		Gui.input(points);
		// click waits on the event thread, so the insert has finished by the time this returns.
		Gui.click(w.butFinish);
	}

	@Test
	void insertDrawsOneTaggedFramePerPointForEveryType() {
		w.edtCreate.setText("Иванов");
		String code = "ABCD.123456.789012.3456";
		w.edtDoc.setText(code);
		for (int type = 0; type < 6; type++) {
			bCAD_2.clear();
			choose(1, 0, false, type);
			// Two points 300 apart, then an empty line that ends the prompt.
			insertAt("100 100\n400 100\n\n");
			List<Integer> frames = Gui.frames();
			assertEquals(2, frames.size(), "type " + (type + 1));
			for (int i = 0; i < 2; i++) {
				int f = frames.get(i);
				assertEquals(bCAD_2.GROUP, bCAD_2.getObjectType(0, f));
				assertArrayEquals(new double[] {100 + 300 * i, 100, 0}, bCAD_2.getObjectVertices(0, f, Gui.VERT_GUID));
				// Format 1 vertical is 210 by 297, so a frame at 100,100 spans to 310,397, and the
				// second is shifted 300 to the right.
				assertArrayEquals(new double[] {100 + 300 * i, 100, 310 + 300 * i, 397}, Gui.bounds(f), 1e-9);
				// The stored type is the combo index plus one.
				assertEquals(type + 1, ReadFormatParam.readDataFromDrawing(0, f, true).formatType);
			}
			// Only type 0 is checked, because type 1 disables the creator field.
			if (type == 0) assertTrue(Gui.texts(frames.get(0)).contains("Иванов"));
			if (type == 1) {
				// On a following drawing sheet the code stays in its cell, 85 to 195 across the sheet.
				int doc = -1;
				for (int m : bCAD_2.analyseGroup(0, frames.get(0))) if (doc < 0 && code.equals(bCAD_2.object(m).text)) doc = m;
				double[] b = Gui.bounds(doc);
				// The frame starts at x 100, so the cell from 85 to 195 lies at 185 to 295. The
				// first member holding the code is the one measured.
				assertTrue(b[0] >= 185 && b[2] <= 295, b[0] + " " + b[2]);
			}
		}
		assertTrue(Gui.window(w).isShowing());
	}

	@Test
	void insertSizesFollowFormatMultiplierAndOrientation() {
		// Each case holds format, multiplier, horizontal flag, expected width and height. For
		// example, format 1 with multiplier index 2 gives 297 by 630, three times 210 on the long
		// side.
		int[][] cases = {{0, 0, 1, 210, 148}, {2, 0, 0, 297, 420}, {1, 2, 0, 297, 630}, {5, 0, 1, 1189, 841}};
		for (int[] c : cases) {
			bCAD_2.clear();
			choose(c[0], c[1], c[2] == 1, 0);
			insertAt("0 0\n\n");
			// The drawing is cleared in every case, so index 0 is the only frame.
			double[] b = Gui.bounds(Gui.frames().get(0));
			assertEquals(c[3], b[2] - b[0], 1e-9, "width of case " + c[0] + "," + c[1]);
			assertEquals(c[4], b[3] - b[1], 1e-9);
		}
	}

	@Test
	void emptyFirstPointRemovesTheFrame() {
		choose(1, 0, false, 0);
		// An empty first line cancels the point prompt, and the frame already built is removed,
		// leaving no objects.
		insertAt("\n");
		assertEquals(0, bCAD_2.getAllObjects(0).length);
		assertTrue(Gui.window(w).isShowing());
	}

	@Test
	void scalePickedFromRectangleIsUsedForInsert() {
		choose(1, 0, false, 0);
		// The two corners of the picked rectangle, one frame point, and an empty line that ends
		// placing.
		Gui.input("0 0\n400 464\n50 50\n\n");
		AbstractButton tool = Gui.find(Gui.swing(w.toolBarScaleF), AbstractButton.class).get(0);
		Gui.onEdt(tool::doClick);
		// The picked scale is shown with two decimals.
		assertEquals("2.16", w.edtScaleF.getText());
		insertAt("600 0\n\n");
		List<Integer> frames = Gui.frames();
		assertEquals(2, frames.size());
		// The tool click itself placed a frame at 50,50, sized 210 by 297 times 2.16. The later
		// insert adds a second one at the same scale.
		assertArrayEquals(new double[] {50, 50, 50 + 210 * 2.16, 50 + 297 * 2.16}, Gui.bounds(frames.get(0)), 1e-9);
		double[] b = Gui.bounds(frames.get(1));
		assertEquals(210 * 2.16, b[2] - b[0], 1e-9);
	}

	@Test
	void cancelledRectangleKeepsScaleAndDrawsNothing() {
		w.edtScaleF.setText("1.5");
		// Only one corner, then an empty line, so the pick is cancelled.
		Gui.input("0 0\n\n");
		Gui.onEdt(Gui.find(Gui.swing(w.toolBarScaleF), AbstractButton.class).get(0)::doClick);
		assertEquals("1.5", w.edtScaleF.getText());
		assertEquals(0, bCAD_2.getAllObjects(0).length);
		assertTrue(Gui.window(w).isShowing());
	}

	@Test
	void sizeTypeMultiplierAndOrientationRules() {
		w.cboMul.setSelectedIndex(0);
		w.cboFormat.setSelectedIndex(0);
		// Format 0 offers four types and allows only horizontal with multiplier 0.
		assertEquals(4, w.cboFormatType.getItemCount());
		assertFalse(w.rButVert.getEnabled());
		assertTrue(w.rButHoriz.getChecked());
		w.cboMul.setSelectedIndex(1);
		assertTrue(w.rButVert.getEnabled());
		w.cboFormat.setSelectedIndex(1);
		// Format 1 offers six types. Type 4 forces vertical and locks both orientation and
		// multiplier.
		assertEquals(6, w.cboFormatType.getItemCount());
		w.cboFormatType.setSelectedIndex(4);
		assertTrue(w.rButVert.getChecked());
		assertFalse(w.rButHoriz.getEnabled());
		assertFalse(w.cboMul.getEnabled());
		// Leaving A4 drops the specification types and falls back to the first type.
		w.cboFormat.setSelectedIndex(3);
		assertEquals(4, w.cboFormatType.getItemCount());
		assertEquals(0, w.cboFormatType.getSelectedIndex());
		assertTrue(w.rButHoriz.getEnabled());
		assertTrue(w.cboMul.getEnabled());
	}

	@Test
	void titleBlockFieldsEnabledByType() {
		choose(1, 0, false, 1);
		assertFalse(w.edtCreate.getEnabled());
		assertFalse(w.edtName.getEnabled());
		w.cboFormatType.setSelectedIndex(2);
		assertTrue(w.edtCreate.getEnabled());
		assertFalse(w.edtTContr.getEnabled());
		assertFalse(w.edtMat1.getEnabled());
		assertTrue(w.edtPages.getEnabled());
		w.cboFormatType.setSelectedIndex(0);
		assertTrue(w.edtTContr.getEnabled());
		assertTrue(w.edtMat1.getEnabled());
	}

	private String leave(com.ms.wfc.ui.Edit edit, String text) throws Exception {
		// The watcher starts before the focus loss, so it catches a box the listener opens.
		CompletableFuture<String> msg = Gui.message("Ошибка ввода");
		edit.setText(text);
		JComponent c = Gui.swing(edit);
		Gui.onEdt(() -> {
			// focusLost is called on each listener directly, with no real focus change needed.
			for (java.awt.event.FocusListener l : c.getFocusListeners()) l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
		});
		// complete(null) succeeds only when the watcher has found no box, and the helper then
		// answers null. Otherwise it answers the box's text.
		return msg.complete(null) ? null : msg.get();
	}

	@Test
	void scaleEntryMustBeNumberAboveZero() throws Exception {
		assertEquals("Введите число больше 0.0", leave(w.edtScaleF, "abc"));
		assertEquals("Введите число больше 0.0", leave(w.edtScaleF, "0"));
		assertEquals(null, leave(w.edtScaleF, "1.234"));
		// The accepted 1.234 is shown rounded to two decimals.
		assertEquals("1.23", w.edtScaleF.getText());
	}

	@Test
	void lineWidthEntryMustRoundAboveZero() throws Exception {
		w.tabCtrl.setSelectedIndex(1);
		// At one decimal, 0.04 rounds to 0.0 and is refused.
		assertEquals("Введите число больше 0.0", leave(w.edtMainLW, "0.04"));
		assertEquals("Введите число больше 0.0", leave(w.edtMainLW, ""));
		assertEquals(null, leave(w.edtMainLW, "0.66"));
		// 0.66 is kept as 0.7.
		assertEquals("0.7", w.edtMainLW.getText());
		// On the first tab a bad width is put back silently.
		w.tabCtrl.setSelectedIndex(0);
		assertEquals(null, leave(w.edtThinLW, "x"));
		// No box appears (null), and the field goes back to 0.5.
		assertEquals("0.5", w.edtThinLW.getText());
	}

	private void menu(String text) {
		// Owned windows are searched too, so popup menus are found. Only a showing item with
		// exactly this text is clicked.
		for (java.awt.Window win : java.awt.Window.getWindows()) {
			for (JMenuItem m : Gui.find(win, JMenuItem.class)) {
				if (m.isShowing() && m.getText().equals(text)) {
					Gui.onEdt(m::doClick);
					return;
				}
			}
		}
		throw new AssertionError("No menu item " + text);
	}

	@Test
	void symbolMenuInsertsIntoProductName() {
		choose(1, 0, false, 0);
		w.tabCtrl.setSelectedIndex(0);
		w.edtName.setText("D");
		for (String item : new String[] {"Диаметр", "Backslash \\", "Градус °", "Чистота"}) {
			Gui.click(w.butData);
			menu(item);
		}
		// The four pieces appear in menu order ahead of the existing "D".
		assertEquals("\\0\\\\°\\3D", w.edtName.getText());
	}

	@Test
	void editMenuCutsPastesAndUndoes() {
		choose(1, 0, false, 0);
		w.tabCtrl.setSelectedIndex(0);
		w.edtName.setText("Вал");
		JComponent c = Gui.swing(w.edtName);
		Runnable popup = () -> Gui.onEdt(() -> c.dispatchEvent(new java.awt.event.MouseEvent(c,
				java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, java.awt.event.MouseEvent.BUTTON3)));
		popup.run();
		menu("Выделить всё");
		popup.run();
		menu("Вырезать");
		assertEquals("", w.edtName.getText());
		popup.run();
		menu("Вставить");
		popup.run();
		menu("Вставить");
		assertEquals("ВалВал", w.edtName.getText());
		popup.run();
		menu("Отменить");
		// Undo takes back only the second paste.
		assertEquals("Вал", w.edtName.getText());
	}

	@Test
	void previewShowsProductName() throws Exception {
		w.tabCtrl.setSelectedIndex(0);
		w.edtName.setText("Корпус насоса shaft gear bolt nut ring pin key seal cap disk plate cover body case frame rod"
				+ " axle hub cam lever spring washer sleeve clamp bracket flange");
		// Started before the menu click so it can close the preview, whether or not that click
		// waits for it. Any line wider than the label replaces the result with "clipped: " and
		// that line.
		CompletableFuture<String> shown = CompletableFuture.supplyAsync(() -> {
			Format_PreviewWind p = Gui.shown(Format_PreviewWind.class, null);
			String text = p.lblProduct.getText();
			// Every line, not only the last, fits the label's width.
			JComponent l = Gui.swing(p.lblProduct);
			for (String line : text.split("\n")) {
				if (l.getFontMetrics(l.getFont()).stringWidth(line) > p.lblProduct.getWidth()) text = "clipped: " + line;
			}
			// butFinish is private, so it is reached through reflection.
			Gui.click((com.ms.wfc.ui.Button) Gui.field(p, Format_PreviewWind.class, "butFinish"));
			return text;
		});
		JComponent c = Gui.swing(w.edtName);
		Gui.onEdt(() -> c.dispatchEvent(new java.awt.event.MouseEvent(c,
				java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, java.awt.event.MouseEvent.BUTTON3)));
		menu("Просмотр");
		assertTrue(shown.get().startsWith("Корпус насоса"), shown.get());
	}

	@Test
	void settingsSavedOnCloseAndEscAndReadBack() throws Exception {
		choose(2, 1, true, 2);
		w.edtCreate.setText("Петров");
		// close writes the settings to Formats.INI, and a new window reads them back.
		w.close();
		Format_MainWind second = new Format_MainWind(0);
		assertEquals("Петров", second.edtCreate.getText());
		// An empty line width in the file keeps the other settings.
		Path ini = Path.of("Formats.INI");
		// ISO-8859-1 is used both ways so the other bytes of the file pass through unchanged.
		Files.writeString(ini, Files.readString(ini, StandardCharsets.ISO_8859_1).replace("MainLineWidth=1.0", "MainLineWidth="),
				StandardCharsets.ISO_8859_1);
		assertEquals("Петров", new Format_MainWind(0).edtCreate.getText());
		assertEquals(2, second.cboFormat.getSelectedIndex());
		assertEquals(1, second.cboMul.getSelectedIndex());
		assertEquals(2, second.cboFormatType.getSelectedIndex());
		assertTrue(second.rButHoriz.getChecked());
		Gui.onEdt(second::show);
		second.edtCreate.setText("Сидоров");
		key(second, java.awt.event.KeyEvent.VK_ESCAPE);
		// Escape saves the settings and disposes the window.
		assertFalse(Gui.window(second).isDisplayable());
		assertEquals("Сидоров", new Format_MainWind(0).edtCreate.getText());
	}

	private static void key(Format_MainWind f, int code) {
		JComponent c = Gui.swing(f.edtCreate);
		Gui.onEdt(() -> c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, code,
				java.awt.event.KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	void helpButtonAndF1AskForTheHelpFile() {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Whatever the help requests print on standard error is caught. The old stream is put back
		// even if a click throws.
		System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			Gui.click(w.butHelp);
			key(w, java.awt.event.KeyEvent.VK_F1);
		} finally {
			System.setErr(err);
		}
		String said = out.toString(StandardCharsets.UTF_8);
		// The limit of -1 keeps trailing empty pieces, so the piece count minus one is the number
		// of matches, and there must be one per request.
		assertEquals(2, said.split("Support.Format\\.chm", -1).length - 1, said);
	}
}
