/*
 * Stand-in for Microsoft WFC's com.ms.wfc.io.File: a DataStream over a real file. openRead reads
 * the file; a file made with mode 2 (create) is written out on close.
 */
package com.ms.wfc.io;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class File extends DataStream {
	private final Path path;
	private boolean writing;

	public File(String path, int mode) {
		this.path = Paths.get(path);
		writing = mode == 2;
		if (!writing) {
			try {
				byte[] data = Files.readAllBytes(this.path);
				buf = data.length > 0 ? data : buf;
				length = data.length;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public static boolean exists(String path) {
		return Files.isRegularFile(Paths.get(path));
	}

	public static File openRead(String path) {
		return new File(path, 3);
	}

	public void close() {
		if (!writing) return;
		writing = false;
		try {
			Files.write(path, java.util.Arrays.copyOf(buf, length));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
