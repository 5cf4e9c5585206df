/*
 * Shows a block's query results as images on a circular carousel, with an optional caption.
 * getViewLayout inflates the layout and sets up the caption text. It also wires the carousel
 * listeners, which move the query results' cursor to the tapped or selected item. refreshView
 * moves the cursor to each row in turn and collects one image, and one caption when captions are
 * shown, from the block. It then restores the cursor and hands the images to the carousel.
 * Captions are stored by index, so they line up with carousel positions.
 */
package com.elrevio.controllers.blocks;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.CircularCarouselBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.other.circularcarousel.Carousel;
import com.elrevio.other.circularcarousel.CarouselAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircularCarouselController extends BlockViewController {

	private Carousel mCarousel;
	private View mLayout;
	private QueryResults mQueryResults;
	private TextView mText;

	private List<String> mCaptions;

	public CircularCarouselController(Block block) {
		super(block);
	}

	@Override
	public CircularCarouselBlock getBlock() {
		return (CircularCarouselBlock) super.getBlock();
	}

	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		mLayout = LayoutInflater.from(context).inflate(R.layout.circularcarousel, null);
		setLayoutBackground(context, mLayout, block);
		// The caption TextView is shown only when the block has a caption. Otherwise mText stays
		// null, refreshView never builds mCaptions, and the selection listener skips captions.
		if (getBlock().hasCaption()) {
			mText = (TextView) mLayout.findViewById(R.id.text);
			mText.setVisibility(View.VISIBLE);
			FontSpec fontSpec = getBlock().getCaptionFontSpec();
			if (fontSpec != null)
			{
				mText.setTextSize(fontSpec.getPointSize());
				mText.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
				// A font color of 0 is treated as unset and is replaced by white.
				mText.setTextColor(fontSpec.getColor() == 0 ? Color.WHITE : fontSpec.getColor());
			}
			else
			{
				mText.setTextAppearance(context, R.style.Theme_TitleBarTitleTextAppearance);
			}
		}
		mCarousel = (Carousel) mLayout.findViewById(R.id.carousel_circular);
		mCarousel.setCallbackDuringFling(false);
		mCarousel.setGravity(Gravity.TOP);
		mCarousel.setOnItemClickListener(new CarouselAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(CarouselAdapter<?> parent, View view, int position, long id) {
				// Taps are ignored until a refresh has found results. Otherwise the cursor is
				// moved to the tapped row before the block's tap event is raised.
				if (mQueryResults != null) {
					mQueryResults.setCursorIndex(position);					
					block.handleEvent(mContext, "tap", view);
				}
			}
		});
		mCarousel.setOnItemSelectedListener(new CarouselAdapter.OnItemSelectedListener() {
			@Override
			public void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id) {
				// position indexes mCaptions, which refreshView fills in row order, so caption i
				// belongs to image i.
				if(mText != null) mText.setText(mCaptions.get(position));
				if (mQueryResults != null) {
					mQueryResults.setCursorIndex(position);
				}
			}
			@Override
			public void onNothingSelected(CarouselAdapter<?> parent) {
			}
		});
		return mLayout;
	}

	@Override
	public void refreshView() {
		CircularCarouselBlock block = getBlock();
		int count = 0;

		QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(block.getDataSource());
		if (queryMgr != null) {
			mQueryResults = queryMgr.getCurrentQueryResults();
			if (mQueryResults != null) {
				count = mQueryResults.getCount();
				if(mText != null) {
					mText.setText(block.getCaption());
					if (mCaptions == null)
						mCaptions = new ArrayList<String>();
					mCaptions.clear();
				}
				List<String> images = new ArrayList<String>();
				// For example, with 3 rows and the cursor on row 1, the loop sets the cursor to 0,
				// 1 and 2 and collects one image per row. The cursor is then put back on 1, so it
				// ends where it started.
				int previousCursorIndex = mQueryResults.getCursorIndex();
				for (int i = 0; i < count; i++) {
					mQueryResults.setCursorIndex(i);
					images.add(block.getImage());
					if(mCaptions != null) {
						mCaptions.add(block.getCaption());
					}
				}
				mQueryResults.setCursorIndex(previousCursorIndex);
				mCarousel.updateImages(images, getBlock().getImageHeight());
			}
		}
	}

}
