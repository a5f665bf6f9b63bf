/*
 * Stand-in for Microsoft WFC's com.ms.wfc.io.DataStream: a stream of bytes held in memory with a
 * position. Ints, doubles and booleans are written big-endian; writeString writes the char count
 * and the UTF-16 chars; the Ansi methods use windows-1251. Reading past the end throws.
 */
package com.ms.wfc.io;

import java.io.EOFException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.Arrays;

public abstract class DataStream {
	static final Charset ANSI = Charset.forName("windows-1251");
	byte[] buf = new byte[64];
	int length;
	int position;

	public long getLength() {
		return length;
	}

	public void setLength(long n) {
		// Ansi text is always windows-1251 in this stub, whereas WFC's Ansi methods use the
		// system's default ANSI code page.
		ensure((int) n);
		if (n > length) Arrays.fill(buf, length, (int) n, (byte) 0);
		length = (int) n;
		if (position > length) position = length;
	}

	public void setPosition(long p) {
		position = (int) p;
	}

	public void close() {
	}

	private void ensure(int n) {
		if (n > buf.length) buf = Arrays.copyOf(buf, Math.max(n, buf.length * 2));
	}

	private void write(byte[] b) {
		ensure(position + b.length);
		System.arraycopy(b, 0, buf, position, b.length);
		position += b.length;
		if (position > length) length = position;
	}

	public byte[] readBytes(int n) {
		if (position + n > length) throw new UncheckedIOException(new EOFException("End of stream"));
		byte[] b = Arrays.copyOfRange(buf, position, position + n);
		position += n;
		return b;
	}

	private long read(int n) {
		long v = 0;
		for (byte b : readBytes(n)) v = (v << 8) | (b & 0xff);
		return v;
	}

	private void write(long v, int n) {
		byte[] b = new byte[n];
		for (int i = n - 1; i >= 0; i--, v >>= 8) b[i] = (byte) v;
		write(b);
	}

	public void writeInt(int v) {
		write(v, 4);
	}

	public int readInt() {
		return (int) read(4);
	}

	public int[] readInts(int count) {
		int[] a = new int[count];
		for (int i = 0; i < count; i++) a[i] = readInt();
		return a;
	}

	public void writeDouble(double v) {
		write(Double.doubleToLongBits(v), 8);
	}

	public double readDouble() {
		return Double.longBitsToDouble(read(8));
	}

	public void writeBoolean(boolean v) {
		write(v ? 1 : 0, 1);
	}

	public boolean readBoolean() {
		return read(1) != 0;
	}

	public void writeString(String s) {
		writeInt(s.length());
		for (int i = 0; i < s.length(); i++) write(s.charAt(i), 2);
	}

	public String readString() {
		int n = readInt();
		if (n < 0) throw new UncheckedIOException(new EOFException("Bad string length"));
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) b.append((char) read(2));
		return b.toString();
	}

	public String readStringCharsAnsi(int count) {
		return new String(readBytes(count), ANSI);
	}

	public void writeStringCharsAnsi(String s) {
		write(s.getBytes(ANSI));
	}
}
