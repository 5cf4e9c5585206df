/*
 * Shows an image as a scaled background drawable and switches between an animated loading image, a
 * placeholder, a transparent fill and the loaded bitmap through setLevel. The view's tag is
 * replaced by the hash of the path it currently wants, and setImage applies a bitmap only while
 * that hash still matches, so a reused view drops stale results. URL paths are handed to
 * ImageCache; LoadUrlImageTask is a separate loader that reads a soft-reference cache, downloads
 * on a miss and starts the next queued task when it finishes. Views on the recycle list own their
 * bitmaps and recycle the one they replace.
 */
package com.elrevio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.HttpManager;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.AppImage;
import com.elrevio.util.BitmapUtil;
import com.elrevio.util.ESLinkedList;
import com.elrevio.util.ImageCache;
import com.elrevio.util.KeyValueCache;
import com.elrevio.util.ScalingBackgroundBitmapDrawable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class ESImageView extends ImageView {

	private static final String TAG = ESImageView.class.getSimpleName();

	/**
	 * Loads one URL for one view off the UI thread; the static queue and mCurrentTask are shared
	 * by all instances, and each finishing task starts the next queued one.
	 */
	private static class LoadUrlImageTask extends AsyncTask<String, Integer, Bitmap> {

		private static final int MAX_QUEUE_SIZE = 20; // max imageviews to put on list
		/**
		 * Scratch buffer handed to BitmapFactory as inTempStorage for each decode.
		 */
		private static final int ARRAY_BUFFER_SIZE = 17 * 1024; // in bytes
		private String mUrl;
		private ESImageView mImageView;

		private static ESLinkedList<LoadUrlImageTask> mLoadQueue = new ESLinkedList<LoadUrlImageTask>(MAX_QUEUE_SIZE);
		private static LoadUrlImageTask mCurrentTask = null;

		private LoadUrlImageTask(ESImageView iv, String url) {
			mImageView = iv;
			mUrl = url;
		}

		@Override
		public Bitmap doInBackground(String... params) {
			Bitmap result = null;
			// Records the running task so onPostExecute can synchronize on it and replace it with
			// the next queued task.
			mCurrentTask = this;

			int hashCode = mUrl.hashCode();
			// The tag holds the hash of the path the view currently wants; if it already changed,
			// no cache lookup or download is done and null is returned.
			if (mImageView.getTag().equals(hashCode)) {
				SoftReference<Bitmap> cb = URL_IMAGE_CACHE.get(mUrl);

				if (cb != null) {
					result = cb.get();
				}

				if (result == null) {
					result = ESImageView.LoadUrlImageTask.getExternalBitmap(mImageView, mUrl);
				}
				if (result == null) {
					return null;
				}
				else if (!mImageView.getTag().equals(hashCode)) {// Make sure we're still using the same view
					result = null;
				}
				else if (mImageView.isAddToRecycleList()) {
					// The original stays in URL_IMAGE_CACHE, while a view on the recycle list may
					// later recycle whatever bitmap it displays, so it gets its own immutable
					// copy.
					result = result.copy(Bitmap.Config.ARGB_8888, false);// this is slow, but necessary, because of
																		// the recycle list
				}
			}


			return result;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			// Runs on the UI thread, which is why the view can be changed here and the next
			// AsyncTask can be executed.
			int hashCode = mUrl.hashCode();

			if (mImageView.getTag().equals(hashCode)) {
				// set the bitmap:
				if (result == null) {
					// A null result covers a failed download, a decode that returned null and a
					// tag that changed during doInBackground.
					LogMgr.error(TAG, "IMAGE NULL url: " + mUrl);
					// cld not download image, set error place holder
					mImageView.setLevel(LEVEL_PLACE_HOLDER);
				}
				else {
					try {
						mImageView.setImage(mUrl, result, mImageView.getImageCrop(), mImageView.getImageGravity());
					}
					catch (OutOfMemoryError e) {
						LogMgr.error(TAG, e.getMessage() + " url: " + mUrl);
						mImageView.setLevel(LEVEL_PLACE_HOLDER);
					}
				}
			}

			// Drops the reference to the view so the finished task does not keep it alive.
			mImageView = null;

			synchronized (mCurrentTask) {
				if (mLoadQueue.size() > 0) {
					// Starts the task that removeLast returns; the queue is capped by
					// MAX_QUEUE_SIZE.
					mCurrentTask = mLoadQueue.removeLast();
					mCurrentTask.execute();
				}
			}

		}

		/**
		 * Returns a decoded bitmap for the URL, or null for an empty, invalid or "[["-containing
		 * URL, or when both attempts fail; a successful result is stored in URL_IMAGE_CACHE.
		 */
		private static Bitmap getExternalBitmap(ESImageView imageView, String url) {
			Bitmap result = null;
			if(!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url) && !url.contains("[[")) {
				SoftReference<Bitmap> cb = URL_IMAGE_CACHE.get(url);
				if (cb != null) {
					// A soft reference can be cleared by the garbage collector, so a hit may still
					// give null and fall through to a download.
					result = cb.get();
				}
	
				if (result == null) {
					final HttpGet get = new HttpGet(url);
					// Get the image
	
					int maxTry = 2;
	
					// This does have drawback that if something fails halfway through we will end up downloading the
					// whole image on the retry
					for (int i = 0; i < maxTry; i++) {
						HttpEntity entity = null;
						InputStream in = null;
						BufferedOutputStream out = null;
						ByteArrayOutputStream dataStream = null;
	
						try {
							HttpResponse response = HttpManager.execute(get);
	
							// A non-200 status moves on to the next attempt; the entity is kept
							// only so the finally block consumes it.
							if (response.getStatusLine().getStatusCode() != 200) {
								LogMgr.warn(TAG, "Image Failed Http Response: "
										+ response.getStatusLine().getStatusCode() + " url " + url);
								entity = response.getEntity();
								continue;
							}
	
							entity = response.getEntity();
							dataStream = new ByteArrayOutputStream();
							out = new BufferedOutputStream(dataStream, 4 * 1024);
							in = entity.getContent();
	
							byte[] b = new byte[4 * 1024];
							for (int read; (read = in.read(b)) != -1;) {
								out.write(b, 0, read);
							}
							out.flush();
	
							// The whole response is buffered in memory before decoding, because
							// decodeByteArray needs the complete array.
							byte[] array = dataStream.toByteArray();
	
							if (array.length > 0) {
								BitmapFactory.Options opt = new BitmapFactory.Options();
								opt.inTempStorage = new byte[ARRAY_BUFFER_SIZE];
								result = BitmapFactory.decodeByteArray(array, 0, array.length, opt);
	
								// Only "scale" crops are shrunk: for a 2000x1000 image and a
								// 500x500 custom size, getScaledBitmap returns 500x250 and the
								// full-size bitmap is recycled.
								if (imageView != null && "scale".equalsIgnoreCase(imageView.getImageCrop())) {
									if(imageView.isAutoScaleDown()) { 
										Bitmap tmpBmp = getScaledBitmap(result, imageView.getCustomWidth(), imageView.getCustomHeight());
										if(tmpBmp != null) {
											result.recycle();
											result = tmpBmp;
										}
									}
								}
	
								if (result != null) {
									SoftReference<Bitmap> cachedBitmap = new SoftReference<Bitmap>(result);
									URL_IMAGE_CACHE.put(url, cachedBitmap);
									LogMgr.debug(TAG, "Image Downloaded: " + url);
									break;
								}
							}
	
							// Reached when the body is empty or decoding gives null; the loop then
							// makes its second attempt.
							LogMgr.debug(TAG, "Image NOT Downloaded: " + url);
						}
						catch (IOException e) {
							LogMgr.error(TAG, e.getMessage());
							// An I/O error ends the retries at once, while an OutOfMemoryError
							// below lets the second attempt run.
							break;
						}
						catch (OutOfMemoryError e) {
							// give up on this attempt and retry
							LogMgr.error(TAG, "PATH: " + url + " Stacktrace: "
									+ Log.getStackTraceString(e));
							result = null;
						}
						finally {
							// Runs after every attempt, including the one ended by continue or
							// break, so streams and the HTTP entity are released each time.
							BitmapUtil.closeStream(in);
							BitmapUtil.closeStream(out);
							BitmapUtil.closeStream(dataStream);
	
							if (entity != null) {
								try {
									entity.consumeContent();
								}
								catch (IOException e) {
									LogMgr.error(TAG, e);
								}
							}
						}
					}
				}
			}

			return result;
		}
	}

	/**
	 * Posted from draw; stop comes first because AnimationDrawable.start has no effect on an
	 * animation that is already running, and clearing mIsAnimation keeps later draws from
	 * restarting it.
	 */
	private class StartAnimation implements Runnable {

		public void run() {
			mAnimation.stop();
			mAnimation.start();
			mIsAnimation = false;
		}
	}

	/**
	 * Levels passed to setLevel; LEVEL_ANIMATION_HOLDER falls back to the placeholder and then to
	 * transparent, LEVEL_PLACE_HOLDER falls back to transparent.
	 */
	public static final int LEVEL_ANIMATION_HOLDER = 0;
	public static final int LEVEL_PLACE_HOLDER = 1;
	public static final int LEVEL_TRANSPARENT = 2;
	public static final int LEVEL_IMAGE = 3;
	public static final String USE_DEFAULT_LOADING_IMAGE = "default_loading_image";

	private AppViewControllerActivity mContext;
	private ScalingBackgroundBitmapDrawable mScalingBitmapDrawable;
	private AnimationDrawable mAnimation;
	/**
	 * One transparent drawable shared by every instance for LEVEL_TRANSPARENT.
	 */
	private static final ColorDrawable mTransparent = new ColorDrawable(0);
	private static final int MAX_CACHED_IMAGES = 20;
	/**
	 * URL to decoded bitmap, constructed with MAX_CACHED_IMAGES and held through soft references
	 * so the garbage collector can reclaim the bitmaps.
	 */
	private static final KeyValueCache<String, SoftReference<Bitmap>> URL_IMAGE_CACHE = new KeyValueCache<String, SoftReference<Bitmap>>(
			MAX_CACHED_IMAGES);

	/**
	 * Hash of the wanted path, or -1 when none is set; getTag returns it boxed.
	 */
	private int mHashCode;
	private boolean mIsImageSet = false;
	protected boolean mIsAnimation;
	private int mRoundCornerPx;
	private Drawable mPlaceHolderImage;
	private boolean mIsReflectionEnabled;
	private String mImageCrop;
	private String mImageGravity;
	/**
	 * Set for gravity-aligned URL images; it makes getCustomWidth and getCustomHeight report 0,
	 * which turns off custom-size loading.
	 */
	private boolean mHasGravity;
	private boolean mAutoScaleDown = true;
	private boolean mAddToRecycleList = true;
	private int mCustomWidth = 0;
	private int mCustomHeight = 0;

	private int mPosition;

	public ESImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the "add_to_recycle_list" attribute without a namespace, defaulting to true; the
		// context must be an AppViewControllerActivity or the cast throws.
		initialize((AppViewControllerActivity)context, attrs.getAttributeBooleanValue(null, "add_to_recycle_list", true));
	}

	public ESImageView(AppViewControllerActivity context, boolean isViewRecycled) {
		super(context);
		initialize(context, isViewRecycled);
	}

	public ESImageView(Context context) {
		this((AppViewControllerActivity)context, true);
	}

	public void initialize(AppViewControllerActivity context, boolean isViewRecycled) {
		mContext = context;
		mHashCode = -1;
		mIsAnimation = false;
		mAddToRecycleList = isViewRecycled;
		if(isViewRecycled) {
			// The activity keeps the view on its recycle list; such views recycle bitmaps they
			// replace or drop.
			context.addESImageViewToRecycleList(this);
		}
	}

	public ESImageView(AppViewControllerActivity context, String loadingLevel, String imageCrop, String imageGravity) {
		this(context, loadingLevel, imageCrop, imageGravity, true);
	}

	public ESImageView(AppViewControllerActivity context, String loadingLevel, String imageCrop, String imageGravity, boolean isViewRecycled) {
		this(context, isViewRecycled);
		setLoadingImagePath(loadingLevel, imageCrop, imageGravity);
	}

	/**
	 * Overloads View.setTag with a String; a null or empty path leaves the previous hash in place.
	 */
	public void setTag(String path) {
		if (path != null && path.length() > 0) {
			mHashCode = path.hashCode();
		}
	}

	/**
	 * Returns the path hash, not the View tag; use getTagIfNotString for the object stored through
	 * View.setTag(Object).
	 */
	public Object getTag() {
		return mHashCode;
	}
	
	public Object getTagIfNotString() {
		return super.getTag();
	}

	public void clearCache() {
		URL_IMAGE_CACHE.clear();
	}

	public boolean isImageSet() {
		return mIsImageSet;
	}

	public boolean isReflectionEnabled() {
		return mIsReflectionEnabled;
	}

	public void setReflectionEnabled(boolean mIsReflectionEnabled) {
		this.mIsReflectionEnabled = mIsReflectionEnabled;
	}

	public void recycle() {
		// Resetting the hash to -1 makes results still arriving for the old path fail the tag
		// check in setImage and the loader.
		mHashCode = -1;
		setBackgroundDrawable(null);
		setImageDrawable(null); 
		if (mScalingBitmapDrawable != null) {
			mScalingBitmapDrawable.recycleBitmap();
			mScalingBitmapDrawable = null;
		}
		// Even place holders need to be recycled, because they can get very large.
		if (this.mPlaceHolderImage!=null && mPlaceHolderImage.getClass().equals(ScalingBackgroundBitmapDrawable.class)) {
			((ScalingBackgroundBitmapDrawable)mPlaceHolderImage).recycleBitmap();
		}
	}

	/**
	 * Chooses the loading display by path form: empty gives a transparent placeholder, "://" loads
	 * the path as the image itself, ".animated" or USE_DEFAULT_LOADING_IMAGE sets the animation,
	 * and anything else becomes a local placeholder bitmap.
	 */
	public void setLoadingImagePath(String path, String imageCrop, String gravity) {
		if(TextUtils.isEmpty(path)) {
			mPlaceHolderImage = new ColorDrawable(0);
			setLevel(1);
		}
		else if(path.contains("://")) {
			setImagePathAndDisplay(path, imageCrop, gravity);
		}
		else if (path.lastIndexOf(".animated") != -1 || path.equals(USE_DEFAULT_LOADING_IMAGE)) {
			// The animation is built only once per view; later calls with another animated path
			// keep the first one.
			if (mAnimation == null) {
				if (path.equals(USE_DEFAULT_LOADING_IMAGE)) {
					mAnimation = BitmapUtil.getDefaultLoadingImage(mContext);
				}
				else {
					mAnimation = BitmapUtil.getAnimationDrawableFromPath(mContext, path);
				}
			}

			if (mAnimation != null) {
				setLevel(LEVEL_ANIMATION_HOLDER);
			}
		}
		else if (mPlaceHolderImage == null) {
			mPlaceHolderImage = new ScalingBackgroundBitmapDrawable(this,
					AppImage.getImageWithPath(path), imageCrop, gravity, false);
		}
	}
	
	public void disableAutoScale() {
		mAutoScaleDown = false;
	}

	public boolean isAutoScaleDown() {
		return mAutoScaleDown;
	}

	public boolean isAddToRecycleList() {
		return mAddToRecycleList;
	}

	/**
	 * Sets the tag before loading, because setImage shows a bitmap only when its path hash equals
	 * the tag.
	 */
	public void setImagePathAndDisplay(String path, String imageCrop, String gravity) {
		setTag(path);
		setImagePath(path, imageCrop, gravity);
	}

	public void setImagePath(String path, String imageCrop, String gravity, boolean recycleIfLocalImage) {
		if (!TextUtils.isEmpty(path)) {
			mImageGravity = gravity;
			mImageCrop = imageCrop;
			
			if(path.startsWith("file://")) {
				Bitmap bm = BitmapUtil.getBitmapFromFileSystem(path);
				if (bm != null) {
					setImage(path, bm, imageCrop, gravity);
				}
			}
			else if (path.contains("://")) {
				// For example crop "center" with gravity "nw" sets mHasGravity, while "scale" or
				// "fill" never does whatever the gravity.
				if(!"scale".equalsIgnoreCase(imageCrop) && !"fill".equalsIgnoreCase(imageCrop) && (gravity.contains("n") || gravity.contains("s") || gravity.contains("e") || gravity.contains("w"))) {
					mHasGravity = true;
				}
				// URL loading is handed to ImageCache under the activity's bus key, and nothing
				// below runs for it.
				ImageCache.setImage(mContext.getImageCacheBusKey(), this, path);
				return;
			}
			
			// otherwise, it should be just a normal file
			String filePathPrefix = "file:";
			// The untrimmed path is kept for setImage, because the tag was computed from it and
			// the hash check would fail on the stripped one.
			String taggedPath = path;
			if(path.startsWith(filePathPrefix)) path = path.substring(filePathPrefix.length());

			if (path.lastIndexOf(".animated") != -1 || path.equals(USE_DEFAULT_LOADING_IMAGE)) {
				setLoadingImagePath(path, imageCrop, gravity);
			}
			else {
				Bitmap bm;
				
				// A sized load is used only when both custom dimensions are non-zero and
				// mHasGravity is false.
				if(getCustomWidth() != 0 && getCustomHeight() != 0) {
					bm = AppImage.getImageWithPath(this, path, getCustomWidth(), getCustomHeight());
				}
				else {
					bm = AppImage.getImageWithPath(path, mIsReflectionEnabled);
				}

				if (bm != null) {
					try {
						if(recycleIfLocalImage) {
							// work on a private copy so this view can recycle it
							bm = bm.copy(Bitmap.Config.ARGB_8888,false);
							setImage(taggedPath, bm, imageCrop, gravity);
							// Registers the view so the activity can recycle the private copy
							// later.
							if (mContext != null) {
								mContext.addESImageViewToRecycleList(this);
							}
						}
						else {
							setImage(taggedPath, bm, imageCrop, gravity);
						}
					}
					catch (OutOfMemoryError e) {
						LogMgr.error(TAG, e);
					}
				}
			}
		}
	}

	public void setImagePath(String path, String imageCrop, String gravity) {
		setImagePath(path, imageCrop, gravity, true);
	}

	/**
	 * Takes ownership of bm when recycling is enabled: a bitmap that is not shown, or the one it
	 * replaces, is recycled, so callers must not reuse it.
	 */
	public void setImage(String path, Bitmap bm, String imageCrop, String gravity) {
		// only show the bitmap if this view still belongs to the same path
		if (bm != null && getTag() != null && getTag().equals(path.hashCode())) {
			ScalingBackgroundBitmapDrawable scalingBitmapImage = new ScalingBackgroundBitmapDrawable(
					this, bm, imageCrop, gravity, mAddToRecycleList);

			setBackgroundDrawable(scalingBitmapImage);
			mIsAnimation = false;
			mIsImageSet = true;

			if (mScalingBitmapDrawable != null) {
				// Detaching the callback stops the replaced drawable from invalidating this view.
				mScalingBitmapDrawable.setCallback(null);
				if(mAddToRecycleList) {
					mScalingBitmapDrawable.recycleBitmap();
				}
			}
			mScalingBitmapDrawable = scalingBitmapImage;
		}
		else if(mAddToRecycleList && bm != null) { // the bitmap won't be displayed because the view moved on to another path
			bm.recycle();
		}
	}

	/**
	 * Switching away from the image recycles the displayed bitmap when recycling is enabled;
	 * LEVEL_IMAGE only clears the animation flag, and unknown levels behave like
	 * LEVEL_PLACE_HOLDER.
	 */
	public void setLevel(int level) {
		switch (level) {
			case LEVEL_ANIMATION_HOLDER:
				mIsImageSet = false;

				if (mAnimation != null) {
					mIsAnimation = true;
					setBackgroundDrawable(mAnimation);
					if (mScalingBitmapDrawable != null && mAddToRecycleList) {
						mScalingBitmapDrawable.recycleBitmap();
					}
				}
				else if (mPlaceHolderImage != null) {
					setBackgroundDrawable(mPlaceHolderImage);
					mIsAnimation = false;
					if (mScalingBitmapDrawable != null && mAddToRecycleList) {
						mScalingBitmapDrawable.recycleBitmap();
					}
				}
				else {
					setLevel(LEVEL_TRANSPARENT);
				}
				break;

			case LEVEL_PLACE_HOLDER:
				if (mPlaceHolderImage != null) {
					mIsImageSet = false;
					setBackgroundDrawable(mPlaceHolderImage);
					if (mScalingBitmapDrawable != null && mAddToRecycleList) {
						mScalingBitmapDrawable.recycleBitmap();
					}
					mIsAnimation = false;
				}
				else {
					setLevel(LEVEL_TRANSPARENT);
				}

				break;

			case LEVEL_TRANSPARENT:
				mIsImageSet = false;
				setBackgroundDrawable(mTransparent);
				mIsAnimation = false;
				if (mScalingBitmapDrawable != null && mAddToRecycleList) {
					mScalingBitmapDrawable.recycleBitmap();
				}
				break;

			case LEVEL_IMAGE:
				mIsAnimation = false;
				break;

			default:
				if (mPlaceHolderImage != null) {
					mIsImageSet = false;
					setBackgroundDrawable(mPlaceHolderImage);
					if (mScalingBitmapDrawable != null && mAddToRecycleList) {
						mScalingBitmapDrawable.recycleBitmap();
					}
					mIsAnimation = false;
				}
				else {
					setLevel(LEVEL_TRANSPARENT);
				}
				break;
		}
	}

	/**
	 * Sets the alpha (0 - 255) of the background image only.
	 */
	public void setAlpha(int alpha) {
		if (mScalingBitmapDrawable != null) {
			mScalingBitmapDrawable.setAlpha(alpha);
		}
	}

	public int getRoundCornerPx() {
		return mRoundCornerPx;
	}

	public void setRoundCornerPx(int roundCornerPx) {
		mRoundCornerPx = roundCornerPx;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Starting from draw runs the animation once the view is drawn; the posted runnable clears
		// mIsAnimation, so this fires only for the first draw after the flag is set.
		if (mIsAnimation && mAnimation != null) {
			post(new StartAnimation());
		}
	}

	public String getImageGravity() {
		return mImageGravity;
	}

	public String getImageCrop() {
		return mImageCrop;
	}
	
	/** limitWidth and limitHeight may be 0, but not less (to be safe) */
	public static final Bitmap getScaledBitmap(Bitmap bitmap, int limitWidth, int limitHeight) {
		Bitmap scaledBitmap = null;

		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			if (limitWidth != 0 && limitHeight != 0 && (width > limitWidth || height > limitHeight)) { // only scale if limitWidth and limitHeight and either the height or width are greater than the limit
				float intrinsic_aspect_ratio = (float) width / height;
				float canvas_aspect_ratio = (float) limitWidth / limitHeight;

				float scale = (intrinsic_aspect_ratio > canvas_aspect_ratio) ? (float) limitWidth / width : (float) limitHeight / height;
				// The compound assignment truncates the scaled float back to an int.
				width *= scale;
				height *= scale;
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
		}

		return scaledBitmap;
	}

	public int getCustomWidth() {
		// Returns 0 while mHasGravity is set, which stops sized loading and auto scale-down.
		return mHasGravity ? 0 : mCustomWidth;
	}

	public void setCustomWidth(int customWidth) {
		this.mCustomWidth = customWidth;
	}

	public int getCustomHeight() {
		return mHasGravity ? 0 : mCustomHeight;
	}

	public void setCustomHeight(int customHeight) {
		this.mCustomHeight = customHeight;
	}
	
	public int getPosition() {
		return mPosition;
	}
	
	public void setPosition(int position) {
		mPosition = position;
	}
}
