/*
 * Stand-in for Microsoft WFC's com.ms.wfc.io.MemoryStream: a DataStream over a byte array.
 */
package com.ms.wfc.io;

public class MemoryStream extends DataStream {
	public MemoryStream() {
	}

	public MemoryStream(byte[] data) {
		buf = data.clone();
		length = data.length;
	}
}
