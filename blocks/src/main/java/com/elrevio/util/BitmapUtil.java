/*
 * Static helpers that resolve image paths for the image loader, build animations from bundled
 * drawables, and load bitmaps from assets, files and drawables. They also derive new bitmaps such
 * as reflections and rounded corners. Streams opened here are closed through closeStream, which
 * logs close failures instead of throwing.
 */
package com.elrevio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.elrevio.AppResource;
import com.elrevio.R;
import com.elrevio.managers.LogMgr;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: loading from assets and files, reflections, rounded corners and the
 * frame animations named "<name>.animated".
 */
public class BitmapUtil {
	private static final String TAG = BitmapUtil.class.getSimpleName();
	/**
	 * Pixels of empty space between an image and its reflection in createReflectedImage.
	 */
	private static final int REFLECTION_GAP = 4;
	/**
	 * Milliseconds per frame when a plain drawable is wrapped in a one-frame AnimationDrawable.
	 */
	private static final int FRAME_DURATION = 100;

	/**
	 * Returns the uri the image loader reads for a path: urls as they are, bundled drawables as
	 * drawable://, assets as assets:// and absolute paths as file://. Null when nothing matches.
	 */
	public static String getImagePathForImageLoader(Context context, String path) {
		if (path == null) {
			return null;
		}
		// Any string that contains a scheme separator passes through as it is, whether it is http,
		// content or something else.
		if (path.contains("://")) {
			return path;
		}
		// A bundled drawable wins over an asset or file of the same name, because it is checked
		// first; -1 means there is no drawable with that name.
		int resId = AppImage.getResourceId(path);
		if (resId != -1) {
			return "drawable://" + resId;
		}
		// Opening the asset is how its existence is tested; the stream is closed in the finally
		// block even after a successful return.
		InputStream is = null;
		try {
			is = context.getAssets().open(path);
			return "assets://" + path;
		} catch (IOException e) {
			// not an asset
		} finally {
			closeStream(is);
		}
		// A relative path that is neither a drawable nor an asset gives null.
		if (path.startsWith("/")) {
			return "file://" + path;
		}
		return null;
	}

	/**
	 * "name.animated" names the drawable "name": an animation-list plays as it is, any other
	 * drawable becomes a one frame animation.
	 */
	public static AnimationDrawable getAnimationDrawableFromPath(Context context, String path) {
		int resId = AppImage.getResourceId(path);
		if (resId == -1) {
			LogMgr.warn(TAG, "No animation found for " + path);
			return null;
		}
		// An animation-list resource already inflates to an AnimationDrawable and is returned
		// without wrapping.
		Drawable drawable = context.getResources().getDrawable(resId);
		if (drawable instanceof AnimationDrawable) {
			return (AnimationDrawable) drawable;
		}
		// Other drawables get wrapped as a single looping frame, so callers can always start and
		// stop the result.
		AnimationDrawable animation = new AnimationDrawable();
		animation.addFrame(drawable, FRAME_DURATION);
		animation.setOneShot(false);
		return animation;
	}

	/**
	 * Applies the same wrapping rule to the bundled loading animation resource.
	 */
	public static AnimationDrawable getDefaultLoadingImage(Context context) {
		Drawable drawable = context.getResources().getDrawable(R.drawable.loading_animation);
		if (drawable instanceof AnimationDrawable) {
			return (AnimationDrawable) drawable;
		}
		AnimationDrawable animation = new AnimationDrawable();
		animation.addFrame(drawable, FRAME_DURATION);
		animation.setOneShot(false);
		return animation;
	}

	/**
	 * A null stream is ignored, and a failure to close is logged instead of being thrown.
	 */
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				LogMgr.error(TAG, e);
			}
		}
	}

	/**
	 * Returns null when the asset is missing; BitmapFactory also returns null for data it cannot
	 * decode.
	 */
	public static Bitmap getBitmapFromAsset(String path) {
		InputStream is = null;
		try {
			is = AppResource.getInstance().getAssets().open(path);
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		} finally {
			closeStream(is);
		}
	}

	/** Reads "file://..." or plain file paths. */
	public static Bitmap getBitmapFromFileSystem(String path) {
		String filePath = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
		return BitmapFactory.decodeFile(filePath);
	}

	/** No drawable gives no bitmap. */
	public static Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A BitmapDrawable's own bitmap is returned without being copied.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so the size is clamped to 1 because
		// createBitmap rejects zero or negative sizes.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static int getDeviceShortDimension() {
		android.util.DisplayMetrics metrics = AppResource.getInstance().getResources().getDisplayMetrics();
		// Gives the smaller side of the display in pixels, which stays the same in portrait and in
		// landscape.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/** The image with its mirror image fading out below it. */
	public static Bitmap createReflectedImage(Bitmap original) {
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Takes the lower half of the image flipped vertically; for a 100x200 image the reflection
		// is 100x100 and the result is 100x304 (200 + 100 + 4).
		Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
		Bitmap result = Bitmap.createBitmap(width, height + height / 2 + REFLECTION_GAP, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + REFLECTION_GAP, null);
		// The flipped copy is recycled once it has been drawn into the result, because nothing
		// else holds it.
		reflection.recycle();
		Paint paint = new Paint();
		// The gradient runs from alpha 0x70 at the bottom edge of the original down to 0 at the
		// bottom of the result.
		paint.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP));
		// With DST_IN, the pixels already drawn keep only the gradient's alpha, so the reflection
		// fades out while the original above it stays untouched.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight(), paint);
		return result;
	}

	/**
	 * The pixels value is the corner radius in pixels; the output has the same size as the input
	 * bitmap.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// The rounded rectangle drawn first acts as a mask, and SRC_IN keeps the bitmap's pixels
		// only where that mask is opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
