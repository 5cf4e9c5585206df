/*
 * Feeds a grid of thumbnail cells, one per row of a QueryResults, styled by a ThumbnailsBlock. The
 * constructor works out one image height and which caption view to use. getView inflates and
 * styles each new cell once and keeps its child views in a ViewHolder. On every bind it moves the
 * results' cursor to the row, reads the image, overlay and caption values from the block, and
 * hands them to updateUI. Images go through setImage, which tries the base class cache before
 * starting a load.
 */
package com.elrevio.views;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.ThumbnailsBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.AppImage;

public class ThumbnailsAdapter extends ImageCacheBaseAdapter {
	private static final String CAPTION_POSITION_BOTTOM = "Bottom";
	private AppViewControllerActivity mContext = null;
	private QueryResults mQueryResults = null;
	private ThumbnailsBlock mBlock;
	private int mImgHeight;
	private int mCaptionPositionId;
	private boolean mCenterInParent;
	
	public ThumbnailsAdapter (AppViewControllerActivity item, QueryResults queryResults, ThumbnailsBlock block) {
		super();
		mBlock = block;
		mQueryResults = queryResults;
		mContext = item;
		AppResource.getInstance();
		// Takes the screen width, subtracts the side padding and one margin more than the column
		// count, and splits the rest evenly with integer division. For example, width 720, padding
		// 10 and 10, margin 5 and 3 across gives (720 - 20 - 20) / 3 = 226; a height scale of 0.75
		// then gives mImgHeight 169 after truncation.
		int imgWidth = (AppResource.getWidth() - block.getPaddingLeft() - block.getPaddingRight() - (block.getMargin() * (block.getImageAcross() + 1))) / block.getImageAcross();
		mImgHeight = (int)(imgWidth * mBlock.getHeightScale());
		// With no captions mCaptionPositionId stays 0, which getView reads as "no caption view".
		if (mBlock.hasCaptions()) {
			// "Bottom" must match exactly, while "Inside Bottom" ignores case; any other value
			// puts the caption on top. Only the inside case centres the image in its parent.
			if (mBlock.getCaptionPosition().equals(CAPTION_POSITION_BOTTOM)) {
				mCaptionPositionId = R.id.caption_bottom;
			}
			else if (mBlock.getCaptionPosition().equalsIgnoreCase("Inside Bottom")) {
				mCaptionPositionId = R.id.caption_bottom_img;
				mCenterInParent  = true;
			}
			else {
				mCaptionPositionId = R.id.caption_top;
			}
		}
		
	}
	public int getCount() {
		return mQueryResults.getCount();
	}
	
