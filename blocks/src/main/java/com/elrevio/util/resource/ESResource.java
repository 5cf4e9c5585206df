package com.elrevio.util.resource;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.App;
import com.elrevio.services.ZipFileContentProvider;
import com.es.core.expansionpacks.ExpansionPackWrapper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class that wraps a resource pointer for native resources, uploaded assets, and linked resources that need
 * caching. This provides compatibility with Android resources, custom assets, which are in assets directory, and
 * remote web-based resources that we should cache. It provides a consistent way of referencing the data source
 * in code by using a URI that's appropriately resolved by inspecting the resource string format.
 */
public abstract class ESResource {
	private static final String DEFAULT_RESOURCE_TYPE_NAME = "raw";
	private static final String ASSET_URI_TEMPLATE = "file:///android_asset/%s";
	private static final int BASE64_LENGTH_THRESHOLD = 2000;
	private static final int BASE64_MIN_LENGTH = 50;
	private static final String BASE64_URI_TEMPLATE = "data:;base64,%s";
	/**
	 * This matches only whole-string padded base64 whose length is a multiple of 4.
	 */
	private static final Pattern BASE64_REGEX_PATTERN = Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");

	private String TAG = ESResource.class.getSimpleName();

	/**
	 * Enum representing the type of resource represented by the resource locator.
	 */
	public enum ResourceType {
		AndroidResource ("Resource"),
		Uri ("Uri"),
		URL ("URL"),
		Base64 ("Base64"),
		Unknown ("Unknown");

		private String stringValue;

		ResourceType(String toString) {
			stringValue = toString;
		}

		@Override
		public String toString() {
			return stringValue;
		}
	}

	protected Uri resourceUri;
	protected URL resourceUrl = null;
	protected Integer androidResourceId;

	private String resourceLocator;
	private ResourceType resourceType;

	/**
	 * The URI is resolved in the constructor, so subclass overrides it calls run before subclass
	 * fields are initialised.
	 */
	public ESResource(String locator) {
		this.resourceLocator = locator;
		setResourceUri();
	}

	/**
	 * Returns the resource URI for the resource, which is the Android generic resource URI if the resource is a
	 * native drawable resource or raw resource, a file URI if it's an uploaded resource in assets or the Android
	 * special network URI if it's a remote URI.
	 * @return A URI for the resource based on the implementation of getUriForLocator
	 */
	public Uri getUri() { return resourceUri; }

	/**
	 * Stores the URI string for the resource so it doesn't have to be constructed more than once
	 */
	private void setResourceUri() {
		LogMgr.debug(TAG, String.format("Inferring resource type for locator %s", resourceLocatorForLog()));
		// Order matters: base64 is tested first so long payloads never reach resource lookup or
		// URL matching.
		if (isBase64()) {
			resourceUri = getBase64Uri();
 		} else if (isAndroidResource()) {
			resourceUri = getAndroidResourceUri();
		} else if (isWebUri()) {
			resourceUri = getWebUri();
		} else {
			resourceUri = getUriForLocator();
		}
		LogMgr.debug(TAG, String.format("URI scheme for resource %s: %s", resourceLocatorForLog(), resourceUri.getScheme()));
	}

	protected boolean isWebUri() {
		return resourceLocator.contains(":") && Patterns.WEB_URL.matcher(resourceLocator).matches();
	}

	protected boolean isBase64() {
		boolean isBase64 = false;
		// Any locator over 2000 characters counts as base64 without a regex check; between 51 and
		// 2000 characters, it must match the pattern.
		if (getResourceLocator().length() > BASE64_LENGTH_THRESHOLD) {
			isBase64 = true;
		} else if (getResourceLocator().length() > BASE64_MIN_LENGTH  && matchesBase64Regex(getResourceLocator())) {
			isBase64 = true;
		}
		return isBase64;
	}

	protected Uri getWebUri() {
		return Uri.parse(resourceLocator);
	}

	private static boolean matchesBase64Regex(String location) {
		Matcher matcher = BASE64_REGEX_PATTERN.matcher(location);
		return matcher.matches();
	}

	private Uri getBase64Uri() {
		return Uri.parse(String.format(BASE64_URI_TEMPLATE, resourceLocator));
	}

	/**
	 * Returns whether the resourceLocator string is an Android resource or not.
	 * @return True if the locator resolves to an Android resource id
	 */
	protected boolean isAndroidResource() {
		// getIdentifier returns 0 when nothing is found, so only a positive id counts.
		return getAndroidResourceId() > 0;
	}

	/**
	 * Convenience method for retrieving the resources object from the Android getResources method.
	 * @return The Resources object
	 */
	protected Resources getAppResources() {
		return AppResource.getInstance().getResources();
	}

	/**
	 * Convenience method for retrieving the applications package name.
	 * @return The application's package name
	 */
	protected static String getResourcePackageName() {
		return AppResource.getInstance().getPackageName();
	}

