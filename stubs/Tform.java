/*
 * Stand-in for the host CAD program's transform class: a 4 by 4 matrix for row vectors (the
 * translation in elements 12, 13 and 14) and its inverse, with the operations Vectmatr calls.
 */
public class Tform {
	public double[] matr = identity();
	public double[] inv = identity();

	private static double[] identity() {
		return new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
	}

	/** Maps point a through the inverse (inverse true) or the forward matrix into r. */
	public void tform_Vector(double[] r, double[] a, boolean inverse) {
		double[] m = inverse ? inv : matr;
		double x = a[0], y = a[1], z = a[2];
		r[0] = x * m[0] + y * m[4] + z * m[8] + m[12];
		r[1] = x * m[1] + y * m[5] + z * m[9] + m[13];
		r[2] = x * m[2] + y * m[6] + z * m[10] + m[14];
	}

	/**
	 * Fills m with the system whose origin is org and whose Z axis is the normal (nx, ny, nz);
	 * toLocal gives the world to local matrix, otherwise local to world. The X axis is Y x N, or
	 * Z x N when the normal is not near the Z axis.
	 */
	public static void matrNmatr(double[] m, double[] org, double nx, double ny, double nz, boolean toLocal) {
		double[] n = {nx, ny, nz};
		Vectmatr.vect_normal(n, n);
		double[] ax = Math.abs(n[0]) < 1.0 / 64 && Math.abs(n[1]) < 1.0 / 64 ? cross(Vectmatr.vect_Ydir, n)
				: cross(Vectmatr.vect_Zdir, n);
		Vectmatr.vect_normal(ax, ax);
		double[] ay = cross(n, ax);
		double[][] axes = {ax, ay, n};
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				m[i * 4 + j] = toLocal ? axes[j][i] : axes[i][j];
			}
			m[i * 4 + 3] = 0;
		}
		for (int j = 0; j < 3; j++) {
			m[12 + j] = toLocal ? -(org[0] * axes[j][0] + org[1] * axes[j][1] + org[2] * axes[j][2]) : org[j];
		}
		m[15] = 1;
	}

	/** Sets the transform to rotations about X, then Y, then Z by the angles, about base. */
	public void rotate(double[] base, double ax, double ay, double az) {
		double[] r = multiply(multiply(rot(ax, 1, 2), rot(ay, 2, 0)), rot(az, 0, 1));
		matr = withBase(r, base);
		double[] t = new double[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) t[i * 4 + j] = r[j * 4 + i];
		}
		inv = withBase(t, base);
	}

	// Rotation turning axis a towards axis b by the angle.
	private static double[] rot(double angle, int a, int b) {
		double[] m = identity();
		double c = Math.cos(angle), s = Math.sin(angle);
		m[a * 4 + a] = c;
		m[a * 4 + b] = s;
		m[b * 4 + a] = -s;
		m[b * 4 + b] = c;
		return m;
	}

	// The rotation r applied about base: p' = (p - base) r + base.
	private static double[] withBase(double[] r, double[] base) {
		double[] m = r.clone();
		for (int j = 0; j < 3; j++) {
			m[12 + j] = base[j] - (base[0] * r[j] + base[1] * r[4 + j] + base[2] * r[8 + j]);
		}
		return m;
	}

	private static double[] multiply(double[] a, double[] b) {
		double[] m = new double[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				for (int k = 0; k < 4; k++) m[i * 4 + j] += a[i * 4 + k] * b[k * 4 + j];
			}
		}
		return m;
	}

	private static double[] cross(double[] a, double[] b) {
		return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
	}
}
