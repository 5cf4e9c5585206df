/*
 * Loads bitmaps by name, path or inline base-64 data and builds state-list and gradient drawables
 * for touch and focus feedback. getImageWithPath first checks a soft-reference cache keyed by the
 * path's hash. On a miss it tries base-64 decoding for very long strings, then a drawable resource
 * found through getResourceId, then an asset, then an absolute file, and caches whatever it finds.
 * getDBImage(String) keeps its own LRU cache and downsamples to the device's short screen side.
 * The state-list builders register bitmaps with the activity's recycle list and omit focused and
 * selected states when AIManager.isIris2Device() is true. setCropGravity maps crop and
 * compass-letter gravity settings onto an ImageView.
 */
package com.elrevio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.scripts.ESImageMap;
import com.elrevio.thirdparty.ai.AIManager;
import com.elrevio.views.ESImageView;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class AppImage
{
  private static final String TAG = AppImage.class.getSimpleName();

  /**
   * Capacity argument given to both the path cache and the DB image cache.
   */
  private static final int BASE_CACHE_SIZE = 15;

  /**
   * Memoises getResourceId by the name exactly as passed in, before alias mapping; a stored -1
   * records a lookup that already failed, so the reflective field search is not repeated for that
   * name.
   */
  private static final HashMap<String, Integer> ImageResourceId = new HashMap<String, Integer>();
  /**
   * Decoded bitmaps are held through SoftReference so the garbage collector may clear them under
   * memory pressure. Keys are String.hashCode values of the path, or of path + "_reflected" for
   * mirrored variants, so both forms sit side by side.
   */
  private static final KeyValueCache<Integer, SoftReference<Bitmap>> AppImageValuesByPath = new KeyValueCache<Integer, SoftReference<Bitmap>>(BASE_CACHE_SIZE);

  /**
   * Holds only the results of getDBImage(String), keyed by the decimal text of the data's hash; it
   * is separate from AppImageValuesByPath, so the same data loaded through the other getDBImage is
   * decoded and cached again there.
   */
  private static final LRULimitedMemoryCache DBImageCache = new LRULimitedMemoryCache(BASE_CACHE_SIZE);

  /**
   * Convenience form with no target view, zero size, scaling on and no reflection.
   */
  public static Bitmap getImageWithPath(String path)
  {
    return getImageWithPath(null, path, 0, 0);
  }

  /**
   * Scaling stays on; enableReflection selects the mirrored variant and its separate cache key.
   */
  public static Bitmap getImageWithPath(String path, boolean isReflectionEnabled)
  {
    return getImageWithPath(null, path, 0, 0, true, isReflectionEnabled);
  }

  public static Bitmap getImageWithPath(ESImageView imageView, String path, int width, int height)
  {
    return getImageWithPath(imageView, path, width, height, true);
  }

  public static Bitmap getImageWithPath(ESImageView imageView, String path, int width, int height, boolean scaleImg)
  {
    return getImageWithPath(imageView, path, width, height, scaleImg, false);
  }

  /**
   * Returns null for a null path, for a string that no loader recognises, or when decoding runs
   * out of memory; an OutOfMemoryError is logged and swallowed rather than rethrown.
   */
  public static Bitmap getImageWithPath(ESImageView imageView, String path, int width, int height, boolean scaleImg, boolean enableReflection)
  {
    Bitmap bitmap = null;

    if (path != null)
    {
      Bitmap image = null;
      int hashCode;

      if (enableReflection)
      {
        // Reflected images get their own key, so a plain request for the same path never returns
        // the mirrored bitmap.
        hashCode = (path + "_reflected").hashCode();
      }
      else
      {
        hashCode = path.hashCode();
      }

      SoftReference<Bitmap> ref = AppImageValuesByPath.get(hashCode);

      if (ref != null)
      {
        image = ref.get();
      }

      // A recycled bitmap can no longer be drawn, so a cached but recycled entry counts as a miss
      // and is loaded again.
      if (image != null && image.isRecycled())
      {
        image = null;
      }

      // long paths are treated as base-64 encoded image data
      if(image == null && path.length() >= 2000)
      {
        // On success getDBImage has already stored the bitmap under this same hashCode; if it
        // returns null, the string is still tried below as a resource, asset or file name.
        image = getDBImage(imageView, path, hashCode, scaleImg);
      }

      if (image == null)
      {
        try
        {
          // Resource lookup comes first, e.g. "icon_home.png" resolves R.drawable.icon_home; -1
          // means no such drawable, so the asset library is tried instead.
          int resId = getResourceId(path);

          if (resId > -1)
          {
            image = BitmapFactory.decodeResource(AppResource.getInstance().getResources(), resId);
          }
          else
          {
            image = BitmapUtil.getBitmapFromAsset(path);
          }

          // Only absolute paths are read from the filesystem, and only after both the resource and
          // the asset lookups gave nothing.
          if (image == null && path.startsWith("/"))
          {
            image = BitmapFactory.decodeFile(path);
          }

          // Mirroring applies only to images loaded in this block, not to base-64 data decoded
          // above.
          if (enableReflection && image != null)
          {
            Bitmap origBitmap = image;

            image = BitmapUtil.createReflectedImage(image);

            // Only the result of createReflectedImage is cached and returned, so the source bitmap
            // is recycled here to free its memory.
            origBitmap.recycle();
          }

          if (image != null)
          {
            AppImageValuesByPath.put(hashCode, new SoftReference<Bitmap>(image));
          }
        }
        catch (OutOfMemoryError e)
        {
          LogMgr.error(TAG, e);
        }
      }

      if (image != null)
      {
        bitmap = AppImageValuesByPath.get(hashCode).get();
      }
    }

    return bitmap;
  }

  /**
   * Note: this code uses a different cache
   *
   * @param imgPath
   * @return
   */
  public static Bitmap getDBImage(String imgPath)
  {
    Bitmap image = null;

    // check for invalid path
    if (TextUtils.isEmpty(imgPath))
    {
      return image;
    }
    else
    {
      // Keys are the decimal text of the string's hashCode rather than the long data itself.
      String hash = String.valueOf(imgPath.hashCode());

      // find image in cache
      image = DBImageCache.get(hash);

      // image not found in cache -- get from db
      if (image == null)
      {

        // get short dimension of this device
        int shortDimension = BitmapUtil.getDeviceShortDimension();

        try
        {
          // get bytes of image file from db
          byte[] imageBytes = Base64.decodeFast(imgPath.replaceAll("\n", ""));

          if (imageBytes != null && imageBytes.length > 0)
          {
            // define options for bitmap stream decoding
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inTempStorage = new byte[17408];
            // The first pass decodes bounds only: it yields no bitmap but fills outWidth and
            // outHeight, which decide the sample size before the real decode.
            opt.inJustDecodeBounds = true;
            image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opt);

            opt.inJustDecodeBounds = false;

            // Holds the smaller of the image's two sides, which is matched against the device's
            // short dimension.
            int outWidth = opt.outWidth < opt.outHeight ? opt.outWidth : opt.outHeight;

            // define sample size based on the ratio of screen to image dimensions
            if (shortDimension < outWidth)
            {
              // Integer division gives the subsample factor: a 3000x2400 image on a device whose
              // short side is 1080 gives 2400 / 1080 = 2, so the decode keeps every second pixel,
              // whereas 1600 / 1080 = 1 leaves inSampleSize at its default.
              int inSample = outWidth / shortDimension;

              if (inSample > 1)
              {
                opt.inSampleSize = inSample;
              }
            }

            // extract image and add to cache
            image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opt);

            DBImageCache.put(hash, image);
          }
        }
        catch (OutOfMemoryError e)
        {
          // The method then returns null, because the bounds-only pass leaves image null and no
          // bitmap was assigned after it.
          LogMgr.error(TAG, "Failed to allocate memory for base-64 image: " + e.getLocalizedMessage());
        }
      }
    }

    return image;
  }

  /**
   * Decodes inline base-64 data at full size, optionally resizes it, and stores it in
   * AppImageValuesByPath under the caller's hashCode, which getImageWithPath and setCropGravity
   * derive from the path. The loop allows one retry: a break follows any attempt that produced
   * bytes, so a second pass happens only after an OutOfMemoryError or empty decoded data.
   */
  public static Bitmap getDBImage(ESImageView imageView, String path, int hashCode, boolean scaleImg)
  {
    Bitmap image = null;

    for(int i=0; i<2; i++)
    {
      try
      {
        // get bytes of image file from db
        byte[] imageBytes = Base64.decodeFast(path.replaceAll("\n", ""));

        if (imageBytes != null && imageBytes.length > 0)
        {
          // define options for bitmap stream decoding
          BitmapFactory.Options opt = new BitmapFactory.Options();
          opt.inTempStorage = new byte[17408];

          // extract image and add to cache
          image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opt);

          if (image != null)
          {
            // App scaling resizes each side through getScaledDimension, and the unscaled decode is
            // recycled once the resized copy exists; a scale of exactly 1 skips the copy.
            if (scaleImg && AppResource.getInstance().getScale() != 1)
            {
              Bitmap imageResize = Bitmap.createScaledBitmap(image, AppResource.getInstance().getScaledDimension(image.getWidth()), AppResource.getInstance().getScaledDimension(image.getHeight()), true);
              image.recycle();
              image = imageResize;
            }

            // Further shrinks to the view's custom size only for views cropped as "scale" with
            // auto scale-down on; the previous bitmap is recycled only when getScaledBitmap
            // returned a replacement.
            if(imageView != null && "scale".equalsIgnoreCase(imageView.getImageCrop()) && imageView.isAutoScaleDown())
            {
              Bitmap tmpBmp = ESImageView.getScaledBitmap(image, imageView.getCustomWidth(), imageView.getCustomHeight());

              if(tmpBmp != null)
              {
                image.recycle();
                image = tmpBmp;
              }
            }

            AppImageValuesByPath.put(hashCode, new SoftReference<Bitmap>(image));
          }
          else
          {
            // Nothing is cached in this case, so the next request for the same data decodes it
            // again.
            LogMgr.error(TAG, "Invalid DB Image: " + path);
          }

          break;
        }
      }
      catch (OutOfMemoryError e)
      {
        LogMgr.error(TAG, "url: " + path + " " + e.getMessage());
      }
    }

    return image;
  }

  /**
   * The image is looked up by name through getImageWithPath.
   */
  public static final StateListDrawable getStateListDrawable(AppViewControllerActivity context, String imageName) {
    return getStateListDrawable(context, null ,imageName);
  }

  /**
   * Builds normal, focused and pressed drawables from one bitmap. The image is first copied to an
   * immutable ARGB_8888 bitmap, and that copy, not the cached bitmap, goes into the drawable and
   * onto the activity's recycle list. Focused and pressed variants are tinted with the app's focus
   * and selected colours. Returns null when no bitmap is passed and the name does not load.
   */
  public static final StateListDrawable getStateListDrawable(AppViewControllerActivity context, Bitmap image ,String imageName)
  {
    StateListDrawable drawable = null;

    if(null == image) {
      image = AppImage.getImageWithPath(imageName);
    }

    if (image != null) {
      image = image.copy(Bitmap.Config.ARGB_8888, false);
      BitmapDrawable imagePressed = null;
      BitmapDrawable imageFocused = null;
      Bitmap imageSelectedBitmap = AppImage.getColorFilteredSelectedBitmap(image);
      Bitmap imageFocusedBitmap = AppImage.getColorFilteredFocusBitmap(image);

      if (imageSelectedBitmap != null) {
        imageFocused = new BitmapDrawable(context.getResources(), imageFocusedBitmap);
        imagePressed = new BitmapDrawable(context.getResources(), imageSelectedBitmap);
      }

      drawable = getStateListDrawable(context, new BitmapDrawable(context.getResources(), image), imageFocused, imagePressed);
    }

    return drawable;
  }

  /**
   * Returns the state list drawable with specified images
   * @param context
   * @param image
   * @param imageFocused
   * @param imagePressed
   * @return state list drawable; shouldn't be null
   */
  public static final StateListDrawable getStateListDrawableNoRecycleImage(AppViewControllerActivity context, BitmapDrawable image, BitmapDrawable imageFocused, BitmapDrawable imagePressed)
  {
    // Passes recycleImage false, so the caller keeps ownership of the base image's bitmap, while
    // any supplied focused and pressed bitmaps are still registered for recycling.
    return getStateListDrawable(context, image, imageFocused, imagePressed, false);
  }

  /**
   * Applies the same fallback for missing focused or pressed images as getStateListDrawable, but
   * registers nothing for recycling and draws no Google TV outline.
   */
  public static final StateListDrawable getStateListDrawableButton402(AppViewControllerActivity context, BitmapDrawable image, BitmapDrawable imageFocused, BitmapDrawable imagePressed) {
    if (imageFocused == null && imagePressed == null) {
      imagePressed = image;
      imageFocused = image;
    } else if (imageFocused == null) {
      imageFocused = imagePressed;
    } else if (imagePressed == null) {
      imagePressed = imageFocused;
    }

    StateListDrawable stateList = new StateListDrawable();

    // A StateListDrawable uses the first entry whose states match, so pressed is added before
    // focused and selected, and the plain enabled image comes last as the fallback.
    stateList.addState(new int[]{android.R.attr.state_pressed}, imagePressed);

    if (!AIManager.isIris2Device())
    {
      stateList.addState(new int[]{android.R.attr.state_focused}, imageFocused);
      stateList.addState(new int[]{android.R.attr.state_selected}, imageFocused);
    }

    stateList.addState(new int[]{android.R.attr.state_enabled}, image);

    return stateList;
  }

  /**
   * Returns the state list drawable with specified images
   * @param context
   * @param image
   * @param imageFocused
   * @param imagePressed
   * @return state list drawable; shouldn't be null
   */
  public static final StateListDrawable getStateListDrawable(AppViewControllerActivity context, BitmapDrawable image, BitmapDrawable imageFocused, BitmapDrawable imagePressed)
  {
    // Uses recycleImage true, so the base image's bitmap also joins the activity's recycle list.
    return getStateListDrawable(context, image, imageFocused, imagePressed, true);
  }


  /**
   * Returns the state list drawable with specified images
   * @param context
   * @param image
   * @param imageFocused
   * @param imagePressed
   * @return state list drawable; shouldn't be null
   */
  private static final StateListDrawable getStateListDrawable(AppViewControllerActivity context, BitmapDrawable image, BitmapDrawable imageFocused, BitmapDrawable imagePressed, boolean recycleImage)
  {
    // The two flags mark states that were filled in with another drawable, so a bitmap shared
    // between states is registered for recycling only through its own slot. For example, with only
    // imagePressed given, imageFocused points to it and is skipped, and imagePressed is registered
    // once.
    boolean imageFocusedNull = false;
    boolean imagePressedNull = false;

    if (imageFocused == null && imagePressed == null) {
      imagePressed = image;
      imageFocused = image;
      imageFocusedNull = true;
      imagePressedNull = true;
    } else if (imageFocused == null) {
      imageFocused = imagePressed;
      imageFocusedNull = true;
    } else if (imagePressed == null) {
      imagePressed = imageFocused;
      imagePressedNull = true;
    }

    // image must be non-null whenever recycleImage is true or a fallback copied it, because its
    // bitmap is read here and below.
    if (recycleImage) {
      context.addBitmapToRecycleList(image.getBitmap());
    }
    if (!imageFocusedNull) {
      context.addBitmapToRecycleList(imageFocused.getBitmap());
    }
    if (!imagePressedNull) {
      context.addBitmapToRecycleList(imagePressed.getBitmap());
    }

    StateListDrawable stateList = new StateListDrawable();

    // on Google TV the focused state gets a white outline
    BitmapDrawable imageFocusedOutlined = imageFocused;

    // On Google TV a mutable ARGB_4444 copy of the focused bitmap gets 1-pixel white lines along
    // its four edges. The copy is also registered for recycling, and only the focused state uses
    // it, while the selected state keeps the plain image.
    if (Util.isGoogleTV())
    {
      Bitmap convertedImg = imageFocused.getBitmap().copy(Bitmap.Config.ARGB_4444, true);
      Canvas c = new Canvas(convertedImg);
      context.addBitmapToRecycleList(convertedImg);
      Paint paint = new Paint();

      paint.setColor(Color.WHITE);

      c.drawLine(0, 0, convertedImg.getWidth(), 1, paint);
      c.drawLine(0, 0, 1, convertedImg.getHeight(), paint);
      c.drawLine(convertedImg.getWidth() - 1, 0, convertedImg.getWidth(), convertedImg.getHeight(), paint);
      c.drawLine(0, convertedImg.getHeight() - 1, convertedImg.getWidth(), convertedImg.getHeight(), paint);

      imageFocusedOutlined = new BitmapDrawable(AppResource.getInstance().getResources(), convertedImg);
    }

    stateList.addState(new int[] {android.R.attr.state_pressed, }, imagePressed);
    // Iris2 devices get no focused or selected entries, so only a press changes the look.
    if (!AIManager.isIris2Device())
    {
      stateList.addState(new int[] {android.R.attr.state_focused, }, imageFocusedOutlined);
      stateList.addState(new int[] {android.R.attr.state_selected, }, imageFocused);
    }
    stateList.addState(new int[] {android.R.attr.state_enabled, }, image);

    return stateList;
  }

  /**
   * Maps checked and unchecked states to two drawables; with imageUnchecked null, both states show
   * the checked image. Every entry requires state_enabled, so a disabled box matches no entry. The
   * pairs for window-unfocused, pressed and focused come before the plain pair, but all pairs map
   * to the same two drawables, so only the checked state decides the result.
   */
  public static StateListDrawable getStateListCheckboxDrawable(AppViewControllerActivity context,
                                                               Bitmap imageChecked,
                                                               Bitmap imageUnchecked)
  {
    BitmapDrawable imgChked = new BitmapDrawable(imageChecked);
    BitmapDrawable imgUnChked = imageUnchecked == null ? imgChked : new BitmapDrawable(imageUnchecked);
    StateListDrawable sl = new StateListDrawable();

    sl.addState(new int[]{ android.R.attr.state_checked, -android.R.attr.state_window_focused, android.R.attr.state_enabled }, imgChked);
    sl.addState(new int[]{ -android.R.attr.state_checked, -android.R.attr.state_window_focused, android.R.attr.state_enabled }, imgUnChked);

    sl.addState(new int[]{ android.R.attr.state_checked, android.R.attr.state_pressed, android.R.attr.state_enabled }, imgChked);
    sl.addState(new int[]{ -android.R.attr.state_checked, android.R.attr.state_pressed, android.R.attr.state_enabled }, imgUnChked);

    sl.addState(new int[]{ android.R.attr.state_checked, android.R.attr.state_focused, android.R.attr.state_enabled }, imgChked);
    sl.addState(new int[]{ -android.R.attr.state_checked, android.R.attr.state_focused, android.R.attr.state_enabled }, imgUnChked);

    sl.addState(new int[]{ android.R.attr.state_checked, android.R.attr.state_enabled }, imgChked);
    sl.addState(new int[]{ -android.R.attr.state_checked, android.R.attr.state_enabled }, imgUnChked);

    return sl;
  }

  /**
   * Pressed shows selectedColor, while focused, selected and activated share focusColor. No
   * unconditional entry is added, so a view in none of these states draws nothing from it.
   */
  public static final StateListDrawable getStateListDrawableForAll(Drawable focusColor, Drawable selectedColor) {
    StateListDrawable stateList = new StateListDrawable();

    stateList.addState(new int[] {android.R.attr.state_pressed, }, selectedColor);
    stateList.addState(new int[] {android.R.attr.state_focused, }, focusColor);
    stateList.addState(new int[] {android.R.attr.state_selected, }, focusColor);
    stateList.addState(new int[] {android.R.attr.state_activated, }, focusColor);

    return stateList;
  }

  /**
   * Works like getStateListDrawableForAll without the activated state, and omits focused and
   * selected on Iris2 devices.
   */
  public static final StateListDrawable getStateListDrawableForList(Drawable focusColor, Drawable selectedColor) {
    StateListDrawable stateList = new StateListDrawable();

    stateList.addState(new int[] {android.R.attr.state_pressed, }, selectedColor);

    if (!AIManager.isIris2Device())
    {
      stateList.addState(new int[] {android.R.attr.state_focused, }, focusColor);
      stateList.addState(new int[] {android.R.attr.state_selected, }, focusColor);
    }

    return stateList;
  }

  /**
   * The enabled entry is appended after the others, so the pressed, focused and selected colours
   * still take priority; a null enableColor leaves no fallback entry.
   */
  public static final StateListDrawable getStateListDrawableForList(Drawable enableColor, Drawable focusColor, Drawable selectedColor)
  {
    StateListDrawable stateList = getStateListDrawableForList(focusColor, selectedColor);

    if(enableColor != null)
    {
      stateList.addState(new int[] { android.R.attr.state_enabled }, enableColor);
    }

    return stateList;
  }


  /**
   * Each state gets a freshly built gradient from the app's current colours, so no
   * GradientDrawable instance is shared between entries.
   */
  public static final StateListDrawable getStateListDrawableNavBar() {
    StateListDrawable stateList = new StateListDrawable();

    stateList.addState(new int[] {android.R.attr.state_pressed, }, getFocusColorDrawable());

    if (!AIManager.isIris2Device())
    {
      stateList.addState(new int[] {android.R.attr.state_focused, }, getFocusColorDrawable());
      stateList.addState(new int[] {android.R.attr.state_selected, }, getSelectedColorDrawable());
    }

    return stateList;
  }

  /**
   * Five top-to-bottom stops, edge, centre, centre, centre, edge, keep the centre colour across
   * the middle band and blend to the edge colour only near the top and bottom.
   */
  public static final GradientDrawable getFocusColorDrawable() {
    int edgeColor = AppResource.getInstance().getApp().getFocusColor();
    int centerColor = AppResource.getInstance().getApp().getFocusCenterColor();
    return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {edgeColor, centerColor, centerColor, centerColor, edgeColor});
  }

  public static final GradientDrawable getSelectedColorDrawable() {
    int edgeColor = AppResource.getInstance().getApp().getSelectedColor();
    int centerColor = AppResource.getInstance().getApp().getSelectedCenterColor();
    return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {edgeColor, centerColor, centerColor, centerColor, edgeColor});
  }

  /**
   * Uses the same five-stop layout as getFocusColorDrawable, with colours supplied by the caller.
   */
  public static final GradientDrawable getGradientDrawableFromSelectedColor(int edgeColor, int centerColor) {
    return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {edgeColor, centerColor, centerColor, centerColor, edgeColor});
  }

  public static final Bitmap getColorFilteredFocusBitmap(Bitmap bitmap) {
    return getColorFilteredBitmap(bitmap, AppResource.getInstance().getApp().getFocusColor());
  }

  public static final Bitmap getColorFilteredSelectedBitmap(Bitmap bitmap) {
    return getColorFilteredBitmap(bitmap, AppResource.getInstance().getApp().getSelectedColor());
  }

  /**
   * Produces a tinted copy: each output colour channel is 0.3 times the sum of the input red,
   * green and blue, plus the matching channel of color, clamped to 255, while alpha is kept. For a
   * pixel (100, 50, 150) and pure red, 0.3 x 300 = 90, which gives (255, 90, 90). The result is a
   * new ARGB_4444 bitmap with the source's density, and the source is not drawn on.
   */
  public static final Bitmap getColorFilteredBitmap(Bitmap bitmap, int color) {
    float redCoefficient = 0.3F;
    float greenCoefficient = 0.3F;
    float blueCoefficient = 0.3F;
    float[] array = new float[] {redCoefficient, redCoefficient, redCoefficient, 0.0F, Color.red(color),
        greenCoefficient, greenCoefficient, greenCoefficient, 0.0F, Color.green(color),
        blueCoefficient, blueCoefficient, blueCoefficient, 0.0F, Color.blue(color),
        0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
    ColorMatrix matrix = new ColorMatrix(array);
    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

    Bitmap convertedImg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
    convertedImg.setDensity(bitmap.getDensity());
    Canvas canvas = new Canvas(convertedImg);
    Paint paint = new Paint();
    paint.setColorFilter(filter);
    canvas.drawBitmap(bitmap, 0, 0, paint);

    return convertedImg;
  }

  /**
   * Gets the id of the a bitmap resource based on its name or alias
   *
   * Note: this cannot be used to load an image from an asset library. Use getImageWithPath instead.
   *
   * @param localImgName image name or alias
   * @return id of resource or -1 for invalid resources
   */
  public static final int getResourceId(String localImgName)
  {
    Integer id = ImageResourceId.get(localImgName);

    if(id == null)
    {
      // Aliases are resolved through ESImageMap first, but the cache entry still uses the name the
      // caller passed.
      String imgName = ESImageMap.ImageNameToFileNameMap.get(localImgName);

      if (imgName == null)
      {
        imgName = localImgName;
      }

      if(!TextUtils.isEmpty(imgName))
      {
        // Only names with an extension are looked up, and the text before the last dot must equal
        // a field of R.drawable. Names without a dot return -1 and are not cached, so each call
        // repeats the alias check.
        int idx = imgName.lastIndexOf(".");

        if(idx != -1)
        {
          try
          {
            // The field is static, hence get(null) reads its value without an instance.
            id = (Integer) R.drawable.class.getDeclaredField(imgName.substring(0, idx)).get(null);

            ImageResourceId.put(localImgName, id);
          }
          catch (Exception e)
          {
            LogMgr.info(TAG, String.format("Path: %s Exception: %s", localImgName, e));

            // cache -1 so the failing field lookup is not repeated
            ImageResourceId.put(localImgName, -1);
          }
        }
      }
    }

    return (id == null ? -1 : id);
  }

  /**
   * Shows path in iv according to imageCrop: "scale" fits and centres, "fill" crops to fill, and
   * otherwise imageGravity picks the alignment. A drawable resource is used when getResourceId
   * finds one; otherwise a path of at least 50 characters is decoded as base-64 data. The method
   * returns without changes if neither gives an image, and nothing is set when the crop does not
   * match and gravity is null.
   */
  public static void setCropGravity(ImageView iv, String path, String imageCrop, String imageGravity)
  {
    int imgId = AppImage.getResourceId(path);
    Bitmap image = null;

    if(imgId == -1)
    {
      if(path.length() >= 50)
      {
        image = AppImage.getDBImage(null, path, path.hashCode(), true);
      }

      if(image == null)
      {
        return;
      }
    }

    if ("scale".equalsIgnoreCase(imageCrop))
    {
      iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

      if(image != null)
      {
        iv.setImageBitmap(image);
      }
      else
      {
        iv.setImageResource(imgId);
      }

    }
    else if ("fill".equalsIgnoreCase(imageCrop))
    {
      iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

      if(image != null)
      {
        iv.setImageBitmap(image);
      }
      else
      {
        iv.setImageResource(imgId);
      }

    }
    else if (null != imageGravity)
    {
      int vert = Gravity.CENTER_VERTICAL;
      int hor = Gravity.CENTER_HORIZONTAL;

      // Gravity letters are compass points tested as substrings: n or s chooses top or bottom, e
      // or w chooses right or left, and anything else stays centred; n and e win when both letters
      // of a pair are present.
      if (imageGravity.contains("n"))
      {
        vert = Gravity.TOP;
      }
      else if (imageGravity.contains("s"))
      {
        vert = Gravity.BOTTOM;
      }

      if (imageGravity.contains("e"))
      {
        hor = Gravity.RIGHT;
      }
      else if (imageGravity.contains("w"))
      {
        hor = Gravity.LEFT;
      }

      int gravity = (hor | vert);

      // Centre, top-left and bottom-right map onto CENTER, FIT_START and FIT_END; every other
      // combination, e.g. "ne" giving TOP | RIGHT, takes the background path below.
      if ((vert == Gravity.CENTER_VERTICAL && hor == Gravity.CENTER_HORIZONTAL)
              || (vert == Gravity.TOP && hor == Gravity.LEFT)
              || (vert == Gravity.BOTTOM && hor == Gravity.RIGHT))
      {
        if (vert == Gravity.TOP && hor == Gravity.LEFT)
        {
          iv.setScaleType(ImageView.ScaleType.FIT_START);
        }
        else if (vert == Gravity.BOTTOM && hor == Gravity.RIGHT)
        {
          iv.setScaleType(ImageView.ScaleType.FIT_END);
        }
        else
        {
          iv.setScaleType(ImageView.ScaleType.CENTER);
        }

        if(image != null)
        {
          iv.setImageBitmap(image);
        }
        else
        {
          iv.setImageResource(imgId);
        }

      }
      else
      {
        //If corner gravity, then set background drawable and set gravity on background
        //This is the only way to preserve gravity.

        if(image != null)
        {
          iv.setBackgroundDrawable(new BitmapDrawable(iv.getResources(), image));
        }
        else
        {
          iv.setBackgroundResource(imgId);
        }

        ((BitmapDrawable) iv.getBackground()).setGravity(gravity);
      }
    }
  }
}
