/*
 * Jobs that start on a drawing already holding frames: find, read, replace, new and cancel, run
 * through the plug-in's entry as the host starts it.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test drives the plug-in end to end on drawing 0: it draws frames first, starts the plug-in
 * on its own thread, then works the forms from the test thread.
 */
class FindReplaceTest {
	/**
	 * The plug-in gets a thread of its own because its forms keep it busy until they close, while
	 * the test thread clicks their controls through Gui.
	 */
	private Thread plugin;

	@BeforeEach
	void clean() {
		// Each test starts from an empty drawing, with no Formats.INI and no open forms, so
		// settings saved by an earlier test cannot leak in.
		Gui.reset();
	}

	@AfterEach
	void end() throws InterruptedException {
		Gui.reset();
		// reset has already disposed the forms, which lets a plug-in still waiting on one return.
		// The join waits at most five seconds, so a stuck plug-in fails the run instead of hanging
		// it.
		if (plugin != null) plugin.join(5000);
	}

	/** Draws frames as an earlier start would: {format, multiplier, type, horizontal, x} each. */
	private static List<Integer> draw(String develop, int[]... frames) {
		// The window is never shown. Each frame is set through its combo boxes and radio buttons,
		// and butFinish then places it at the point queued on standard input.
		Format_MainWind w = new Format_MainWind(0);
		w.edtCreate.setText(develop);
		for (int[] f : frames) {
			w.cboFormat.setSelectedIndex(f[0]);
			w.cboMul.setSelectedIndex(f[1]);
			w.cboFormatType.setSelectedIndex(f[2]);
			(f[3] == 1 ? w.rButHoriz : w.rButVert).setChecked(true);
			// One point "x 100" and then an empty line that ends the prompt, so each pass adds
			// exactly one frame.
			Gui.input(f[4] + " 100\n\n");
			Gui.click(w.butFinish);
		}
		Gui.onEdt(w::dispose);
		// Gives every top-level group tagged with frame data, including any drawn before this
		// call.
		return Gui.frames();
	}

	private void start() {
		// bcadmain(0) is the plug-in entry the host calls, here on drawing 0.
		plugin = new Thread(() -> new bFormat().bcadmain(0));
		plugin.start();
	}

	private void assertEnded() throws InterruptedException {
		plugin.join(5000);
		// The thread is checked after the bounded join, so a form left waiting shows up as a
		// failure rather than a hang.
		assertFalse(plugin.isAlive(), "the plug-in still runs");
	}

