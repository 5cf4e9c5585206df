/*
 * Stand-in for the CWAC thumbnail library (com.commonsware.cwac.thumbnail), which no registry
 * serves: the message telling a receiver that the image at a url is in the cache.
 */
package com.commonsware.cwac.thumbnail;

import com.elrevio.views.ESImageView;

public class ThumbnailMessage {
	private final String mKey;
	private String mUrl;
	private ESImageView mImageView;
	private String mCrop;
	private String mGravity;

	public ThumbnailMessage(String key) {
		mKey = key;
	}

	public String getKey() {
		return mKey;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public ESImageView getImageView() {
		return mImageView;
	}

	public void setImageView(ESImageView imageView) {
		mImageView = imageView;
	}

	public String getCrop() {
		return mCrop;
	}

	public void setCrop(String crop) {
		mCrop = crop;
	}

	public String getGravity() {
		return mGravity;
	}

	public void setGravity(String gravity) {
		mGravity = gravity;
	}
}
