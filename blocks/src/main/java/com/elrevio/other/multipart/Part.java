/*
 * Base of one multipart/form-data field: send writes the boundary line, the headers, a blank line
 * and the subclass data from sendData. sendParts writes every part in order and then the closing
 * delimiter.
 */
package com.elrevio.other.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One part of a multipart/form-data body: its headers followed by its content.
 */
public abstract class Part {
	protected static final byte[] CRLF = "\r\n".getBytes();
	private final String mName;
	private final String mContentType;
	private final String mCharSet;

	protected Part(String name, String contentType, String charSet) {
		mName = name;
		mContentType = contentType;
		mCharSet = charSet;
	}

	public String getName() {
		return mName;
	}

	/** The value of the Content-Disposition header. */
	protected String getDisposition() {
		return "form-data; name=\"" + mName + "\"";
	}

	protected abstract void sendData(OutputStream out) throws IOException;

	/**
	 * Writes --boundary CRLF, then Content-Disposition, an optional Content-Type, an empty line,
	 * the data and a trailing CRLF. For a text field that looks like --b, Content-Disposition:
	 * form-data; name="q", Content-Type: text/plain; charset=UTF-8, a blank line, then the value.
	 */
	public void send(OutputStream out, byte[] boundary) throws IOException {
		out.write("--".getBytes());
		out.write(boundary);
		out.write(CRLF);
		StringBuilder headers = new StringBuilder();
		headers.append("Content-Disposition: ").append(getDisposition()).append("\r\n");
		// The Content-Type line is written only when a type is set, and a charset is added only
		// when both values are set.
		if (mContentType != null) {
			headers.append("Content-Type: ").append(mContentType);
			if (mCharSet != null) {
				headers.append("; charset=").append(mCharSet);
			}
			headers.append("\r\n");
		}
		headers.append("\r\n");
		// The headers are encoded as UTF-8, so non-ASCII field names or file names reach the body
		// as UTF-8 bytes.
		out.write(headers.toString().getBytes("UTF-8"));
		sendData(out);
		out.write(CRLF);
	}

	/**
	 * Null entries in the array are skipped; an empty array still produces the closing
	 * --boundary-- line.
	 */
	public static void sendParts(OutputStream out, Part[] parts, byte[] boundary) throws IOException {
		for (Part part : parts) {
			if (part != null) {
				part.send(out, boundary);
			}
		}
		out.write("--".getBytes());
		out.write(boundary);
		out.write("--".getBytes());
		out.write(CRLF);
	}
}