	public Object getItem(int position) {
		return mQueryResults.getRowAtIndex(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Sizing and styling happen only when a cell is first inflated; recycled cells keep those
		// settings and only have their content rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivityContext()).inflate(R.layout.thumbnails_adapterview, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			
			 ESImageView image = (ESImageView)convertView.findViewById(R.id.img);
			holder.img = image;
			holder.overlayImg = (ImageView)convertView.findViewById(R.id.img_overlay);
			RelativeLayout.LayoutParams imgRelativeLP = (RelativeLayout.LayoutParams)convertView.findViewById(R.id.thumbnail_img).getLayoutParams();
			imgRelativeLP.height = mImgHeight;
			if (mCenterInParent){
				imgRelativeLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			String loadingImg = mBlock.getLoadingImageSource();
			if (!TextUtils.isEmpty(loadingImg)) {
				image.setLoadingImagePath(loadingImg, mBlock.getLoadingImageCrop(), mBlock.getLoadingImageGravity());
			}
			String placeHolder = mBlock.getPlaceHolderImage();
			if (!TextUtils.isEmpty(placeHolder)) {
				image.setLoadingImagePath(placeHolder, mBlock.getPlaceholderImageCrop(), mBlock.getPlaceholderImageGravity());
			}
			// Resource ids are nonzero, so a positive id means the block has captions; only the
			// chosen caption view is shown and styled.
			if (mCaptionPositionId > 0) {
				TextView caption = (TextView)convertView.findViewById(mCaptionPositionId);
				holder.caption = caption;
				caption.setBackgroundColor(mBlock.getCaptionBackgroundColor());
				caption.setVisibility(View.VISIBLE);
				caption.setLines(mBlock.getCaptionLines());
				caption.setGravity(mBlock.getCaptionGravity());
				RelativeLayout.LayoutParams capRelativeLP = 
						(RelativeLayout.LayoutParams)caption.getLayoutParams();
				// Half the block margin is added on each side, on top of the caption background
				// margins.
				capRelativeLP.leftMargin = mBlock.getCaptionBkgrdMarginLeft() + mBlock.getMargin()/2;
				capRelativeLP.topMargin = mBlock.getCaptionBkgrdMarginTop();
				capRelativeLP.rightMargin = mBlock.getCaptionBkgrdMarginRight() + mBlock.getMargin()/2;
				capRelativeLP.bottomMargin = mBlock.getCaptionBkgrdMarginBottom();
				caption.setPadding(mBlock.getCaptionTextMarginLeft(), mBlock.getCaptionTextMarginTop(), 
						mBlock.getCaptionTextMarginRight(), mBlock.getCaptionTextMarginBottom());
				FontSpec fontSpec = mBlock.getCaptionFontSpec();
				if (fontSpec != null){
					caption.setTextColor(fontSpec.getColor());
					caption.setTextSize(fontSpec.getPointSize());
					caption.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
				}
			}

		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		if (mQueryResults != null) {
			String img = null;
			String caption = null;
			String overlayImg = null;
			// The block's getters are called while the shared cursor sits on this row. The
			// previous index is put back afterwards, so other readers of the same results find the
			// cursor where they left it.
			int cursorId = mQueryResults.getCursorIndex();
			mQueryResults.setCursorIndex(position);
			img = mBlock.getImageSource();
			boolean hasOverlay = mBlock.hasOverlayImage();
			if (hasOverlay){
				overlayImg = mBlock.getOverlayImage();
			}
			if (mCaptionPositionId > 0){
				caption = mBlock.getCaption();
			}
			mQueryResults.setCursorIndex(cursorId);
			updateUI(holder, img, overlayImg, caption);
			}
		return convertView;
		}
	
	private void updateUI(ViewHolder holder, String img, String overlayImg, String caption){
		// Level 1 is used when the row has no image and level 0 when it has one; the tag records
		// the path just requested for this recycled view.
		if (TextUtils.isEmpty(img)) {
			holder.img.setLevel(1);
		}
		else {
			holder.img.setLevel(0);
			holder.img.setTag(img);
			setImage(holder.img, img, "scale", mBlock.getImageGravity());
		}
		// caption is null when the block has no captions, and overlayImg is null when it has no
		// overlay, so those views are left untouched.
		if (caption != null){
			holder.caption.setText(caption);
		}
		if (overlayImg != null){
			ImageView overlay = holder.overlayImg;
			if (!TextUtils.isEmpty(overlayImg)){
				boolean newOverlay = true;
				// The holder keeps the hash of the last overlay path so a recycled cell showing
				// the same overlay is not reloaded. 0 means nothing is loaded yet, so a path whose
				// hash is 0 is reloaded on every bind.
				if (holder.overlaySrcHash != 0){
					if (overlayImg.hashCode() == holder.overlaySrcHash){
						newOverlay = false;
					}
				}
				if (newOverlay){
					AppImage.setCropGravity(overlay, overlayImg, mBlock.getOverlayImageCrop(), mBlock.getOverlayImageGravity());
					holder.overlaySrcHash = overlayImg.hashCode();
				}
				overlay.setVisibility(View.VISIBLE);
			}
			else {
				overlay.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Only swaps the source; getCount, getItem and getView use the new results from their next
	 * call on.
	 */
	public void refresh(QueryResults queryResults){
		mQueryResults = queryResults;

	}
	
	@Override
	protected AppViewControllerActivity getActivityContext() {
		return mContext;
	}
	@Override
	protected boolean setImage(ESImageView image, String imageUrl, String crop, String gravity){
		// The base class reports whether it served the image from its cache; if it did not, a load
		// of the path is started on the view.
		if(image!=null){
			boolean isCached = super.setImage(image, imageUrl, crop, gravity);
			if(isCached==false){
				image.setImagePath(imageUrl, crop, gravity, false);
			}
		}
		return true;
	}
	
	static class ViewHolder {
		ESImageView img;
		TextView caption;
		ImageView overlayImg;
		int overlaySrcHash;
	}
}