	protected int getAndroidResourceId() {
		// Double-checked caching. Since the id is stored as an Integer, even a 0 result is cached.
		if (androidResourceId == null) {
			synchronized (this) {
				if (androidResourceId == null) {
					cacheAndroidResourceId();
				}
			}
		}
		return androidResourceId;
	}

	private void cacheAndroidResourceId() {
		String normalizedLocator = normalizeResourceLocator(getResourceLocator());
		Application application = AppResource.getInstance();
		Resources resources = application.getResources();
		// The lookup uses the name with its extension removed; subclasses can change the name
		// mapping and the type directory.
		androidResourceId = resources.getIdentifier(normalizedLocator, getResourceTypeName(), getResourcePackageName());
	}

	/**
	 * Normalize the resource locator by removing any file extension from it.
	 */
	protected String normalizeResourceLocator(String resourceLocator) {
		if (TextUtils.isEmpty(resourceLocator)) {
			return "";
		}
		int extensionIndex = resourceLocator.lastIndexOf(".");
		return extensionIndex < 0 ? resourceLocator : resourceLocator.substring(0, extensionIndex);
	}

	protected String getResourceTypeName() {
		return DEFAULT_RESOURCE_TYPE_NAME;
	}

	private Uri getAndroidResourceUri() {
		return new Uri.Builder()
				.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
				.authority(getResourcePackageName())
				.appendPath(getResourceTypeName())
				.appendPath(Integer.toString(getAndroidResourceId()))
				.build();
	}

	/**
	 * Returns the URI for the resource locator string if it isn't a resource locator. If it isn't a URL, then it
	 * checks whether it's already bundled with the application. If it's already bundled with the application, then
	 * return the URI from the content provider otherwise return a URI.  One thing to note: resources provided by the
	 *  client are only provided by a name that isn't the same as the name provided by the client.  This can cause
	 *  one to accidentally try to load a native android resource here that isn't meant to be a resource.
	 * @return A URI to the local resource if it needs to be loaded from local storage or the URL if it
	 * needs to be loaded from a network resource
	 */
	protected Uri getUriForLocator()  {
		String uriString = getUriStringForAsset();
		// When a locator is not a bundled asset and starts with "local_data_", it is looked up in
		// the expansion file or packs.
		if (uriString == null && getResourceLocator().startsWith("local_data_")) {
			App esApp = AppResource.getInstance().getApp();
			if (esApp.usesExpansionFile()) {
				LogMgr.verbose(TAG, "Looks like we're using an expansion file");
				uriString = String.format(ZipFileContentProvider.getZipFileContentProvider(), getResourceLocator());
			} else if (esApp.usesExpansionPacks()) {
				LogMgr.verbose(TAG, "Looks like we're using expansion packs.");
				uriString = ExpansionPackWrapper.getInstance().getExpansionPackContentPath(getResourceLocator());
			}
		}
		if (uriString == null) {
			uriString = "file://" + getResourceLocator();
		}
		return Uri.parse(uriString);
	}

	protected String getUriStringForAsset() {
		String returnURIString = null;
		try {
			// Opening the asset here is only an existence check.
			getAppResources().getAssets().open(getResourceLocator()).close();
		} catch (IOException e) {
			return returnURIString;
		}
		returnURIString = String.format(ASSET_URI_TEMPLATE, resourceLocator);
		return returnURIString;
	}

	/**
	 * Whether the resource locator string represents a URL or a vanilla resource.
	 * @return True if the resource locator represents a URL or false otherwise
	 */
	protected boolean isUrl() {
		return getResourceUrl() != null;
	}

	/**
	 * Returns the URL version of the resource locator string if the locator string is a URL
	 * @return URL object for locator URL string
	 */
	protected URL getResourceUrl() {
		synchronized (this) {
			if (resourceUrl == null) {
				cacheResourceUrl();
			}
		}
		return resourceUrl;
	}

	/**
	 * Cache the URL version of the resource locator string for re-use.
	 */
	protected void cacheResourceUrl() {
		try {
			this.resourceUrl = new URL(getResourceLocator());
		} catch (MalformedURLException e) {
			// Not a URL; leave resourceUrl unset
		}
	}

	protected String getResourceLocator() {
		return resourceLocator;
	}

	@Override
	public int hashCode() {
		return resourceLocator.hashCode();
	}

	protected ResourceType getResourceType() { return resourceType; }

	private String resourceLocatorForLog() {
		// provide a usable but unobtrusive resource locator for logging because they could potentially be quite long
		String temp = resourceLocator;
		if (temp == null) { temp = ""; }
		// Locators are cut to 200 characters plus "..." for logging.
		if (temp.length() > 200) {
			temp = temp.substring(0, 200) + "...";
		}
		return temp;
	}

	/**
	 * This overloads equals with a String parameter rather than overriding equals(Object).
	 */
	public boolean equals(String locatorString) {
		return resourceLocator.equals(locatorString);
	}
}
