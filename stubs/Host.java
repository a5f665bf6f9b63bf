/*
 * Stand-in for the host CAD program's start of the plug-in: loads the drawing file named on the
 * command line if it exists, runs the plug-in as the host would, saves the drawing back and prints
 * one line per object (id, type, text or comment, bounds), group members indented.
 */
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public class Host {
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
		String file = args.length > 0 ? args[0] : null;
		if (file != null && new File(file).isFile()) bCAD_2.load(file);
		new bFormat().bcadmain(0);
		if (file != null) bCAD_2.save(file);
		for (int id : bCAD_2.getAllObjects(0)) print(id, "");
		System.exit(0);
	}

	private static void print(int id, String indent) {
		bCAD_2.Obj o = bCAD_2.object(id);
		double[] low = new double[3], high = new double[3];
		bCAD_2.getObjectBound(0, new int[] {id}, low, high);
		String name = o.type == bCAD_2.TEXT ? "\"" + o.text + "\"" : o.comment;
		System.out.printf("%s%d type %d %s (%.2f, %.2f)-(%.2f, %.2f)%n", indent, id, o.type, name, low[0], low[1], high[0], high[1]);
		for (int m : o.members) print(m, indent + "  ");
	}
}
