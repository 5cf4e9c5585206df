/*
 * Stand-in for Akamai's URL token library (com.akamai.authentication.URLToken), which no registry
 * serves: signs a media path so that it stays valid for a time window.
 */
package com.akamai.authentication.URLToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class URLTokenFactory {

	/**
	 * The path with "<param>=<expiry>_<digest>" appended, the digest over the salt, the path and
	 * the expiry (seconds), so a server holding the salt can check the path and its window.
	 */
	public String generateURL(String path, String param, long window, String salt, long time) {
		long expiry = time + window;
		StringBuilder digest = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest((salt + path + expiry).getBytes(StandardCharsets.UTF_8))) {
				digest.append(String.format("%02x", b));
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return path + (path.contains("?") ? "&" : "?") + param + "=" + expiry + "_" + digest;
	}
}
