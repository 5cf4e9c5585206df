/*
 * Multipart part that streams its content from a PartSource and adds the source's file name to the
 * Content-Disposition header.
 */
package com.elrevio.other.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file field of a multipart body, read from its source.
 */
public class FilePart extends Part {
	private final PartSource mSource;

	public FilePart(String name, PartSource source, String contentType, String charSet) {
		// A null content type falls back to application/octet-stream.
		super(name, contentType == null ? "application/octet-stream" : contentType, charSet);
		mSource = source;
	}

	@Override
	protected String getDisposition() {
		String fileName = mSource.getFileName();
		// The filename parameter is added only when the source names one, giving for example
		// form-data; name="photo"; filename="a.jpg".
		return super.getDisposition() + (fileName == null ? "" : "; filename=\"" + fileName + "\"");
	}

	@Override
	protected void sendData(OutputStream out) throws IOException {
		// A new source stream is opened on each send; it is copied in 4096-byte chunks and closed
		// in the finally block even when a write fails.
		InputStream in = mSource.createInputStream();
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
	}
}
