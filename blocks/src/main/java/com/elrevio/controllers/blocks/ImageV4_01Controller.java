/*
 * Builds the view for an ImageV4_01Block, with an optional loading animation, placeholder,
 * overlay, caption, badge and tap handler, and fills it in refreshView from the block's source at
 * the current position. getViewLayout picks a pinch-zoom layout or a plain one and builds
 * DisplayImageOptions and the loading listener once; refreshView reuses both fields for every
 * load. refreshView checks the path in order: an empty path clears the image, then it tries a
 * bundled resource, then DB image data for very long strings, then a content URI set directly, and
 * otherwise passes the path to Universal Image Loader. Blanking on scroll clears only the caption.
 */
package com.elrevio.controllers.blocks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ImageV4_01Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.AppImage;
import com.elrevio.util.BitmapUtil;
import com.elrevio.views.AnimatedImageView;
import com.elrevio.views.BadgeView;
import com.elrevio.views.ImageView2;
import com.elrevio.views.TextComponent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image viewer for ImageV4_01Block, loading images through the Universal
 * Image Loader library.
 */
public class ImageV4_01Controller extends BlockViewController {

	private static final String TAG = ImageV4_01Controller.class
			.getSimpleName();

	protected ImageView2 imageView;
	/**
	 * Null unless the block has captions, so refreshView checks it before each use.
	 */
	protected TextComponent mCaption;
	/**
	 * Set only when a loading image is configured, which is also the only case where the listener
	 * that uses it exists.
	 */
	protected AnimatedImageView mLoader;
	protected SimpleImageLoadingListener mSimpleImgLoadingListener;
	/**
	 * Built once in getViewLayout; refreshView must not load through the image loader before that.
	 */
	protected DisplayImageOptions mDisplayOptions;

	public ImageV4_01Controller(Block b) {
		super(b);
	}

	@Override
	public Bitmap getCurrentImage() {
		// Reads the bitmap back from the image view through the inherited helper.
		return getBitmapFromLayout(imageView);
	}

	@Override
	public void blankDataOnScroll() {
		// During scrolling only the caption is cleared; the image stays as it is.
		refreshView(true);
	}

	@Override
	public void refreshView() {
		refreshView(false);
	}

