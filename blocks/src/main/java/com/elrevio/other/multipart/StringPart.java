/*
 * Multipart text field sent as text/plain with the UTF-8 charset.
 */
package com.elrevio.other.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A text field of a multipart body.
 */
public class StringPart extends Part {
	private final String mValue;

	public StringPart(String name, String value) {
		super(name, "text/plain", "UTF-8");
		// A null value is sent as an empty body rather than failing in sendData.
		mValue = value == null ? "" : value;
	}

	@Override
	protected void sendData(OutputStream out) throws IOException {
		out.write(mValue.getBytes("UTF-8"));
	}
}
