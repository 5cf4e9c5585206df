/*
 * Part source backed by an in-memory byte array, so its length is known without reading the data.
 */
package com.elrevio.other.multipart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A part source holding its bytes in memory.
 */
public class ByteArrayPartSource implements PartSource {
	private final String mFileName;
	private final byte[] mBytes;

	public ByteArrayPartSource(String fileName, byte[] bytes) {
		mFileName = fileName;
		mBytes = bytes;
	}

	public long getLength() {
		return mBytes.length;
	}

	public String getFileName() {
		return mFileName;
	}

	/**
	 * Each call returns a new stream over the same array, so the part can be sent more than once.
	 */
	public InputStream createInputStream() {
		return new ByteArrayInputStream(mBytes);
	}
}