	private static void escape(Format_MainWind w) {
		javax.swing.JComponent c = Gui.swing(w.edtCreate);
		// Escape is dispatched as a key press straight to the edit's Swing component, on the event
		// thread.
		Gui.onEdt(() -> c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
				java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.KeyEvent.CHAR_UNDEFINED)));
	}

	/** The highlight rectangles Select draws: top-level rectangles. */
	private static List<double[]> highlights() {
		List<double[]> found = new ArrayList<double[]>();
		for (int id : bCAD_2.getAllObjects(0)) {
			// Frames are groups, so after the plug-in starts the only top-level rectangles are the
			// highlights it draws.
			if (bCAD_2.getObjectType(0, id) == bCAD_2.RECT) found.add(Gui.bounds(id));
		}
		return found;
	}

	@Test
	void findListsFramesAlsoInGroupsHighlightsAndCancelEnds() throws Exception {
		// Format 1 with multiplier 2, vertical at x 0, and format 2, horizontal at x 1000, so the
		// two frames do not overlap.
		List<Integer> ids = draw("", new int[] {1, 2, 0, 0, 0}, new int[] {2, 0, 2, 1, 1000});
		int line = bCAD_2.createLine(0, new double[3], new double[] {5, 5, 0});
		// The second frame then goes into a group with a loose line and is no longer top level.
		// The list must still show it, so the search has to look inside groups.
		bCAD_2.makeGroup(0, new int[] {ids.get(1), line});
		start();
		FindFormat_Form ff = Gui.shown(FindFormat_Form.class, null);
		assertEquals(2, ff.listBoxFormat.getItemCount());
		assertEquals("Формат А4х3 (Чертёж / Схема Лист 1)", ff.listBoxFormat.getSelectedItem());
		double[] b = Gui.bounds(ids.get(0));
		assertEquals(1, highlights().size());
		// The first entry is selected on opening, and its single highlight is the frame's bounds
		// grown by 10 on every side.
		assertArrayEquals(new double[] {b[0] - 10, b[1] - 10, b[2] + 10, b[3] + 10}, highlights().get(0), 1e-9);
		ff.listBoxFormat.setSelectedIndex(1);
		assertEquals("Формат А3 (Текст Лист 1)", ff.listBoxFormat.getSelectedItem());
		b = Gui.bounds(ids.get(1));
		// Selecting the nested frame replaces the highlight rather than adding one, so index 0 is
		// again the only rectangle.
		assertArrayEquals(new double[] {b[0] - 10, b[1] - 10, b[2] + 10, b[3] + 10}, highlights().get(0), 1e-9);
		Gui.click(ff.butCancel);
		assertEnded();
		// Cancel ends the plug-in, removes the highlight and leaves no main window open.
		assertEquals(0, highlights().size());
		for (com.ms.wfc.ui.Form f : com.ms.wfc.ui.Form.openForms()) assertFalse(f instanceof Format_MainWind);
	}

	@Test
	void readFillsTheWindowFromTheTaggedData() throws Exception {
		draw("Иванов", new int[] {2, 0, 2, 1, 0});
		start();
		// Read opens the main window filled from the chosen frame's stored data.
		Gui.click(Gui.shown(FindFormat_Form.class, null).butRead);
		Format_MainWind w = Gui.shown(Format_MainWind.class, null);
		assertEquals("Иванов", w.edtCreate.getText());
		assertEquals(2, w.cboFormat.getSelectedIndex());
		assertEquals(2, w.cboFormatType.getSelectedIndex());
		assertTrue(w.rButHoriz.getChecked());
		// This finish-button text marks insert mode. After Change it reads differently, as checked
		// further down.
		assertEquals("Вставить", w.butFinish.getText());
		escape(w);
		assertEnded();
	}

	/**
	 * A chunk holds a big-endian int with the id of the next chunk object, or -1 at the end,
	 * followed by the text in the default charset.
	 */
	private static byte[] chunk(int next, String text) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).writeInt(next);
		b.write(text.getBytes());
		return b.toByteArray();
	}

	/** A frame in the older fixed layout: "CHD", four ints, then (field type, object id) records. */
	private static int fixedLayoutFrame(int format, int type, int factor, int orientation) throws IOException {
		// The group holds one drawn line plus three empty lines that only carry data records.
		int line = bCAD_2.createLine(0, new double[3], new double[] {10, 10, 0});
		int develop = bCAD_2.createLine(0, new double[3], new double[3]);
		bCAD_2.setObjectData(0, develop, Gui.DATA_GUID, "Sidorov".getBytes());
		int part2 = bCAD_2.createLine(0, new double[3], new double[3]);
		bCAD_2.setObjectData(0, part2, Gui.DATA_GUID, chunk(-1, " M10"));
		int part1 = bCAD_2.createLine(0, new double[3], new double[3]);
		// part1 points at part2, so reading follows the chain and joins "Bolt" and " M10".
		bCAD_2.setObjectData(0, part1, Gui.DATA_GUID, chunk(part2, "Bolt"));
		int group = bCAD_2.makeGroup(0, new int[] {line, develop, part1, part2});
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// Layout: byte 1, "CHD", four big-endian ints (20 bytes so far), then 5-byte records of a
		// field type and an object id: type 1 for the creator text, type 6 for the first chunk of
		// the name.
		d.writeByte(1);
		d.writeBytes("CHD");
		for (int v : new int[] {format, type, factor, orientation}) d.writeInt(v);
		d.writeByte(1);
		d.writeInt(develop);
		d.writeByte(6);
		d.writeInt(part1);
		bCAD_2.setObjectData(0, group, Gui.DATA_GUID, b.toByteArray());
		return group;
	}

	@Test
	void readFillsTheWindowFromTheFixedLayout() throws Exception {
		// Stored format 3 reads back as combo index 2, multiplier 1 as index 1, and orientation 2
		// as horizontal.
		fixedLayoutFrame(3, 1, 1, 2);
		start();
		FindFormat_Form ff = Gui.shown(FindFormat_Form.class, null);
		assertEquals("Формат А3х2 (Чертёж / Схема Лист 1)", ff.listBoxFormat.getSelectedItem());
		Gui.click(ff.butRead);
		Format_MainWind w = Gui.shown(Format_MainWind.class, null);
		assertEquals("Sidorov", w.edtCreate.getText());
		assertEquals("Bolt M10", w.edtName.getText());
		assertEquals(2, w.cboFormat.getSelectedIndex());
		assertEquals(1, w.cboMul.getSelectedIndex());
		assertTrue(w.rButHoriz.getChecked());
		escape(w);
		assertEnded();
	}

	@Test
	void replaceRedrawsInPlaceAndKeepsSpecificationDataOnlyForSpecifications() throws Exception {
		// Format 1 with type index 4, one of the specification types, and data then added under
		// SPEC_GUID.
		int old = draw("", new int[] {1, 0, 4, 0, 100}).get(0);
		byte[] spec = {1, 2, 3};
		bCAD_2.setObjectData(0, old, Gui.SPEC_GUID, spec);
		double[] before = Gui.bounds(old);
		start();
		FindFormat_Form ff = Gui.shown(FindFormat_Form.class, null);
		Gui.click(ff.butChange);
		Format_MainWind w = Gui.shown(Format_MainWind.class, null);
		// Change opens the window in replace mode, with a finish text different from insert mode.
		assertEquals("Готово", w.butFinish.getText());
		// Index 5 is also a specification type, so the specification data should survive the
		// replace.
		w.cboFormatType.setSelectedIndex(5);
		// clickLater, because this click opens a modal window, and a waiting click would block the
		// event thread.
		Gui.clickLater(w.butFinish);
		// Passing ff as skip waits for a fresh find form, shown once the replace is done.
		ff = Gui.shown(FindFormat_Form.class, ff);
		List<Integer> frames = Gui.frames();
		assertEquals(1, frames.size());
		int now = frames.get(0);
		assertFalse(now == old);
		// formatType is the combo index plus one: 5 becomes 6.
		assertEquals(6, ReadFormatParam.readDataFromDrawing(0, now, false).formatType);
		assertArrayEquals(spec, bCAD_2.getObjectData(0, now, Gui.SPEC_GUID));
		// The new frame's stored vertex is the old frame's lower-left corner, so the replacement
		// sits in place.
		assertArrayEquals(new double[] {before[0], before[1], 0}, bCAD_2.getObjectVertices(0, now, Gui.VERT_GUID));
		// Replaced again by a drawing sheet: the specification data goes.
		Gui.click(ff.butChange);
		Gui.shown(Format_MainWind.class, null).cboFormatType.setSelectedIndex(0);
		Gui.clickLater(w.butFinish);
		ff = Gui.shown(FindFormat_Form.class, ff);
		now = Gui.frames().get(0);
		// A drawing-sheet type keeps no specification data, so chkObjectData gives 0.
		assertEquals(0, bCAD_2.chkObjectData(0, now, Gui.SPEC_GUID));
		assertEquals("Вставить", w.butFinish.getText());
		Gui.click(ff.butCancel);
		assertEnded();
		// Cancel keeps the replaced frame, and there is still exactly one.
		assertEquals(1, Gui.frames().size());
	}

	@Test
	void newOpensTheWindowWithTheSavedSettings() throws Exception {
		Format_MainWind first = new Format_MainWind(0);
		first.edtCreate.setText("Петров");
		// close saves the window's settings to Formats.INI. The window in draw is only disposed,
		// so New should show this saved value, not that frame's value.
		Gui.onEdt(first::close);
		draw("Иванов", new int[] {1, 0, 0, 0, 0});
		start();
		Gui.click(Gui.shown(FindFormat_Form.class, null).butNew);
		Format_MainWind w = Gui.shown(Format_MainWind.class, null);
		assertEquals("Петров", w.edtCreate.getText());
		escape(w);
		assertEnded();
	}

	@Test
	void drawingWithoutFramesOpensTheWindowDirectly() throws Exception {
		int line = bCAD_2.createLine(0, new double[3], new double[] {1, 1, 0});
		// A group without frame data does not count as a frame, so the plug-in skips the find
		// form.
		bCAD_2.makeGroup(0, new int[] {line});
		start();
		Format_MainWind w = Gui.shown(Format_MainWind.class, null);
		for (com.ms.wfc.ui.Form f : com.ms.wfc.ui.Form.openForms()) assertFalse(f instanceof FindFormat_Form && Gui.window(f).isShowing());
		escape(w);
		assertEnded();
	}

	@Test
	void shortWrongOrMissingDataReadsAsNoFrame() throws Exception {
		int group = bCAD_2.makeGroup(0, new int[] {bCAD_2.createLine(0, new double[3], new double[3])});
		// Without any data the format is -1.
		assertEquals(-1, ReadFormatParam.readDataFromDrawing(0, group, true).format);
		// Three bytes, too short for the tag.
		bCAD_2.setObjectData(0, group, Gui.DATA_GUID, new byte[] {1, 'C', 'H'});
		assertEquals(-1, ReadFormatParam.readDataFromDrawing(0, group, true).format);
		// A wrong third tag letter, followed by part of an int.
		bCAD_2.setObjectData(0, group, Gui.DATA_GUID, new byte[] {1, 'C', 'H', 'X', 0, 0, 0, 2});
		assertEquals(-1, ReadFormatParam.readDataFromDrawing(0, group, true).format);
		// The right tag, but the ints are cut short.
		bCAD_2.setObjectData(0, group, Gui.DATA_GUID, new byte[] {1, 'C', 'H', 'D', 0, 0, 0, 2});
		assertEquals(-1, ReadFormatParam.readDataFromDrawing(0, group, true).format);
		// A leading byte of 2 instead of 1.
		bCAD_2.setObjectData(0, group, Gui.DATA_GUID, new byte[] {2, 'C', 'H', 'D', 'X'});
		assertEquals(-1, ReadFormatParam.readDataFromDrawing(0, group, true).format);
		// Data with a leading 0 byte, plus a vertex record, still reads as no frame.
		bCAD_2.setObjectData(0, group, Gui.DATA_GUID, new byte[] {0, 0, 0, 7, 0, 0, 0, 0});
		bCAD_2.setObjectVertices(0, group, Gui.VERT_GUID, new double[3]);
		assertEquals(-1, ReadFormatParam.readDataFromDrawing(0, group, true).format);
		// Fixed layout without text records: the four ints alone are read.
		int fixed = fixedLayoutFrame(4, 2, 0, 1);
		byte[] d = bCAD_2.getObjectData(0, fixed, Gui.DATA_GUID);
		// Cutting to 20 bytes keeps only the leading byte, the tag and the four ints, with no
		// field records.
		bCAD_2.setObjectData(0, fixed, Gui.DATA_GUID, java.util.Arrays.copyOf(d, 20));
		DataFormatINI read = ReadFormatParam.readDataFromDrawing(0, fixed, true);
		assertEquals(4, read.format);
		assertEquals(2, read.formatType);
		// With no type 1 record the creator reads empty rather than failing.
		assertEquals("", read.develop);
	}

	@Test
	void progressFormOpensAndCloses() {
		Progress_Form p = new Progress_Form();
		Gui.onEdt(p::show);
		assertTrue(Gui.window(p).isShowing());
		Gui.onEdt(p::close);
		// Closing the form disposes its dialog, so it is no longer displayable.
		assertFalse(Gui.window(p).isDisplayable());
	}
}
