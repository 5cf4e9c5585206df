package com.elrevio.util.resource;

import android.graphics.drawable.Drawable;

/**
 * Interface that defines the callback for image resources.  It provides a protocol for objects to do something with
 * an ESImageResource after it's been loaded.
 */
public interface ESImageResourceHandler {
	/**
	 * Called once an image resource has been loaded from the source.
	 * @param imageDrawable The drawable loaded from the resource locator.
	 */
	void onImageReady(Drawable imageDrawable);
}
