package com.elrevio.util;

/**
 * The url a media request ends at after its redirects, and the content type served there.
 */
public class VideoPojo {
	/**
	 * Both values are set only by the constructor.
	 */
	private String mUrl;
	private String mMimeType;

	public VideoPojo(String url, String mimeType) {
		mUrl = url;
		mMimeType = mimeType;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getMimeType() {
		return mMimeType;
	}
}
