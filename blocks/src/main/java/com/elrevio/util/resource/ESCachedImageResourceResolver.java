/*
 * Loads images through Glide instead of the parent's background-task loader, except animated
 * drawables (locators ending in xml or animated), which still go through AsyncImageLoader. For
 * data-scheme URIs, the payload after the first comma is Base64-decoded and given to Glide as
 * bytes; any other URI goes to Glide unchanged. Results reach the handler from Glide target
 * callbacks, and a failed load passes null, which for data URIs happens only when Glide supplies
 * an exception.
 */
package com.elrevio.util.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;

public class ESCachedImageResourceResolver extends ESImageResourceResolver {

	private static final String TAG = ESCachedImageResourceResolver.class.getSimpleName();

	@Override
	protected void loadImage(ESImageResource resource, ESImageResourceHandler handler) {
		if (resource.isAnimatedDrawableResource()) {
			// Fall back to the superclass loader for animated drawables
			new AsyncImageLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resource, handler);
		} else {
			LogMgr.debug(TAG, "Loading image with Glide");
			if (resource.getUri().getScheme().equals("data")) {
				loadBase64Uri(resource.getUri(), handler);
			} else {
				loadImageFromUri(resource, handler);
			}
		}
	}

	private void loadImageFromUri(final ESImageResource resource, final ESImageResourceHandler handler) {
		Context context = AppResource.getInstance();
		// dontAnimate makes Glide deliver the drawable without its default transition animation.
		Glide.with(context)
			.load(resource.getUri())
			.dontAnimate()
			.into(new SimpleTarget<GlideDrawable>() {
				@Override
				public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
					LogMgr.verbose(TAG, "Loaded resource " + resource.getUri().toString());
					handler.onImageReady(glideDrawable);
				}
				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					LogMgr.verbose(TAG, "Failed to load ESResource: " + resource.getUri().toString());
					// The SimpleTarget default runs before the handler is told the load produced
					// nothing.
					super.onLoadFailed(e, errorDrawable);
					handler.onImageReady(null);
				}
			});
	}

	protected void loadBase64Uri(final Uri base64Uri, final ESImageResourceHandler handler) {
		Context context = AppResource.getInstance();
		Glide.with(context)
			.load(Base64.decode(getBase64DataFromUri(base64Uri), Base64.DEFAULT))
			.dontAnimate()
			.into(new SimpleTarget<GlideDrawable>() {
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
					handler.onImageReady(resource);
				}
				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					String uriString = base64Uri.toString();
					// Data URIs can hold the whole image, so the logged text is capped at 200
					// characters.
					LogMgr.verbose(TAG, "Failed to load ESResource: " + uriString.substring(0, Math.min(200, uriString.length())));
					super.onLoadFailed(e, errorDrawable);
					// A failure without an exception leaves the handler uncalled.
					if (e != null) {
						handler.onImageReady(null);
					}
				}
			});
	}

	private String getBase64DataFromUri(Uri uri) {
		String data = uri.getSchemeSpecificPart();
		// For data:;base64,QUJD the scheme-specific part is ;base64,QUJD, which yields QUJD; with
		// no comma, indexOf gives -1 and the whole part is kept.
		data = data.substring(data.indexOf(',') + 1);
		return data;
	}

}
