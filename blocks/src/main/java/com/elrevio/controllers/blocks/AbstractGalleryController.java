package com.elrevio.controllers.blocks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.AbstractGalleryBlock;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.views.ESImageView;
import com.elrevio.views.ImageCacheBaseAdapter;
import com.elrevio.views.ImageGalleryView;

import java.util.ArrayList;

abstract public class AbstractGalleryController extends BlockViewController 
{
	// image recycling is turned off for galleries
	private boolean mAllowImageRecycle = false; 
	
	protected  TextView mCaptionView;
	protected boolean mShowCaption = true;
	protected ESImageListRecycler mImgList;
	private ESImageView mCurrentImageView; 
	public static final String CAPTION_POSITION_BOTTOM = "Bottom";
	protected RelativeLayout mPaginationItemActivityIndicatorView;
	protected boolean mLayerShowing;
	protected boolean mDisplayPaginationLoading;

	public AbstractGalleryController(Block block, 
	                                 ImageGalleryView gallery)
	{
		super(block);
	}  
	
	public AbstractGalleryController(Block block)
	{
		super(block);
	}
	
	protected void setCaptionViewLayoutParams(TextView captionView)
	{
		
	}
	protected abstract DataSourcePath getDataSourcePath();
	protected abstract int getCaptionViewBackgroundRes();
	protected abstract AppViewControllerActivity getContext();
	protected abstract String getBlockImage();
	protected abstract boolean getNextPrevImages();
	protected abstract String getImageGravity();
	protected abstract String getImageCrop();
	protected abstract boolean disableAutoScale();
	protected abstract String getLoadingImage();
	@Override
	public abstract AbstractGalleryBlock getBlock();

	protected boolean isImageGallery() 
	{
		return false;
	}

	@Override
	public void onDestroy() 
	{
		// Drops the reference so getCurrentImage no longer returns a view from a destroyed
		// gallery.
		mCurrentImageView = null;
		if(mImgList != null)
		{
			// Empties the recycler from the front, recycling each image view so their bitmaps are
			// released.
			for(;;)
			{
				if(mImgList.size() != 0)
				{
					ESImageView iv = mImgList.remove(0);
					iv.recycle();
				}
				else
				{
					break;
				}
			}
		}
	}

	/**
	 * Only valid to call this for image galleries
	 */
	public Bitmap getCurrentImage()
	{
        // Reflects the image view last produced by getView, not necessarily the one shown on
        // screen.
        return(getBitmapFromLayout(mCurrentImageView));
	}

	/**
	 * Refreshes the view on the UI thread once the query manager of this gallery's
	 * data source has appended results.
	 */
	public void didFinishAppendWithResults(
	        QueryMgr queryMgr, 
	        QueryResults queryResults)
	{
		// Refreshes only when the reporting manager belongs to this gallery's data source, since
		// other managers also report here.
		if(queryMgr.equals(
			AppResource.getQueryMgrWithDataSourcePath(
			    getDataSourcePath())))
		{
			mContext.runOnUiThread(
				new Runnable()
				{
					public void run()
					{
						refresh();
					}
				});
		}		 
	}


	/**
	 * Keeps at most DEFAULT_SIZE image views; adding a fourth recycles and drops the oldest, so at
	 * most three bitmaps stay live.
	 */
	protected  class ESImageListRecycler extends ArrayList<ESImageView>
	{
		private static final int DEFAULT_SIZE = 3;
		private static final long serialVersionUID = 1L;

		public boolean add(ESImageView imageview)
		{
			if(size() == DEFAULT_SIZE)
			{
				ESImageView v = remove(0);
				v.recycle();
			}

			return(super.add(imageview));
		}
	}

