/*
 * Base list adapter that fills ESImageView items from a shared bitmap cache and, on a cache miss,
 * asks the cache to fetch the image and waits for the reply on the cache's message bus. The
 * constructor registers a receiver under this adapter's bus key and close() removes it, so close()
 * should be called once the adapter is done. setImage tags the view with its URL and starts
 * setImageDownload; a hit is shown at once, while a miss becomes a ThumbnailMessage whose reply
 * reaches the receiver. Every bitmap reaches the view through setImageToView, which posts the
 * final view update to the UI thread.
 */
package com.elrevio.views;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.thumbnail.ThumbnailMessage;
import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.BitmapUtil;

import java.lang.ref.SoftReference;

public abstract class ImageCacheBaseAdapter extends BaseAdapter {

    private static final String TAG = ImageCacheBaseAdapter.class.getSimpleName();

    /**
     * Handles a finished fetch by reading the cache again for the message's URL, then either
     * showing that bitmap or setting level 1, the level used for every failure in this class.
     */
    private AbstractBus.Receiver<ThumbnailMessage> onCache = new AbstractBus.Receiver<ThumbnailMessage>() {
        public void onReceive(ThumbnailMessage message) {
            final ESImageView image = message.getImageView();
            // Views are recycled, so a late result is applied only if the view's tag still matches
            // this URL. ESImageView.setTag(String) keeps the URL's hash code, which getTag
            // returns, so the tag is compared with the URL's hash code.
            if (image != null && image.getTag() != null && image.getTag().equals(message.getUrl().hashCode())) {
                // The cache holds SoftReferences, so the bitmap may already be reclaimed even
                // after a fetch; a missing entry and a cleared reference both lead to level 1.
                SoftReference<Bitmap> ref = (SoftReference<Bitmap>) AppResource.getInstance().getCache().get(message.getUrl());
                Bitmap bitmap = null;
                if (ref != null)
                    bitmap = ref.get();
                if (bitmap == null) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image.setLevel(1);
                        }
                    });
                } else {
                    setImageToView(image, message.getUrl(), bitmap, message.getCrop(), message.getGravity());
                }
            }
            // prevent memory leak
            message.setImageView(null);
        }
    };

    /**
     * Until close() runs, the bus keeps the anonymous receiver, and through it this adapter,
     * reachable.
     */
    public ImageCacheBaseAdapter() {
        AppResource.getInstance().getCache().getBus().register(getBusKey(), onCache);
    }

    public void close() {
        AppResource.getInstance().getCache().getBus().unregister(onCache);
    }

    protected boolean setImage(ESImageView image, String imageUrl, boolean updateImages,
            String crop, String gravity) {
        boolean isSet = true;
        // Only strings containing a scheme separator count as URLs; anything else returns false
        // and leaves the view and its tag untouched, while updateImages false sets the tag but
        // loads nothing.
        if (imageUrl.contains("://")) {
            if (image != null) {
                image.setTag(imageUrl);
            }
            if (updateImages) {
                setImageDownload(image, imageUrl, crop, gravity);
            }
        } else {
            isSet = false;
        }
        return isSet;
    }

    public void setImageDownload(final ESImageView image, String imageUrl, String crop, String gravity) {
        // A null or empty URL sets level 1 directly without touching the cache.
        if (TextUtils.isEmpty(imageUrl)) {
            if (image != null) {
                image.setLevel(1);
            }
        } else {
            SoftReference<Bitmap> ref = (SoftReference<Bitmap>) AppResource.getInstance().getCache().get(imageUrl);
            Bitmap bitmap = null;
            if (ref != null)
                bitmap = ref.get();
            if (bitmap != null) {
                setImageToView(image, imageUrl, bitmap, crop, gravity);
            } else {
                // The message carries this adapter's bus key so the reply comes back to the
                // receiver registered in the constructor; view, crop and gravity travel with it
                // for setImageToView.
                ThumbnailMessage msg = AppResource.getInstance().getCache().getBus().createMessage(getBusKey());
                msg.setImageView(image);
                msg.setUrl(imageUrl);
                msg.setCrop(crop);
                msg.setGravity(gravity);
                try {
                    AppResource.getInstance().getCache().notify(msg.getUrl(), msg);
                } catch (Throwable e) {
                    if (image != null) {
                        image.setLevel(1);
                    }
                    LogMgr.info(TAG, "Exception trying to fetch image" + e.getMessage());
                }
            }
        }
    }

    protected boolean setImage(ESImageView image, String imageUrl, String crop, String gravity) {
        return setImage(image, imageUrl, true, crop, gravity);
    }

    /**
     * The same toString() value is used for registration and for each message, so it must not
     * change while the adapter is registered.
     */
    private String getBusKey() {
        return this.toString();
    }

    private void setImageToView(final ESImageView image, final String imageUrl, final Bitmap bitmap,
            final String crop, final String gravity) {
        try {
            Bitmap resultBitmap = bitmap;
            if (image.getRoundCornerPx() > 0) {
                resultBitmap = BitmapUtil.getRoundedCornerBitmap(bitmap, image.getRoundCornerPx());
            }
            // A copy is made only for views on the recycle list, in ARGB_8888 when reflection is
            // on and ARGB_4444 otherwise; other views get the cached or rounded bitmap itself.
            Bitmap.Config bitmapConfig = (image.isReflectionEnabled()) ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.ARGB_4444;
            final Bitmap displayBitmap = (image.isAddToRecycleList()) ? resultBitmap
                    .copy(bitmapConfig, false) : resultBitmap;
            // The view is changed only inside runOnUiThread, since this method is reached both
            // from adapter calls and from the bus receiver.
            getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    image.setImage(imageUrl, displayBitmap, crop, gravity);
                }
            });
        } catch (OutOfMemoryError e) {
            // Rounding or copying can run out of memory on large bitmaps; the error is logged and
            // the view shows level 1 instead.
            LogMgr.error( TAG, "Out of Memory! " + imageUrl);
            getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    image.setLevel(1);
                }
            });
        }
    }

    protected abstract AppViewControllerActivity getActivityContext();
}
