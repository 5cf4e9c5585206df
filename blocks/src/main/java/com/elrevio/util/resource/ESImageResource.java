package com.elrevio.util.resource;

import android.widget.ImageView;

import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.scripts.ESImageMap;

/**
 * Convenience class for representing an image resource.
 */
public class ESImageResource extends ESResource {
	private static final String IMAGE_RESOURCE_TYPE_NAME = "drawable";
	private static final String TAG = ESImageResource.class.getSimpleName();

	private final ESImageResourceResolver resolver;

	private boolean isAnimatedDrawableResource;

	public ESImageResource(String locator, ESImageResourceResolver resolver) {
		super(locator);
		this.resolver = resolver;
	}

	/**
	 * Convenience method for loading the image resource using the resource handler.  This may load the image
	 * asynchronously or not.
	 */
	public void load(ESImageResourceHandler resourceHandler) {
		// Loading errors are logged and swallowed, so a failed load does not reach the caller as
		// an exception and the handler may never be called.
		try {
			resolver.loadImage(this, resourceHandler);
		} catch (ESResourceException exception) {
			LogMgr.warn(TAG, exception);
		} catch (Throwable throwable) {
			LogMgr.warn(TAG, throwable.getLocalizedMessage());
		}
	}

	/**
	 * Convenience method for passing the view to the image resource loader
	 * @param targetView The target view
	 */
	public void loadInView(ImageView targetView) {
		resolver.loadImageForView(this, targetView);
	}

	@Override
	protected String getResourceTypeName() {
		return IMAGE_RESOURCE_TYPE_NAME;
	}

	/**
	 * Maps the locator through the image name map, flags animated drawables and removes any file extension
	 * from the resulting locator.
	 */
	@Override
	protected String normalizeResourceLocator(String resourceLocator) {
		// This runs from the ESResource constructor before this subclass's fields are set, so it
		// must not depend on instance fields set in this class.
		String resourceFilename = ESImageMap.ImageNameToFileNameMap.get(resourceLocator);
		// This checks the raw locator, not the mapped filename, so an extension that only appears
		// after mapping is not flagged.
		flagIfAnimated();
		if (resourceFilename == null) {
			resourceFilename = resourceLocator;
		}
		return super.normalizeResourceLocator(resourceFilename);
	}

	/**
	 * The flag is reset first so that a later call gives a fresh result; a locator with no dot is
	 * checked as a whole, e.g. "xml" counts as animated.
	 */
	private void flagIfAnimated() {
		isAnimatedDrawableResource = false;
		String locator = getResourceLocator();
		String extension = locator.substring(locator.lastIndexOf('.') + 1);
		if (extension.equals("xml") || extension.equals("animated")) {
			isAnimatedDrawableResource = true;
		}
	}
	public boolean isAnimatedDrawableResource() {
		return isAnimatedDrawableResource;
	}



}
