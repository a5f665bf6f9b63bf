/*
 * Stand-in for the host CAD program's plug-in API: a plain in-memory drawing with the static
 * members the plug-in calls. It draws nothing on screen. Objects are kept by id with their type,
 * shape (x,y,z triples), attributes, comment, group members and data and vertex blocks under GUID
 * strings; the drawing can be saved to a file and loaded back. The context handle is not used.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class bCAD_2 {
	public static final int LINE = 1;
	public static final int RECT = 2;
	public static final int TEXT = 3;
	public static final int GROUP = 268435456;

	/** One drawing object. */
	public static class Obj implements Serializable {
		public int id;
		public int type;
		public double[] shape;
		public String text = "";
		public double height;
		public double angle;
		public String comment = "";
		public int color;
		public double lineWidth;
		public String linePattern;
		public double lineScale;
		public int[] members = new int[0];
		public boolean member;
		public HashMap<String, byte[]> data = new HashMap<String, byte[]>();
		public HashMap<String, double[]> vertices = new HashMap<String, double[]>();
	}

	/** The drawing: objects in creation order and the next free id. */
	static class Drawing implements Serializable {
		LinkedHashMap<Integer, Obj> objects = new LinkedHashMap<Integer, Obj>();
		int nextId = 1;
	}

	private static Drawing drawing = new Drawing();
	private static int color;
	private static double lineWidth;
	private static String linePattern = "Solid";
	private static double lineScale = 1;
	private static int editorHolds;
	private static int rootWindows;
	private static double[] rubberStart = new double[3];
	private static int[] fantom;
	private static InputStream inSource;
	private static BufferedReader in;

	// Drawing kept between starts.
	public static void load(String file) throws IOException, ClassNotFoundException {
		try (ObjectInputStream s = new ObjectInputStream(new FileInputStream(file))) {
			drawing = (Drawing) s.readObject();
		}
	}

	public static void save(String file) throws IOException {
		try (ObjectOutputStream s = new ObjectOutputStream(new FileOutputStream(file))) {
			s.writeObject(drawing);
		}
	}

	public static void clear() {
		drawing = new Drawing();
	}

	public static Obj object(int id) {
		return drawing.objects.get(id);
	}

	// Attributes for objects created next.
	public static void setColor(long ctxt, int c) {
		color = c;
	}

	public static void setLineWidth(long ctxt, double w) {
		lineWidth = w;
	}

	public static void setLinePattern(long ctxt, String p) {
		linePattern = p;
	}

	public static void setLineScale(long ctxt, double s) {
		lineScale = s;
	}

	private static int add(int type, double[] shape) {
		Obj o = new Obj();
		o.id = drawing.nextId++;
		o.type = type;
		o.shape = shape;
		o.color = color;
		o.lineWidth = lineWidth;
		o.linePattern = linePattern;
		o.lineScale = lineScale;
		drawing.objects.put(o.id, o);
		return o.id;
	}

	public static int createLine(long ctxt, double[] p1, double[] p2) {
		return add(LINE, new double[] {p1[0], p1[1], p1[2], p2[0], p2[1], p2[2]});
	}

	public static int createRect(long ctxt, double[] p, double width, double height) {
		double x = p[0], y = p[1], z = p[2];
		return add(RECT, new double[] {x, y, z, x + width, y, z, x + width, y + height, z, x, y + height, z});
	}

	/** A text keeps its string, its height b and angle; its shape is its box. */
	public static int createText2D(long ctxt, double[] p, String text, double h, double b, double angle,
			double ital, String font) {
		double len = textLength(ctxt, text, font, h);
		double c = Math.cos(angle), s = Math.sin(angle);
		double[] shape = {p[0], p[1], p[2], p[0] + len * c, p[1] + len * s, p[2],
				p[0] + len * c - b * s, p[1] + len * s + b * c, p[2], p[0] - b * s, p[1] + b * c, p[2]};
		int id = add(TEXT, shape);
		Obj o = object(id);
		o.text = text;
		o.height = b;
		o.angle = angle;
		return id;
	}

	/** Width of a text: 0.7 of the height per character. */
	public static double textLength(long ctxt, String text, String font, double height) {
		return text.length() * height * 0.7;
	}

	public static int makeGroup(long ctxt, int[] ids) {
		int group = add(GROUP, new double[0]);
		object(group).members = ids.clone();
		for (int id : ids) {
			if (object(id) != null) object(id).member = true;
		}
		return group;
	}

	public static void setObjectComment(long ctxt, int id, String comment) {
		if (object(id) != null) object(id).comment = comment;
	}

	// Queries.
	public static int[] getAllObjects(long ctxt) {
		List<Integer> top = new ArrayList<Integer>();
		for (Obj o : drawing.objects.values()) {
			if (!o.member) top.add(o.id);
		}
		return toArray(top);
	}

	public static int[] analyseGroup(long ctxt, int id) {
		Obj o = object(id);
		return o == null ? new int[0] : o.members.clone();
	}

	public static int getObjectType(long ctxt, int id) {
		Obj o = object(id);
		return o == null ? 0 : o.type;
	}

	public static double[] getObjectShape(long ctxt, int id) {
		Obj o = object(id);
		return o == null ? new double[0] : o.shape.clone();
	}

	/** Bounds of the objects and of all group members. */
	public static void getObjectBound(long ctxt, int[] ids, double[] low, double[] high) {
		for (int i = 0; i < 3; i++) {
			low[i] = Double.MAX_VALUE;
			high[i] = -Double.MAX_VALUE;
		}
		for (int id : ids) bound(object(id), low, high);
	}

	private static void bound(Obj o, double[] low, double[] high) {
		if (o == null) return;
		for (int i = 0; i < o.shape.length; i++) {
			low[i % 3] = Math.min(low[i % 3], o.shape[i]);
			high[i % 3] = Math.max(high[i % 3], o.shape[i]);
		}
		for (int m : o.members) bound(object(m), low, high);
	}

	/** The drawing's transform: identity. */
	public static Tform getTform(long ctxt) {
		return new Tform();
	}

	/** The screen shows 420 by 297 drawing units; its upper left corner maps to (0, 297). */
	public static Tform getScreenTform(long ctxt) {
		Tform t = new Tform();
		t.matr[5] = -1;
		t.matr[13] = 297;
		t.inv[5] = -1;
		t.inv[13] = 297;
		return t;
	}

	// Data and vertex blocks.
	public static void setObjectData(long ctxt, int id, String guid, byte[] data) {
		if (object(id) != null) object(id).data.put(guid, data.clone());
	}

	public static byte[] getObjectData(long ctxt, int id, String guid) {
		Obj o = object(id);
		byte[] d = o == null ? null : o.data.get(guid);
		return d == null ? null : d.clone();
	}

	public static int chkObjectData(long ctxt, int id, String guid) {
		Obj o = object(id);
		return o != null && o.data.containsKey(guid) ? 1 : 0;
	}

	public static void setObjectVertices(long ctxt, int id, String guid, double[] v) {
		if (object(id) != null) object(id).vertices.put(guid, v.clone());
	}

	public static double[] getObjectVertices(long ctxt, int id, String guid) {
		Obj o = object(id);
		double[] v = o == null ? null : o.vertices.get(guid);
		return v == null ? null : v.clone();
	}

	public static int chkObjectVertices(long ctxt, int id, String guid) {
		Obj o = object(id);
		return o != null && o.vertices.containsKey(guid) ? 1 : 0;
	}

	// Editing.
	public static void deleteObject(long ctxt, int id) {
		Obj o = drawing.objects.remove(id);
		if (o == null) return;
		for (int m : o.members) deleteObject(ctxt, m);
		for (Obj g : drawing.objects.values()) {
			if (g.members.length > 0) g.members = without(g.members, id);
		}
	}

	/** Moves the objects by to - from; with copy a moved copy is placed and the originals stay. */
	public static void translate(long ctxt, int[] ids, boolean copy, double[] from, double[] to) {
		double[] d = {to[0] - from[0], to[1] - from[1], to[2] - from[2]};
		for (int id : ids) {
			Obj o = object(id);
			if (o == null) continue;
			if (copy) o = object(copyOf(o));
			transform(o, new double[3], d, new double[] {1, 1, 1});
		}
	}

	/** Scales the objects about base; text heights scale with y. */
	public static void scale(long ctxt, int[] ids, boolean copy, double[] base, double sx, double sy, double sz) {
		for (int id : ids) {
			Obj o = object(id);
			if (o == null) continue;
			if (copy) o = object(copyOf(o));
			transform(o, base, new double[3], new double[] {sx, sy, sz});
		}
	}

	// p' = base + (p - base) * k + d, on the shape, the vertex blocks and the members.
	private static void transform(Obj o, double[] base, double[] d, double[] k) {
		map(o.shape, base, d, k);
		for (double[] v : o.vertices.values()) map(v, base, d, k);
		o.height *= k[1];
		for (int m : o.members) {
			if (object(m) != null) transform(object(m), base, d, k);
		}
	}

	private static void map(double[] p, double[] base, double[] d, double[] k) {
		for (int i = 0; i + 2 < p.length; i += 3) {
			for (int j = 0; j < 3; j++) p[i + j] = base[j] + (p[i + j] - base[j]) * k[j] + d[j];
		}
	}

	private static int copyOf(Obj o) {
		int id = add(o.type, o.shape.clone());
		Obj c = object(id);
		c.text = o.text;
		c.height = o.height;
		c.angle = o.angle;
		c.comment = o.comment;
		c.color = o.color;
		c.lineWidth = o.lineWidth;
		c.linePattern = o.linePattern;
		c.lineScale = o.lineScale;
		c.member = o.member;
		for (Map.Entry<String, byte[]> e : o.data.entrySet()) c.data.put(e.getKey(), e.getValue().clone());
		for (Map.Entry<String, double[]> e : o.vertices.entrySet()) c.vertices.put(e.getKey(), e.getValue().clone());
		c.members = new int[o.members.length];
		for (int i = 0; i < o.members.length; i++) c.members[i] = copyOf(object(o.members[i]));
		return id;
	}

	/** Commits the state for undo; the stand-in keeps no undo. */
	public static void fixState(long ctxt, int mode) {
	}

	// Phantom display while points are picked: kept as state only.
	public static void setFantom(long ctxt, double[] base, int[] ids) {
		fantom = ids.clone();
	}

	public static void clearFantom(long ctxt) {
		fantom = null;
	}

	public static void setRubberStart(long ctxt, double[] p) {
		rubberStart = p.clone();
	}

	public static void holdEditor(long ctxt) {
		editorHolds++;
	}

	public static void fetchEditor(long ctxt) {
		editorHolds--;
	}

	public static void registerRootWindow(int hwnd) {
		rootWindows++;
	}

	public static void unregisterRootWindow(int hwnd) {
		rootWindows--;
	}

	/** Prints the prompt and reads "x y" from standard input; non-zero on an empty line or end. */
	public static int getCoord(long ctxt, String prompt, double[] point, int mode) {
		if (in == null || inSource != System.in) {
			inSource = System.in;
			in = new BufferedReader(new InputStreamReader(System.in));
		}
		while (true) {
			System.out.print(prompt + " x y: ");
			System.out.flush();
			String line;
			try {
				line = in.readLine();
			} catch (IOException e) {
				return 1;
			}
			if (line == null || line.trim().length() == 0) return 1;
			String[] v = line.trim().split("[\\s,;]+");
			try {
				point[0] = Double.parseDouble(v[0]);
				point[1] = v.length > 1 ? Double.parseDouble(v[1]) : 0;
				point[2] = 0;
				return 0;
			} catch (NumberFormatException e) {
				System.out.println("Two numbers, x and y, are needed.");
			}
		}
	}

	public static void traceMessage(String s) {
		System.err.println(s);
	}

	private static int[] toArray(List<Integer> l) {
		int[] a = new int[l.size()];
		for (int i = 0; i < a.length; i++) a[i] = l.get(i);
		return a;
	}

	private static int[] without(int[] a, int id) {
		List<Integer> l = new ArrayList<Integer>();
		for (int x : a) if (x != id) l.add(x);
		return toArray(l);
	}
}
