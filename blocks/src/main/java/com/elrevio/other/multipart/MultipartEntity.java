/*
 * Builds the whole multipart body in memory when constructed, by writing every part into a byte
 * buffer with a fresh boundary. Because the bytes are fixed, the entity is repeatable, its length
 * is known, and each read returns the same content.
 */
package com.elrevio.other.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpParams;

/**
 * A multipart/form-data request body made of parts.
 */
public class MultipartEntity extends AbstractHttpEntity {
	private final byte[] mContent;

	public MultipartEntity(Part[] parts, HttpParams params) throws IOException {
		// The boundary is a random UUID with its dashes removed, which gives 32 ASCII hex
		// characters.
		byte[] boundary = UUID.randomUUID().toString().replace("-", "").getBytes("US-ASCII");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Part.sendParts(out, parts, boundary);
		mContent = out.toByteArray();
		// The Content-Type header carries the same boundary bytes that sendParts wrote, so a
		// receiver can split the body.
		setContentType("multipart/form-data; boundary=" + new String(boundary, "US-ASCII"));
	}

	public boolean isRepeatable() {
		return true;
	}

	public long getContentLength() {
		return mContent.length;
	}

	/**
	 * A new stream over the stored bytes is returned each time, which is what allows isRepeatable
	 * to answer true.
	 */
	public InputStream getContent() {
		return new ByteArrayInputStream(mContent);
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(mContent);
	}

	public boolean isStreaming() {
		return false;
	}
}