	/**
	 * Make the parent view of the caption the size of the image 
	 * If the caption is overlaid on the image, then the caption will be "inside"
	 * the image bounds.
	 */
	protected RelativeLayout getCaptionLayout()
	{
		LayoutInflater li = LayoutInflater.from(getContext());
		RelativeLayout parentLayout = (RelativeLayout) li.inflate(R.layout.image_gallery_adapterview,  null);
		
		// Apply the right theme to the caption

		AbstractGalleryBlock block = getBlock();
		String captionPosition = block.getCaptionPosition();
		FontSpec fontSpec = block.getCaptionFontSpec();
		int id = R.id.image_gallery_textview_top;
		
		// "Bottom" is compared exactly while "inside bottom" ignores case; any other position
		// falls back to the top caption view.
		if(captionPosition.equals(CAPTION_POSITION_BOTTOM) || captionPosition.equalsIgnoreCase("inside bottom"))
			id = R.id.image_gallery_textview_bottom;

		mCaptionView = (TextView) parentLayout.findViewById(id);
		setCaptionViewLayoutParams(mCaptionView);

		if (fontSpec != null)
		{
			
			mCaptionView.setTextColor(fontSpec.getColor());
			mCaptionView.setTextSize(fontSpec.getPointSize());
			mCaptionView.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
			
		}
		
		// A throwaway view is used only to load the background resource as a drawable, which must
		// be a GradientDrawable or the cast fails.
		View v = new View(getContext());
		v.setBackgroundResource(getCaptionViewBackgroundRes());
		GradientDrawable gd = (GradientDrawable) v.getBackground();
		gd.setStroke(2, Color.GRAY);
		gd.setAlpha(128);
		gd.setColor(block.getCaptionBackgroundColor());
		mCaptionView.setBackgroundDrawable(gd);
		return(parentLayout);
	}

	private int getCaptionViewId()
	{
		String captionPosition = getBlock().getCaptionPosition();
		if(captionPosition.equals(CAPTION_POSITION_BOTTOM) || captionPosition.equalsIgnoreCase("inside bottom"))
			return(R.id.image_gallery_textview_bottom);
		return(R.id.image_gallery_textview_top);
	}

	protected void setCaption()
	{
		if(mCaptionView == null)
			return;

		int visibility = View.INVISIBLE;
		String captionString = getBlock().getCaption();

		if(captionString != null)
		{
			visibility = View.VISIBLE;
			// Turns literal backslash-n sequences from the caption data into real line breaks.
			mCaptionView.setText(captionString.replaceAll("\\\\n", "\n"));
			mCaptionView.bringToFront();
		}

		// With captions hidden the view stays invisible rather than gone, so the layout keeps its
		// space.
		if(mShowCaption == true)
			mCaptionView.setVisibility(visibility);
		else
			mCaptionView.setVisibility(View.INVISIBLE);
	}

	/**
	 * After pagination fetches more items, set the pagination loading item to normal state
	 */
	protected void setPostPaginationRetrieval()
	{
		// hide the loading image and show the tap message instead
		if(mPaginationItemActivityIndicatorView != null)
		{
			mDisplayPaginationLoading = false;
			ImageView imgView = 
				(ImageView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img);
			imgView.setVisibility(View.GONE);

			TextView tv = 
				(TextView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg);
			tv.setText(R.string.paginationTapMsg);
		}
	}

	/**
	 * View corresponding to last item in GridView that indicates we are pagination loading
	 */
	protected void setPaginationLoading()
	{
		// Needs the pagination indicator view to exist and its image drawable to be an
		// AnimationDrawable.
		mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
		ImageView img = 
			(ImageView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img);
		img.setVisibility(View.VISIBLE);
		
		AnimationDrawable frameAnimation = (AnimationDrawable) img.getDrawable();
		frameAnimation.start();

		TextView tv = (TextView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg);
		tv.setText(R.string.paginationLoadingImageGallery);
	}

	/**
	 * Adapter that renders the block's images, optionally with captions and a pagination loading item.
	 */
	protected class ImageGalleryAdapter extends ImageCacheBaseAdapter
	{
		private ImageGalleryView mGallery;
		private int mWidth;
		private int mHeight;
		private QueryResults mQueryResults;

