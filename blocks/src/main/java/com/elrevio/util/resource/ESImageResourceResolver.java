package com.elrevio.util.resource;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Used to load the drawable associated with an ESImageResource
 */
public class ESImageResourceResolver {
	private static final String TAG = ESImageResourceResolver.class.getSimpleName();
	private static final List<String> REMOTE_URL_SCHEMES =
			Arrays.asList("http", "https", "ftp");

	/**
	 * Load the resource drawable in a target ImageView
	 */
	protected void loadImageForView(ESImageResource resource, final ImageView targetView) {
		loadImage(resource, new ESImageResourceHandler() {
			@Override
			public void onImageReady(Drawable imageDrawable) {
				targetView.setImageDrawable(imageDrawable);
			}
		});
	}

	/**
	 * Load the image resource
	 * @param resource The ImageResource object including the URI to load.
	 * @param resourceHandler The handler or callback that should run after the drawable is loaded successfully.
	 */
	protected void loadImage(ESImageResource resource, ESImageResourceHandler resourceHandler) {
		new AsyncImageLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resource, resourceHandler);
	}

	/**
	 * Tests whether the provided URI is remote or local
	 * @param uri The URI to evaluate
	 * @return True if the URI is remote; false otherwise.
	 */
	protected boolean uriIsRemote(Uri uri) {
		// Scheme matching ignores case; a URI with no scheme would throw a NullPointerException
		// here.
		String scheme = uri.getScheme().toLowerCase();
		return REMOTE_URL_SCHEMES.contains(scheme);
	}

	/**
	 * Load an image given a URI that is remote
	 * @param imageUri The URI to use to load the image.  Should be a remote URI.
	 * @param resourceHandler The image resource handler that should run once the drawable is downloaded
	 * @return The Drawable object loaded from the remote resource.
	 */
	protected Drawable loadRemoteImage(Uri imageUri, ESImageResourceHandler resourceHandler) {
		// A malformed URL is logged and gives null, which the handler then receives.
		URL imageUrl = null;
		try {
			imageUrl = new URL(imageUri.toString());
		} catch (MalformedURLException e) {
			LogMgr.warn(TAG, String.format("Error parsing url %s: %s", imageUri.toString(), e.getLocalizedMessage()));
		}
		return imageUrl != null ? loadUrl(imageUrl, resourceHandler) : null;
	}

	private Drawable loadUrl(URL resourceUrl, ESImageResourceHandler resourceHandler) {
		Drawable returnValue = null;
		String urlString = resourceUrl.toString();

		try {
			// The stream is not closed after decoding.
			InputStream stream = resourceUrl.openConnection().getInputStream();
			returnValue = Drawable.createFromStream(stream, urlString);
		} catch (IOException e) {
			LogMgr.warn(TAG, String.format("There was a problem downloading %s", urlString));
		}

		return returnValue;
	}

	/**
	 * Load a locally available drawable from a URI.
	 * @param imageUri The URI to load the local resource from.
	 * @param resourceHandler The image resource handler that should run once the drawable is loaded
	 * @return The Drawable object loaded from the URI, previously cached locally, if applicable.
	 */
	private Drawable loadLocalImage(Uri imageUri, ESImageResourceHandler resourceHandler) {
		// Data URIs are checked first, because they are otherwise treated as local URIs.
		return isDataUri(imageUri) ? loadDataUri(imageUri, resourceHandler) : loadLocalUri(imageUri, resourceHandler);
	}

	/**
	 * Check if the URI a data source URI (base64 encoded string) or a normal local URI
	 * @param imageUri The URI to check
	 * @return True if the URI has a data scheme
	 */
	private boolean isDataUri(Uri imageUri) {
		return imageUri.getScheme().toLowerCase().equals("data");
	}

	/**
	 * Load a URI that has a data:// scheme which indicates that the image data is base64 encoded.
	 * @param imageUri The URI that has a data:// scheme
	 * @param resourceHandler The image resource handler that should run once the drawable is loaded
	 * @return The parsed drawable form the data URI
	 */
	protected Drawable loadDataUri(Uri imageUri, ESImageResourceHandler resourceHandler) {
		String base64String  = imageUri.getSchemeSpecificPart();
		// This keeps what follows the first comma, matching ESResource's "data:;base64,%s" form.
		base64String = base64String.substring(base64String.indexOf(',') + 1);
		return loadBase64(base64String, resourceHandler);
	}

	/**
	 * Creates a drawable from a base 64 encoded string representing image data
	 * @param base64Data The base 64 data string
	 * @param resourceHandler The image resource handler should be called once the drawable is loaded
	 * @return The drawable from the base 64 string
	 */
	protected Drawable loadBase64(String base64Data, ESImageResourceHandler resourceHandler) {
		byte[] imageBytes = Base64.decode(base64Data, Base64.DEFAULT);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// decodeByteArray returns null for undecodable bytes; the BitmapDrawable is still created,
		// just without a bitmap.
		Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opts);
		BitmapDrawable returnValue = new BitmapDrawable(
				AppResource.getInstance().getResources(),
				imageBitmap);
		return returnValue;
	}

	/**
	 * Loads a URI represents a local image resource (either file URI or Android resource)
	 * @param resourceUri The URI of the local resource.
	 * @param resourceHandler The image resource handler should be called once the drawable is loaded
	 * @return A Drawable object representing the local image.
	 */
	protected Drawable loadLocalUri(Uri resourceUri, ESImageResourceHandler resourceHandler) {
		InputStream resourceStream = null;
		Drawable returnValue = null;
		// For android.resource URIs, the last path segment is expected to be the numeric id
		// written by ESResource.getAndroidResourceUri.
		if (resourceUri.getScheme().equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
			try {
				int resourceId = Integer.parseInt(resourceUri.getLastPathSegment());
				returnValue = AppResource.getInstance().getResources().getDrawable(resourceId);
			} catch (NumberFormatException e) {
				// Suppressing exception.  Fall back to resolving local URI.
			}
		}
		// This also runs when the resource id lookup gave nothing, so the content resolver and
		// assets get a try.
		if (returnValue == null) {
			resourceStream = getStreamForLocalUri(resourceUri);
			returnValue = Drawable.createFromStream(resourceStream, null);
		}
        // Now clean up
		if (resourceStream != null) {
			try {
				resourceStream.close();
			} catch (IOException e) {
				LogMgr.verbose(TAG, "Failed to close input stream");
			}
		}
		return returnValue;
	}

	protected InputStream getStreamForLocalUri(Uri uri) {
		LogMgr.verbose(TAG, String.format("Instantiating drawble for URI %s", uri.toString()));
		AppResource application = AppResource.getInstance();
		InputStream resourceStream;
		try {
			resourceStream = application.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			// File wasn't found in this location, maybe an Android resource or asset?
			LogMgr.verbose(TAG, "Couldn't resolve resource URI. Attempting to open as asset.");
			resourceStream = getStreamForAsset(uri.getPath());
		}
		return resourceStream;
	}

	/**
	 * This returns null when the asset is missing; Drawable.createFromStream then has no stream to
	 * read.
	 */
	protected InputStream getStreamForAsset(String assetPath) {
		InputStream resourceStream = null;
		AppResource application = AppResource.getInstance();
		try {
			String normalizedPath = normalizeAssetPath(assetPath);
			resourceStream = application.getAssets().open(normalizedPath);
		} catch (Exception e) {
			LogMgr.warn(TAG, "Couldn't find asset with path " + assetPath);
		}
		return resourceStream;
	}

	/**
	 * For example, "/android_asset/img/a.png" becomes "img/a.png", the form AssetManager.open
	 * expects.
	 */
	protected String normalizeAssetPath(String path) {
		String androidAssetString = "/android_asset/";
		if (path.startsWith(androidAssetString)) {
			path = path.substring(androidAssetString.length());
		}
		return path;
	}


	/**
	 * A class that wraps the loading of an ESImageResource so it can be performed safely in a background task
	 * and handled appropriately on the UI thread.
	 */
	protected class AsyncImageLoader extends AsyncTask<Object, Void, Drawable> {
		private ESImageResourceHandler handler;

		/**
		 * This class should be called with two parameters: (1) the image resource to load and (2) the image
		 * resource handler that should handle a successful load of the image resource.
		 * @param params The image resource to load and the image resource handler to handle the resource after
		 *               its loaded.
		 * @return The Drawable object that has been loaded from resource.
		 */
		@Override
		protected Drawable doInBackground(Object... params) {
			// Arguments are checked at runtime because AsyncTask parameters are untyped Object
			// varargs.
			if (params.length != 2) {
				throw new Error("Wrong number of parameters for AsyncImageLoader: expected 2, got "
								+ Integer.toString(params.length));
			}
			if (!(params[0] instanceof ESImageResource)) {
				throw new Error("Expected first parameter to be an ESImageResource got "
								+ params[0].getClass().getSimpleName());
			}
			ESImageResource resource = (ESImageResource) params[0];
			if (!(params[1] instanceof ESImageResourceHandler )) {
				throw new Error("Expected second parameter to be an ESImageResourceHandler got "
								+ params[1].getClass().getSimpleName());
			}
			// The handler is stored so onPostExecute, on the UI thread, can call it.
			this.handler = (ESImageResourceHandler) params[1];
			Uri resourceUri = resource.getUri();
			return uriIsRemote(resourceUri) ? loadRemoteImage(resourceUri, handler) : loadLocalImage(resourceUri, handler);
		}

		/**
		 * Once loaded, pass the drawable to the callback through the image resource handler.
		 * @param loadedDrawable The loaded drawable object
		 */
		@Override
		protected void onPostExecute(Drawable loadedDrawable) {
			handler.onImageReady(loadedDrawable);
		}
	}
}
