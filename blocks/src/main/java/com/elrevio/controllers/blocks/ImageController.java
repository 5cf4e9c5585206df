/*
 * Builds the view for an image block once, then fills it on each refresh. getViewLayout inflates a
 * frame holding the image and a loading indicator. It stores the image view, caption, loader,
 * loading listener and display options in fields, and adds an optional overlay, caption and tap
 * handler. refreshView then reads the current position's caption and image source and picks how to
 * show the image. getViewLayout must run before refreshView, which uses imageView and
 * mDisplayOptions.
 */
package com.elrevio.controllers.blocks;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ImageBlock;
import com.elrevio.util.AppImage;
import com.elrevio.util.BitmapUtil;
import com.elrevio.views.AnimatedImageView;
import com.elrevio.views.ImageView2;
import com.elrevio.views.TextComponent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image viewer for ImageBlock: the image source with its crop and gravity, a loading image while
 * it loads, a placeholder for an empty or failed source, an overlay image and a caption.
 */
public class ImageController extends BlockViewController {

	protected ImageView2 imageView;
	protected TextComponent mCaption;
	protected AnimatedImageView mLoader;
	protected SimpleImageLoadingListener mSimpleImgLoadingListener;
	protected DisplayImageOptions mDisplayOptions;

	public ImageController(Block block) {
		super(block);
	}

	@Override
	public ImageBlock getBlock() {
		return (ImageBlock) block;
	}

	@Override
	public Bitmap getCurrentImage() {
		return getBitmapFromLayout(imageView);
	}

	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		// Delegates with usedInListContainer false, so a tap handler can be attached when the
		// block handles taps.
		return getViewLayout(context, false);
	}

	@Override
	protected View getViewLayout(AppViewControllerActivity context, boolean usedInListContainer) {
		ImageBlock block = getBlock();
		FrameLayout layout = (FrameLayout) context.getLayoutInflater().inflate(R.layout.image_w_loader, null);

		imageView = (ImageView2) layout.findViewById(R.id.image);
		imageView.setCropGravity(0, block.getImageSourceCrop(), block.getImageSourceGravity());

		// Loaded images are cached in memory and on disk. The builder is finished only after the
		// loading and placeholder settings below are added.
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		String loadingImg = block.getLoadingImage();
		// When no loading image is configured, mLoader and mSimpleImgLoadingListener are not
		// assigned here.
		if (loadingImg != null) {
			mLoader = (AnimatedImageView) layout.findViewById(R.id.loading);
			mLoader.setImageResource(AppImage.getResourceId(loadingImg));
			// A transparent drawable fills the image view during loading, leaving the separate
			// loader view as the visible cue.
			options.showImageOnLoading(R.drawable._transparent);
			// The listener shows the loader when a load starts and hides it again on failure or
			// completion.
			mSimpleImgLoadingListener = new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					mLoader.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
					mLoader.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					mLoader.setVisibility(View.GONE);
				}
			};
		}
		String placeHolderImg = block.getPlaceHolderImage();
		if (placeHolderImg != null) {
			int placeHolderId = AppImage.getResourceId(placeHolderImg);
			// The same placeholder resource serves both an empty URI and a failed load.
			options.showImageForEmptyUri(placeHolderId).showImageOnFail(placeHolderId);
		}
		mDisplayOptions = options.build();

		if (block.hasOverlayImage()) {
			// The overlay is added after the inflated children, so the FrameLayout draws it above
			// the image.
			ImageView2 overlay = new ImageView2(context);
			overlay.setCropGravity(0, block.getOverlayImageCrop(), block.getOverlayImageGravity());
			overlay.setImageResource(AppImage.getResourceId(block.getOverlayImage()));
			layout.addView(overlay);
		}

		if (block.hasCaptions()) {
			View captionLayout = LayoutInflater.from(context).inflate(R.layout.captions_top_or_bottom, null);
			layout.addView(captionLayout);
			// The caption layout holds a top and a bottom text component; only the one chosen by
			// isCaptionBottom is made visible and styled.
			mCaption = (TextComponent) captionLayout.findViewById(block.isCaptionBottom() ? R.id.caption_bottom : R.id.caption_top);
			mCaption.setVisibility(View.VISIBLE);
			mCaption.setFontSpec(block.getCaptionFontSpec());
			mCaption.setGravity(block.getCaptionHorizontalAlignment());
			mCaption.setBorder(block.getCaptionBorderWidth(), block.getCaptionBorderColor(),
					block.getCaptionCornerRadius(), block.getCaptionHorizontalInset());
			mCaption.setLines(block.getCaptionNumberOfLines());
			mCaption.setBackgroundColor(block.getCaptionBackgroundColor());
		}

		// Inside a list container, no tap handler is set on the image.
		if (!usedInListContainer && block.handlesEvent("tap")) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					eventTriggered();
					getBlock().handleEvent(mContext, "tap", v, getBlock().isDisableDoubleTap());
				}
			});
		}

		setLayoutBackground(context, layout, block);
		return layout;
	}

	@Override
	public void refreshView() {
		// The position from the event listener selects which caption and image source apply.
		String position = getCurrentPositionFromEventListener();
		if (mCaption != null) {
			mCaption.setText(getBlock().getCaption(position));
		}

		String imagePath = getBlock().getImageSource(position);
		if (TextUtils.isEmpty(imagePath)) {
			// An empty source shows the placeholder, if any.
			ImageLoader.getInstance().displayImage(null, imageView, mDisplayOptions);
			return;
		}
		// A bundled resource is tried first, and -1 means none matches. Long values come next, and
		// anything else goes to the image loader.
		int imgId = AppImage.getResourceId(imagePath);
		if (imgId != -1) {
			imageView.setImageResource(imgId);
		} else if (imagePath.length() >= 2000) {
			// Long values are image data from a database rather than a path.
			imageView.setImageBitmap(AppImage.getDBImage(imagePath));
		} else {
			// When BitmapUtil gives no loader path, the raw value is passed to the loader
			// unchanged.
			String imgPath = BitmapUtil.getImagePathForImageLoader(mContext, imagePath);
			ImageLoader.getInstance().displayImage(imgPath != null ? imgPath : imagePath, imageView,
					mDisplayOptions, mSimpleImgLoadingListener);
		}
	}
}