		// potentially three images on each side of the current position
		// added to previous beyond end of adapter if doing horiz/vert scroller
		// added to next beyond beginning of adapter if doing horiz/vert scroller
		public static final int ADDED_EXTRA = 6;
		private View mPaginationLoadingView;

		/**
		 * For usage when rendering Image Galleries
		 * @param queryResults
		 */
		public ImageGalleryAdapter(QueryResults queryResults)
		{
			this(queryResults, -1 /* width */, -1 /* height */, null /* gallery */);
		}

		public ImageGalleryAdapter(
		        QueryResults queryResults,
		        int width, 
		        int height, 
		        ImageGalleryView gallery)
		{
			mGallery = gallery;
			// A zero size means wrap content; -1 from the short constructor equals MATCH_PARENT.
			mWidth = (width == 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
			mHeight = (height == 0 )? ViewGroup.LayoutParams.WRAP_CONTENT: height;
			mQueryResults = queryResults;

			// list is only useful for image galleries. we manually recycle the first item when
			// we have hit a max capacity.
			if(mImgList == null && isImageGallery())
				mImgList = new ESImageListRecycler();
		}

		public void refresh(QueryResults queryResults)
		{
			mQueryResults = queryResults;
		}

		public void setPaginationLoadingView(View view)
		{
			mPaginationLoadingView = view;
		}

		protected AppViewControllerActivity getActivityContext()
		{
            return(AbstractGalleryController.this.getContext());
		}

		protected boolean setImage(
		        ESImageView imgView, 
		        String localPath, 
		        String crop, 
		        String gravity)
		{
			if(imgView != null && !super.setImage(imgView, localPath, crop, gravity))
			{
	            imgView.setImagePath(localPath, "scale", null, false);
			}

			return(true);
		}

		public int getCount()
		{
			int addSize = 0;

			// A gallery gets ADDED_EXTRA padding items, half before and half after the real rows,
			// so it can scroll past both ends.
			addSize = (mGallery != null) ? ADDED_EXTRA : 0;

			int count = mQueryResults.getCount();
			int paginationLoadingViewAugment = (mPaginationLoadingView != null) ? 1 : 0;
			return(count + addSize + paginationLoadingViewAugment);
		}

		public Object getItem(int position)
		{
			return(mQueryResults.getRowAtIndex(position));
		}

		public long getItemId(int position)
		{
			return(position);
		}

		public int getItemViewType(int position)
		{
			// Only the last position, when a pagination view is set, gets its own view type so it
			// is not recycled as an image.
			return (mPaginationLoadingView != null && position == getCount() - 1) ?
					9 : 0;
		}

		/**
		 * If doing an horizontal/vertical scroller, add extra images added to previous beyond end of adapter and next beyond
		 * beginnning of adapter in order to get gallery views to actually scroll around.
		 */
		public View getView(
		        int subposition, 
		        View convertView, 
		        ViewGroup parent)
		{
			int position;

			if(mGallery != null)
			{
				// Leading padding slots map to the last rows: with 10 rows, subposition 0 gives 7,
				// 1 gives 8 and 2 gives 9.
				if(subposition < ADDED_EXTRA/2)
				{
					int diff = ADDED_EXTRA/2 - subposition;
					int lastPosition = mQueryResults.getCount() - 1;
					position = lastPosition - diff + 1;
					if(mQueryResults.getCount() > 0)
						position = ((position % mQueryResults.getCount()) + mQueryResults.getCount()) % mQueryResults.getCount();
				}
				else
				{
					// Trailing padding slots wrap to the first rows: with 10 rows, subposition 13
					// gives 0; real rows shift down by 3.
					if(subposition >= mQueryResults.getCount() + ADDED_EXTRA/2)
					{
						position = subposition - (mQueryResults.getCount() + ADDED_EXTRA/2);
						if(mQueryResults.getCount() > 0)
							position = position % mQueryResults.getCount();
					}
					else
					{
						position = subposition - ADDED_EXTRA/2;
					}
				}
			}
			else
			{
				position = subposition;
			}

			ESImageView imgView;
			ViewGroup layout = new FrameLayout(getContext()); 

			if(convertView == null)
			{
				// When the loading view is tagged with its QueryMgr, reaching the last item starts
				// fetching the next page and returns that view instead of an image.
				if(position == getCount() -1 && mPaginationLoadingView != null)
				{
					Object obj = mPaginationLoadingView.getTag();
					if(obj != null && obj instanceof QueryMgr)
					{
						setPaginationLoading();
						((QueryMgr) obj).fetchMoreResults();
						return(mPaginationLoadingView);
					}
				}

				imgView  = new ESImageView(getContext(), mAllowImageRecycle);
				// The id records the position the image view was first built for.
				imgView.setId(100000 + position);

				if(getBlock().getRoundCornerPx() > 0)
					imgView.setRoundCornerPx(getBlock().getRoundCornerPx());
				
				if(mImgList != null)
					mImgList.add(imgView);

				layout.addView(imgView);

				if(mHeight > 0)
					imgView.setCustomHeight(mHeight);

				if(mWidth > 0)
					imgView.setCustomWidth(mWidth);

				if(getLoadingImage() != null)
				{
					imgView.setLoadingImagePath(getLoadingImage(), null, "c");
				}

				// with captions, the image is centered inside the caption layout

				if(getBlock().hasCaptions())
				{				
                    // With captions the image frame sits centred in the inflated caption layout,
                    // which then becomes the returned view.
                    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                        mWidth, 
                        mHeight);
					
					rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					layout.setLayoutParams(rlParams);
					RelativeLayout rl = getCaptionLayout();
					rl.addView(layout);
					layout = rl;
				}

				layout.setLayoutParams(
				    new Gallery.LayoutParams(mWidth, mHeight));
				layout.setTag(imgView);
			}
			else
			{
				if(position == getCount() -1 && mPaginationLoadingView != null)
				{
					Object obj = mPaginationLoadingView.getTag();
					if(obj != null && obj instanceof QueryMgr)
					{
						setPaginationLoading();
						((QueryMgr) obj).fetchMoreResults();
						return(mPaginationLoadingView);
					}
				}
				layout = (ViewGroup) convertView;
				// The image view is kept as the layout's tag, so a layout built for any position
				// finds it.
				imgView = (ESImageView) layout.getTag();
				if(getBlock().hasCaptions())
					mCaptionView = (TextView) layout.findViewById(getCaptionViewId());
				
				if(getLoadingImage() != null)
					imgView.setLevel(0);
			}

			int originalSubPosition = mQueryResults.getCursorIndex();
			
			// The block reads the current row from the cursor, so the cursor is moved before
			// firing the event and picking the image.
			mQueryResults.setCursorIndex(position);
			getBlock().handleEvent(getContext(),
			                       "imageChange",
			                       imgView);
			
			if(getBlock().hasCaptions())
				setCaption();

			String rsrcImagePath = getBlockImage();

			imgView.setTag(rsrcImagePath);

			if(disableAutoScale())
				imgView.disableAutoScale();

			setImage(imgView, rsrcImagePath, getImageCrop(), getImageGravity());

			if(getNextPrevImages())
			{
				// Prefetches the next row's image by peeking at position+1, then moving the cursor
				// back.
				if (position < getCount()-1 )
				{
					mQueryResults.setCursorIndex(position+1);
					String imagePath = getBlockImage();   
					mQueryResults.setCursorIndex(position);
					setImage(null, imagePath, getImageCrop(), getImageGravity());
				}
			}
			else  // restore the cursor
			{
				mQueryResults.setCursorIndex(originalSubPosition);
			}

			// remembered for getCurrentImage()
			mCurrentImageView = imgView;
			return(layout);
		}
	}
}
