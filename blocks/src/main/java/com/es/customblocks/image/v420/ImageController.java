/*
 * Shows an image block's caption and picture for the current position. The picture comes from a
 * bundled resource, a long path given to AppImage.getDBImage, a content URI, or Universal Image
 * Loader. The view tag under R.string.app_name holds the hash of the last externally loaded path,
 * so repeat refreshes skip reloading, and the other sources clear the tag. Loader results pass
 * through ESBitmapDisplayer, which sets the bitmap and plays the block's appearance animation.
 */
package com.es.customblocks.image.v420;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.elrevio.R;
import com.elrevio.controllers.blocks.ImageV4_01Controller;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ImageV4_01Block;
import com.elrevio.util.AppImage;
import com.elrevio.util.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class ImageController extends ImageV4_01Controller {

    public ImageController(Block block) {
        super(block);

    }

    @Override
    protected int getVersion() {
        return 420;
    }

    @Override
    public void refreshView(boolean blankDataOnScroll) {
        // While blanking during scroll only the caption is cleared; the image and its tag are left
        // alone.
        if(blankDataOnScroll) {
            if (mCaption != null) {
                mCaption.setText("");
            }
        } else {
            ImageV4_01Block block = (ImageV4_01Block) getBlock();

            if (mCaption != null) {
                mCaption.setText(block.getCaption(getCurrentPositionFromEventListener()));
            }

            String imagePath = block.getImageSource(getCurrentPositionFromEventListener());

            // Clearing the tag lets the next external path load even if it equals the previous
            // one.
            if (TextUtils.isEmpty(imagePath)) {
                imageView.setTag(R.string.app_name, null);
                imageView.setImageDrawable(null);
            } else if(imagePath.contains("://")) {
                loadExternalImage(imagePath);
            } else {
                int imgId = AppImage.getResourceId(imagePath);
                // The code treats -1 as no bundled image matching the name.
                if (imgId != -1) {
                    imageView.setTag(R.string.app_name, null);
                    imageView.setImageResource(imgId);
                } else if (imagePath.length() >= 2000) {
                    imageView.setTag(R.string.app_name, null);
                    imageView.setImageBitmap(AppImage.getDBImage(imagePath));
                } else {
                    loadExternalImage(imagePath);
                }
            }
        }
    }

    @Override
    public BitmapDisplayer getBitmapDisplayer() {
        // Uses the block's current animation, which is null for "none"; animate then does nothing.
        return new ESBitmapDisplayer(((ImageBlock)block).getAnimation());
    }

    private void loadExternalImage(String imagePath) {
        // If BitmapUtil returns null, the original path is kept.
        String imgPath = BitmapUtil.getImagePathForImageLoader(mContext, imagePath);
        if(imgPath != null) {
            imagePath = imgPath;
        }

        Object obj = imageView.getTag(R.string.app_name);
        // Loads only when no hash is stored or the hash differs. For example, two refreshes with
        // the same path store its hash on the first and do nothing on the second.
        if(obj == null || imagePath.hashCode() != ((Integer) obj).intValue()) {
            imageView.setTag(R.string.app_name, imagePath.hashCode());
            if (imagePath.startsWith("content://")) {
                imageView.setImageURI(Uri.parse(imagePath));
            } else {
                ImageLoader.getInstance().displayImage(imagePath,
                        imageView, mDisplayOptions, mSimpleImgLoadingListener);
            }
        }
    }

    /**
     * Sets the loaded bitmap, then animates only for load sources whose flag is true. The
     * one-argument constructor passes true for all three, so network, disk-cache and memory-cache
     * loads all animate.
     */
    private class ESBitmapDisplayer implements BitmapDisplayer {
        private final boolean animateFromNetwork;
        private final boolean animateFromDisk;
        private final boolean animateFromMemory;
        private final Animation animation;

        public ESBitmapDisplayer(Animation animation) {
            this(animation, true, true, true);
        }

        public ESBitmapDisplayer(Animation animation, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
            this.animation = animation;
            this.animateFromNetwork = animateFromNetwork;
            this.animateFromDisk = animateFromDisk;
            this.animateFromMemory = animateFromMemory;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            // The bitmap is set before the animation starts, so the animation plays on the new
            // image.
            imageAware.setImageBitmap(bitmap);
            if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK) ||
                    (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE) ||
                    (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
                animate(imageAware.getWrappedView(), animation);
            }
        }

        public void animate(View imageView, Animation animation) {
            // getWrappedView may return null, and "none" yields a null animation; either one skips
            // the animation.
            if (imageView != null && animation != null) {
                imageView.startAnimation(animation);
            }
        }
    }
}
