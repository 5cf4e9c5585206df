package com.elrevio.util.resource;

/**
 * Wraps an image and loads it using Glide.  Linked images are wrapped in a single ESImageResource object
 * so that binding to the ImageView can be handled elegantly by Android.
 */
public class ESCachedImageResource extends ESImageResource {

	/**
	 * Constructs an ESCachedImageResource using the image in src
	 * @param src The locator for the image
	 */
	public ESCachedImageResource(String src) {
		// The resolver is fixed here, so every load of this resource goes through Glide except for
		// animated drawables.
		super(src, new ESCachedImageResourceResolver());
	}
}
