/*
 * Builds and refreshes the view of an image block. getViewLayout inflates a frame layout,
 * configures Universal Image Loader display options (caching, placeholders, a loading-spinner
 * listener, an animating displayer), then stacks an overlay image, a caption, a border and a badge
 * in that order. refreshView later fills the caption and image for the current position, choosing
 * between a drawable resource, AppImage.getDBImage or an external load. refreshView and
 * loadExternalImage rely on imageView, mDisplayOptions and the listener assigned in getViewLayout,
 * so the layout must be built first.
 */
package com.es.customblocks.image.v450;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.ImageV4_01Controller;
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
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageController extends ImageV4_01Controller
{
	
	public ImageController (Block block)
	{
		super (block);
	}
	@Override
	protected int getVersion()
	{
		return 450;
	}
	
	@Override
	public void refreshView (boolean blankDataOnScroll)
	{
		// While blanking on scroll, only the caption is cleared; the current image stays in place.
		if (blankDataOnScroll)
		{
			if (mCaption != null)
				mCaption.setText ("");
		}
		else
		{
			if (mCaption != null)
				mCaption.setText (getBlock().getCaption (getCurrentPositionFromEventListener()) );
			String imagePath = getBlock().getImageSource (getCurrentPositionFromEventListener());
			if (TextUtils.isEmpty (imagePath))
			{
				// Clearing the tag as well as the image means a later non-empty path is never
				// skipped by the hash check in loadExternalImage.
				imageView.setTag (R.string.app_name, null);
				imageView.setImageDrawable (null);
			}
			else
			{
				boolean isUrl = imagePath.contains ("://");
				if(isUrl)
					loadExternalImage(imagePath);
				else
				{
					int imgId = AppImage.getResourceId (imagePath);
					// AppImage.getResourceId returns -1 when the name matches no bundled resource.
					if (imgId != -1)
					{
						Drawable drawable = AppResource.getInstance().getResources().getDrawable (imgId);
						// The tag is reset so that returning later to an earlier external URL is
						// not mistaken for an image that is already shown.
						imageView.setTag (R.string.app_name, null);
						imageView.setImageDrawable (drawable);
						// Frame animations only play once they are started explicitly.
						if (drawable instanceof AnimationDrawable)
							((AnimationDrawable) drawable).start();
					}
					else if (imagePath.length() >= 2000)
					{
						// A non-resource path of at least 2000 characters is decoded by
						// AppImage.getDBImage instead of going through the image loader.
						imageView.setTag (R.string.app_name, null);
						imageView.setImageBitmap (AppImage.getDBImage (imagePath));
					}
					else
						loadExternalImage(imagePath);
				}
			}
		}
	}
	
	@Override
	public ImageBlock getBlock()
	{
		// Narrows the return type so the ImageBlock animation and border getters are reachable
		// here.
		return (ImageBlock) super.getBlock();
	}
	
	@Override
	protected View getViewLayout (AppViewControllerActivity context, boolean usedInListContainer)
	{
		ImageV4_01Block block = getBlock();
		
		final DisplayImageOptions.Builder dispalyImgBuilder = new DisplayImageOptions.Builder();
		// Images are cached in memory and on disk; when the block keeps its last image, the view
		// is not reset, so the old bitmap stays visible until the new one arrives.
		dispalyImgBuilder.cacheInMemory (true).cacheOnDisk (true).resetViewBeforeLoading (! block.keepLastImageBeforeLoading());
		
		// Because getAppearanceAnimation returns null for "none", the animating displayer is
		// installed only when an animation is configured.
		if (block.getAppearanceAnimation() != null)
			dispalyImgBuilder.displayer (getBitmapDisplayer ());
		final FrameLayout tmpFrameLayout;
		
		int imageLayout;
		
		// Either layout is expected to contain R.id.image, and R.id.loading when a loading image
		// is set.
		if (block.enablePinchToZoom())
			imageLayout = R.layout.image_touch_w_loader;
		else
			imageLayout = R.layout.image_w_loader;
		
		tmpFrameLayout = (FrameLayout) context.getLayoutInflater().inflate (imageLayout, null);
		imageView = (ImageView2) tmpFrameLayout.findViewById (R.id.image);
		imageView.setCropGravity (getVersion(), block.getImageSourceCrop (), block.getImageSourceGravity ());
		String loadingImg = block.getLoadingImage();
		String placeHolderImg = block.getPlaceHolderImage();
		if (loadingImg != null || placeHolderImg != null)
		{
			if (loadingImg != null)
			{
				mLoader = (AnimatedImageView) tmpFrameLayout.findViewById (R.id.loading);
				mLoader.setImageResource (AppImage.getResourceId (loadingImg));
				// A transparent on-loading image ensures only the separate spinner view shows
				// while loading.
				dispalyImgBuilder.showImageOnLoading (R.drawable._transparent);
				// The listener shows the spinner when loading starts and hides it on failure or
				// completion; without a loading image this listener is never created.
				mSimpleImgLoadingListener = new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingStarted (String imageUri, View view)
					{
						mLoader.setVisibility (View.VISIBLE);
					}
					
					@Override
					public void onLoadingFailed (String imageUri, View view, FailReason failReason)
					{
						
						// Failure types that no case covers leave the logged message null.
						String message = null;
						switch (failReason.getType ())
						{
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
							default:
								break;
						}
						if (LogMgr.isLoggable (Log.DEBUG))
							LogMgr.debug (this.getClass().getName(), message);
						mLoader.setVisibility (View.GONE);
					}
					
					@Override
					public void onLoadingComplete (String imageUri, View view, Bitmap loadedImage)
					{
						mLoader.setVisibility (View.GONE);
					}
				};
			}
			if (placeHolderImg != null)
			{
				int placeHolderId = AppImage.getResourceId (placeHolderImg);
				// An unresolved placeholder name falls back to R.drawable.loadingimage, which is
				// then used for both empty URIs and failed loads.
				if (placeHolderId == -1)
					placeHolderId = R.drawable.loadingimage;
				dispalyImgBuilder.showImageForEmptyUri (placeHolderId);
				dispalyImgBuilder.showImageOnFail (placeHolderId);
			}
		}
		
		// Stored for loadExternalImage, which passes these options to every loader call.
		mDisplayOptions = dispalyImgBuilder.build();
		String overlayImage = block.getOverlayImage();
		if (! TextUtils.isEmpty (overlayImage))
		{
			// The overlay is added after the inflated image, so the frame layout draws it on top.
			ImageView2 mOverlayImg = new ImageView2 (context);
			mOverlayImg.setCropGravity (getVersion(), block.getOverlayImageCrop (), block.getOverlayImageGravity ());
			mOverlayImg.setImageResource (AppImage.getResourceId (overlayImage));
			tmpFrameLayout.addView (mOverlayImg);
		}
		if (block.hasCaptions())
		{
			View captionLayout = LayoutInflater.from (mContext).inflate (R.layout.captions_top_or_bottom, null);
			tmpFrameLayout.addView (captionLayout);
			// Only the top or bottom caption view is shown and styled, according to
			// isCaptionBottom.
			mCaption = (TextComponent) captionLayout.findViewById (block.isCaptionBottom() ? R.id.caption_bottom : R.id.caption_top);
			mCaption.setVisibility (View.VISIBLE);
			mCaption.setFontSpec (block.getCaptionFontSpec());
			mCaption.setBorder (block.getCaptionBorderWidth(), block.getCaptionBorderColor(), block.getCaptionCornerRadius(), block.getCaptionHorizontalInset());
			mCaption.setLines (block.getCaptionNumberOfLines());
			mCaption.setBackgroundColor (block.getCaptionBackgroundColor());
		}
		
		// The border is a separate view with a stroked, transparent-filled rectangle laid over the
		// image, created only for a positive width on API levels above JELLY_BEAN.
		if(getBlock().getBorderWidth() > 0 && Build.VERSION.SDK_INT >Build.VERSION_CODES.JELLY_BEAN )
		{
			GradientDrawable mBackground = new GradientDrawable();
			mBackground.setShape (GradientDrawable.RECTANGLE);
			mBackground.setStroke (getBlock().getBorderWidth(), getBlock().getBorderColor());
			mBackground.setCornerRadius (getBlock().getCornerRadius());
			mBackground.setColor (Color.TRANSPARENT);
			
			View view = new View (context);
			view.setBackground (mBackground);
			
			tmpFrameLayout.addView (view);
		}
		
		// badgeDataSourcePath //badgeFormatExpression //badgeFontSpec //badgeBackgroundImage //badgePositionTop //badgePositionLeft
		DataSourcePath path = block.getBadgeDataSourcePath();
		if (path != null)
		{
			// The badge is added last among the children, so it is drawn above the overlay,
			// caption and border.
			BadgeView badge = new BadgeView (context, path, block.getBadgeFormatExpression(), block.getBadgeFontSpec(), block.getBadgeBackgroundImage());
			badge.setBadgeMargin (block.getBadgePositionLeft(), block.getBadgePositionTop(), block.getBadgePositionRight(), block.getBadgePositionBottom());
			tmpFrameLayout.addView (badge);
		}
		
		// The click listener is set here only if the layout is being used directly by a
		// view controller, not when it is instantiated by a list container.
		if (! usedInListContainer && block.handlesEvent ("tap"))
		{
			imageView.setOnClickListener (onClickededListener);
			
			// With ADA text, screen readers hear the frame's description instead of the image view
			// itself.
			if(block.hasADAText())
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // Hide the image view from accessibility services
					imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
				tmpFrameLayout.setContentDescription(block.getADAText()); // but make the text available to screen readers
			}
			
		}
		// The background is applied to the finished frame after all children have been added.
		setLayoutBackground (context, tmpFrameLayout, block);
		return tmpFrameLayout;
	}
	
	/** Handles taps on the image */
	private View.OnClickListener onClickededListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// eventTriggered runs before the "tap" event is dispatched, with the block's
			// double-tap flag passed along.
			eventTriggered();
			block.handleEvent(mContext, "tap", v, block.isDisableDoubleTap());
		}
	};
	
	@Override
	public BitmapDisplayer getBitmapDisplayer ()
	{
		// Each call creates a new displayer carrying the block's Animation, which may be null;
		// animate then skips the animation.
		return new ESBitmapDisplayer (getBlock().getAnimation());
	}
	
	/**
	 * Resolves the path through BitmapUtil, keeping the original when that returns null, then
	 * stores its hashCode in the view's tag. If a refresh comes with a path whose hash equals the
	 * stored tag, nothing is reloaded, which avoids flicker on repeated refreshes.
	 */
	private void loadExternalImage(String imagePath)
	{
		final String imgPath = BitmapUtil.getImagePathForImageLoader(mContext, imagePath);
		imagePath = (imgPath != null ? imgPath : imagePath);
		
		Object tag = imageView.getTag(R.string.app_name);
		if(tag == null || imagePath.hashCode() != ((Integer)tag).intValue())
		{
			imageView.setTag(R.string.app_name, imagePath.hashCode());
			// Content URIs bypass the image loader, so the display options, placeholders and
			// loading listener do not apply to them.
			if(imagePath.startsWith("content://")) // Content URIs are set directly
				imageView.setImageURI(Uri.parse(imagePath));
			else
				ImageLoader.getInstance().displayImage(imagePath, imageView, mDisplayOptions, mSimpleImgLoadingListener);
		}
	}
		
	/**
	 * Sets the bitmap and then runs the animation only for the load sources whose flags are
	 * enabled; the one-argument constructor enables all three sources.
	 */
	private class ESBitmapDisplayer implements BitmapDisplayer
	{
		private final boolean animateFromNetwork;
		private final boolean animateFromDisk;
		private final boolean animateFromMemory;
		private final Animation animation;
		
		public ESBitmapDisplayer (final Animation animation)
		{
			this (animation, true, true, true);
		}
		
		public ESBitmapDisplayer (final Animation animation, final boolean animateFromNetwork, final boolean animateFromDisk, final boolean animateFromMemory)
		{
			this.animation = animation;
			this.animateFromNetwork = animateFromNetwork;
			this.animateFromDisk = animateFromDisk;
			this.animateFromMemory = animateFromMemory;
		}
		
		@Override
		public void display (Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom)
		{
			imageAware.setImageBitmap (bitmap);
			// For example, a bitmap returned from MEMORY_CACHE while animateFromMemory is true is
			// animated; any source whose flag is false is shown without animation.
			if ( (animateFromNetwork && loadedFrom == LoadedFrom.NETWORK) || (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE) || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE))
			{
				animate (imageAware.getWrappedView(), animation);
			}
		}
		
		public void animate (final View imageView, final Animation animation)
		{
			// When the wrapped view is gone or no animation is configured, the bitmap is still set
			// but not animated.
			if (imageView != null && animation != null)
				imageView.startAnimation (animation);
		}
	}
	
}
