package com.elrevio.util;

/**
 * Where a media URL finally leads after its redirects, and the content type found there.
 */
public class VideoPojo {

    private final String mUrl;
    private final String mMimeType;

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