	@Override
	protected View getViewLayout(AppViewControllerActivity context,
			boolean usedInListContainer) {
		ImageV4_01Block block = (ImageV4_01Block) getBlock();

		DisplayImageOptions.Builder dispalyImgBuilder = new DisplayImageOptions.Builder();
		// Images are cached in memory and on disk. When the block keeps the last image, the view
		// is not reset, so the old bitmap stays until the new one arrives.
		dispalyImgBuilder.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(! block.keepLastImageBeforeLoading());

		// Any non-null appearance animation gets the same 700 ms fade; its value is not examined.
		if (block.getAppearanceAnimation() != null) {
			dispalyImgBuilder.displayer(getBitmapDisplayer());
		}

		final int imageLayout;
		// Both layouts are read through the same ids, R.id.image and R.id.loading.
		if (block.enablePinchToZoom()) {
			imageLayout = R.layout.image_touch_w_loader;
		} else {
			imageLayout = R.layout.image_w_loader;
		}

		FrameLayout layout = (FrameLayout) context.getLayoutInflater().inflate(
				imageLayout, null);

		imageView = (ImageView2) layout.findViewById(R.id.image);
		// The version number from getVersion is passed along with the block's crop and gravity.
		imageView.setCropGravity(getVersion(), block.getImageSourceCrop(), block.getImageSourceGravity());

		String loadingImg = block.getLoadingImage();
		String placeHolderImg = block.getPlaceHolderImage();

		if (loadingImg != null || placeHolderImg != null) {
			if (loadingImg != null) {
				mLoader = (AnimatedImageView) layout.findViewById(R.id.loading);
				mLoader.setImageResource(AppImage.getResourceId(loadingImg));
				// Show a transparent image while loading so the loading
				// animation behind it stays visible
				dispalyImgBuilder.showImageOnLoading(R.drawable._transparent);

				// Shows the loading animation while the image is being
				// loaded and hides it when loading ends
				mSimpleImgLoadingListener = new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mLoader.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// A failure type outside the five cases leaves the message null.
						String message = null;
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						}

						LogMgr.debug(TAG, message);
						mLoader.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						mLoader.setVisibility(View.GONE);
					}
				};
			}

			if (placeHolderImg != null) {
				// The placeholder image is shown for empty URIs and on failure
				int placeHolderId = AppImage
						.getResourceId(placeHolderImg);

				dispalyImgBuilder.showImageForEmptyUri(placeHolderId);

				dispalyImgBuilder.showImageOnFail(placeHolderId);
			}
		}
		// Built once; later changes to the block do not reach these options until getViewLayout
		// runs again.
		mDisplayOptions = dispalyImgBuilder.build();

		String overlayImage = block.getOverlayImage();
		if (!TextUtils.isEmpty(overlayImage)) {
			ImageView2 mOverlayImg = new ImageView2(context);
			mOverlayImg.setCropGravity(getVersion(), block.getOverlayImageCrop(), block.getOverlayImageGravity());
			mOverlayImg.setImageResource(AppImage.getResourceId(overlayImage));
			// Added after the layout's existing children, so the FrameLayout draws the overlay on
			// top of the image.
			layout.addView(mOverlayImg);
		}

		if (block.hasCaptions()) {
			View captionLayout = LayoutInflater.from(mContext).inflate(
					R.layout.captions_top_or_bottom, null);
			layout.addView(captionLayout);

			// The inflated layout has both a top and a bottom caption; only the chosen one is made
			// visible and styled.
			mCaption = (TextComponent) captionLayout
					.findViewById(block.isCaptionBottom() ? R.id.caption_bottom
							: R.id.caption_top);

			mCaption.setVisibility(View.VISIBLE);
			mCaption.setFontSpec(block.getCaptionFontSpec());
			mCaption.setBorder(block.getCaptionBorderWidth(),
					block.getCaptionBorderColor(),
					block.getCaptionCornerRadius(),
					block.getCaptionHorizontalInset());
			mCaption.setLines(block.getCaptionNumberOfLines());
			mCaption.setBackgroundColor(block.getCaptionBackgroundColor());
		}

		DataSourcePath path = block.getBadgeDataSourcePath();
		if (path != null) {
			BadgeView badge = new BadgeView(context, path,
					block.getBadgeFormatExpression(), block.getBadgeFontSpec(),
					block.getBadgeBackgroundImage());
			badge.setBadgeMargin(block.getBadgePositionLeft(),
					block.getBadgePositionTop(), block.getBadgePositionRight(),
					block.getBadgePositionBottom());
			layout.addView(badge);
		}

		// The tap listener is attached only outside list containers and only when the block
		// handles "tap".
		if (!usedInListContainer && block.handlesEvent("tap")) {
			imageView.setOnClickListener(onClickededListener);
		}

		setLayoutBackground(context, layout, block);

		return layout;
	}

	protected int getVersion() {
		// Passed to every setCropGravity call in getViewLayout.
		return 410;
	}

	public BitmapDisplayer getBitmapDisplayer() {
		// Fade-in lasting 700 ms, used when the block has an appearance animation.
		return new FadeInBitmapDisplayer(700);
	}

	public void refreshView(boolean blankDataOnScroll) {
		if (blankDataOnScroll) {
			if (mCaption != null) {
				mCaption.setText("");
			}
		} else {
			ImageV4_01Block block = (ImageV4_01Block) getBlock();

			if (mCaption != null) {
				// The same event-listener position selects both the caption and the image source.
				mCaption.setText(block
						.getCaption(getCurrentPositionFromEventListener()));
			}

			String imagePath = block
					.getImageSource(getCurrentPositionFromEventListener());
			if (TextUtils.isEmpty(imagePath)) {
				imageView.setImageDrawable(null);
			} 
			else {
				int imgId = AppImage.getResourceId(imagePath);
				// -1 means the path is not a bundled resource. Then a string of 2000 or more
				// characters, for example one of 2500, is decoded as DB image data; anything
				// shorter is treated as a path.
				if (imgId != -1) {
					imageView.setImageResource(imgId);
				} else if (imagePath.length() >= 2000) {
					// Very long values are treated as image data from the DB
					// rather than as a path
					imageView.setImageBitmap(AppImage.getDBImage(imagePath));
				} 
				else {
					// Convert the path into the form passed to the image loader
					String imgPath = BitmapUtil.getImagePathForImageLoader(
							mContext, imagePath);
					// When the conversion yields null, the original path is kept.
					if (imgPath!=null)
						imagePath = imgPath;
					// content:// URIs are set on the view directly instead of
					// going through the image loader
					if (imagePath.startsWith("content://"))
						imageView.setImageURI(Uri.parse(imagePath));
					else
					ImageLoader.getInstance().displayImage(imagePath,
							imageView, mDisplayOptions,
							mSimpleImgLoadingListener);
				}
			}
		}
	}

	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		// The default build is outside a list container, so a tap handler can be attached.
		return getViewLayout(context, false);
	}

	private View.OnClickListener onClickededListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reports the event first, then lets the block run its "tap" action on the tapped
			// view, passing the block's double-tap setting.
			eventTriggered();
			block.handleEvent(mContext, "tap", v,
					block.isDisableDoubleTap());
		}
	};
}
