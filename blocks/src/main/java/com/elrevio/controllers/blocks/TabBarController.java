/*
 * Builds a tab bar view for a TabBarBlock and routes tab selections to each setting's "select"
 * event. getViewLayout creates a TabHost with an empty content frame and turns every setting into
 * an indicator view: a scaled image with a selected state, an optional text label and an optional
 * badge. It then places the host in a plain root layout or in an inflated scroll layout with arrow
 * images, and spaces the tabs by a fixed or computed button spacing. refreshView selects the
 * configured tab, and the change and click listeners call handleSelect, which logs, may vibrate
 * and fires the event. mInitialTabChange is shared by refreshView, getViewLayout and the change
 * listener so that tab changes made by the code itself do not count as user selections;
 * getViewLayout must run before refreshView, which uses tabHost.
 */
package com.elrevio.controllers.blocks;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TabBarBlock;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.models.other.settings.TabBarSetting;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;
import com.elrevio.views.BadgeView;
import com.elrevio.views.ESHorizontalScrollView;

import java.math.BigDecimal;
import java.util.LinkedList;

/**
 * A controller to handle Block of type TabBar.
 */
public class TabBarController extends BlockViewController
{
	/**
	 * Factory class to handle creation of tabs.
	 */
	private TabHost.TabContentFactory tabContentFactory = new TabHost.TabContentFactory() {
		// Every tab gets a fresh, empty View as its content, so the tabcontent frame shows nothing
		// and the tabs act only as selectable indicators.
		@Override
		public View createTabContent(String tag) {
			return new View(mContext);
		}
	};

	/**
	 * Stored by getViewLayout and used later by the listeners, handleSelect and refreshView, so it
	 * is null until getViewLayout has run.
	 */
	protected AppViewControllerActivity mContext;
	private TabBarBlock mBlock;
	/**
	 * True while the controller changes the current tab itself; the change listener resets it to
	 * false instead of treating that change as a user selection.
	 */
	protected boolean mInitialTabChange = true;
	/**
	 * Zero-based index of the selected tab; the click listener compares a tapped tab's index
	 * against it to detect a tap on the tab that is already selected.
	 */
	protected int mCurrentSelectedTab;
	/**
	 * Set only by TabsController; in a lite app it switches indicators to an equal-width
	 * image-over-label layout with a nav-bar background.
	 */
	protected boolean isTabsController;
	protected TabHost tabHost;
	protected TabHost.OnTabChangeListener tabChangeListener;
	protected View.OnClickListener onClickListener;
	private FontSpec mFont;

	public TabBarController(Block block)
	{
		super(block);
		// The block must be a TabBarBlock, otherwise this cast throws ClassCastException.
		this.mBlock = (TabBarBlock)block;
	}

	/**
	 * Overrides default implementation to return a view with a tab bar of images.
	 *
	 * @param context Given application context
	 * @return A view with a tab bar of images
	 */
	@Override
	@SuppressLint("NewApi")
    public View getViewLayout(AppViewControllerActivity context)
	{
		this.mContext = context;

		// TabHost.setup() looks up its children by the ids android.R.id.tabs and
		// android.R.id.tabcontent, so both must carry those ids and be added before setup() is
		// called below.
		tabHost = new TabHost(context);
		tabHost.setId(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(getTabChangeListener());

		TabWidget tabs = new TabWidget(context);
		tabs.setId(android.R.id.tabs);
		// Tabs are centred horizontally only for centre alignment with automatic spacing (-1);
		// every other case centres them vertically.
		if(mBlock.getAlignment() == Gravity.CENTER_HORIZONTAL && mBlock.getButtonSpacing() == -1){
			tabs.setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
			tabs.setGravity(Gravity.CENTER_VERTICAL);
		}
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabs.setLayoutParams(params);
		tabHost.addView(tabs);
		tabs.setOrientation(mBlock.getOrientation());

		FrameLayout frameLayout = new FrameLayout(mContext);
		frameLayout.setId(android.R.id.tabcontent);
		tabHost.addView(frameLayout);

		tabHost.setup();

		// tabCount counts the settings, widthOfIcons sums the scaled image widths and
		// widthOfTextLabels sums the measured label widths; the larger sum later stands for the
		// width of the tab contents.
		int tabCount = 0;
		int widthOfIcons = 0;
		int widthOfTextLabels = 0;
		LinkedList<View> views = new LinkedList<View>();
		for(Setting setting : this.mBlock.getSettings())
		{
			tabCount++;
			TabBarSetting tabSetting = (TabBarSetting) setting;
			Bitmap image = AppImage.getImageWithPath(tabSetting.getImage());
			
			Drawable imageDrawable = null;
			// A missing image gives a null bitmap, so the tab gets a transparent drawable instead
			// of an image.
			if (image == null) {
				// For color only buttons - using transparent tab bar images
				// so we can change the selected state background color
				imageDrawable = new ColorDrawable(Color.TRANSPARENT);
			} else {
				
				// Getting the image bitmap with the height adjusted to be the same as the tab bar.
				image = getBitmapScaled(image);
				
				// The width is taken after scaling, so it matches what the tab will show.
				widthOfIcons += image.getWidth();
				Bitmap selectedImage = AppImage.getImageWithPath(tabSetting.getSelectedImage());
	
				// With no selected image, AppImage builds the state list from the scaled bitmap
				// and its path, after which the scaled bitmap is recycled.
				if(selectedImage == null){
					imageDrawable = AppImage.getStateListDrawable(context, image, tabSetting.getImage());
					image.recycle();
				} else {
					
					// also get selected image bitmap and adjust size
					selectedImage = getBitmapScaled(selectedImage);
					
					// The same selected drawable is passed for both the second and third states.
					BitmapDrawable mainSelectedDrawable = new BitmapDrawable(context.getResources(), selectedImage);
					imageDrawable = AppImage.getStateListDrawable(context, 
						new BitmapDrawable(context.getResources(), image),
						mainSelectedDrawable,
						mainSelectedDrawable);
				}
			}

			// The image view is the default indicator, centred and not scaled.
			ImageView tabImageView = new ImageView(context);   
			tabImageView.setImageDrawable(imageDrawable);
			LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabImageView.setLayoutParams(imageParams);
			tabImageView.setScaleType(ScaleType.CENTER);
			
			View tabContentView = null;
			
			// In a lite tabs app each indicator gets an equal share of the screen width, e.g. 720
			// px with 4 settings gives 180 px each, and the content width becomes the whole
			// screen; this layout is built only when the label is non-empty.
			if( isTabsController && AppResource.getInstance().getApp().isLiteApp() ){
				widthOfIcons = AppResource.getWidth();
				int width = AppResource.getWidth() / mBlock.getSettings().size();  
				String textLabel = tabSetting.getTextLabel();
				if (!TextUtils.isEmpty(textLabel)){
					RelativeLayout layout = new RelativeLayout(this.mContext);
					tabContentView = layout;
					LayoutParams params1 = new LayoutParams(width, LayoutParams.MATCH_PARENT);
					layout.setLayoutParams(params1);
					TextView label = new TextView(this.mContext);            
					label.setGravity(Gravity.CENTER);
					label.setText(textLabel);
					// The id lets the image below be placed ABOVE the label, so the label sits at
					// the bottom and the image fills the space over it.
					label.setId(123456);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					
					params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					label.setLayoutParams(params2);
					layout.addView(label);
					
					tabImageView.setScaleType(ScaleType.FIT_CENTER);
					RelativeLayout.LayoutParams imageParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					imageParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					imageParams1.addRule(RelativeLayout.ABOVE , 123456);
					tabImageView.setLayoutParams(imageParams1);
					
					layout.addView(tabImageView);
				}
			}	
			
			// When a label exists and no lite layout was built above, a text-only layout is used.
			if (tabContentView == null && !TextUtils.isEmpty(tabSetting.getTextLabel())) {
				String textLabel = tabSetting.getTextLabel();
				RelativeLayout layout = new RelativeLayout(this.mContext);
				tabContentView = layout;
				LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				layout.setLayoutParams(params2);
				// The block font is kept in mFont and gives the label its size and typeface.
				mFont = mBlock.getFont();
				TextView label = new TextView(this.mContext);			
				label.setGravity(Gravity.CENTER);
				label.setTextSize(mFont.getPointSize());
				label.setTypeface(mFont.getTypeface());

		        /** States */
		        int[][] states = new int[][] {
		            new int[] { android.R.attr.state_selected},
		            new int[] {}
		        };
		        // The state_selected entry comes first because the empty state set matches every
		        // state; a selected tab shows the highlighted colour, any other the font colour.
		        int[] colors = new int[] {
		        	mBlock.getHighlightedTextColor(), mFont.getColor()
	            };
		        ColorStateList csl = new ColorStateList(states, colors);
		        label.setTextColor(csl);
				
				label.setText(textLabel);
				label.setId(123456);
				
				// The measured label width is rounded up to whole pixels, e.g. 57.2 px counts as
				// 58.
				BigDecimal bigMeasure = new BigDecimal(label.getPaint().measureText(textLabel));
				Integer measure = bigMeasure.setScale(0, BigDecimal.ROUND_UP).toBigInteger().intValue();
				widthOfTextLabels += measure;

				RelativeLayout.LayoutParams params3 =
			        new RelativeLayout.LayoutParams(
			        		android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
			        		android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			    params3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				label.setLayoutParams(params3);
				
				layout.addView(label);
			}

			DataSourcePath dataSourcePath = tabSetting.getBadgeDataSourcePath();

            View updatedTabView = null;

            // With a badge path, the content and the badge are stacked in one FrameLayout, and the
            // badge margins position the badge over the content.
            if (dataSourcePath != null)
			{
				// Use a badge view
                BadgeView badgeView = new BadgeView(
                    context,
                    dataSourcePath,
                    tabSetting.getBadgeFormatExpression(),
                    tabSetting.getBadgeFontSpec(),
                    tabSetting.getBadgeBackgroundImage());

				badgeView.setBadgeMargin(
					tabSetting.getBadgePositionLeft(),
					tabSetting.getBadgePositionTop(),
					tabSetting.getBadgePositionRight(),
					tabSetting.getBadgePositionBottom());

                FrameLayout imageContainer = new FrameLayout(context);

                // Without a label layout the badge is stacked over the bare image view.
                if (tabContentView == null)
                    tabContentView = tabImageView;

                // The container width comes from the scaled image; colour-only tabs have no image
                // and wrap their content instead.
                imageContainer.setLayoutParams(new LayoutParams(
                        (image != null) ? image.getWidth() : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				imageContainer.addView(tabContentView);
				imageContainer.addView(badgeView);

                updatedTabView = imageContainer;
			}
			else
			{
                // A label layout replaces the bare image view; outside the lite layout that layout
                // holds only the label, not the image.
                updatedTabView = (tabContentView != null) ? tabContentView : tabImageView;
			}

			views.add(updatedTabView);
		}	
		
		// The content width is the larger sum, e.g. icons 300 px and labels 420 px give 420.
		if ( widthOfIcons < widthOfTextLabels )	widthOfIcons = widthOfTextLabels;
		
		ViewGroup rootLayout;
		int buttonSpacing = mBlock.getButtonSpacing();
		TabBarBlock tabBarBlock = (TabBarBlock) this.block;
		// A plain layout is used when there are no arrow images or the spacing is automatic;
		// otherwise the host goes into the scroll layout.
		if ((tabBarBlock.getLeftImage() == null && tabBarBlock.getRightImage() == null) || buttonSpacing < 0 ) {
		
			// LEFT alignment uses a FrameLayout; any other alignment becomes the gravity of a
			// LinearLayout.
			if(tabBarBlock.getAlignment() == Gravity.LEFT){
				rootLayout = new FrameLayout(context);
			} else {
				rootLayout = new LinearLayout(context);
				((LinearLayout)rootLayout).setGravity(tabBarBlock.getAlignment());
			}

			LayoutParams rootlayoutParams = new
					LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(rootlayoutParams);
			LayoutParams tabHostParams;
			if(buttonSpacing < 0){
				tabHostParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			} else {
				// With fixed spacing the host is sized to hold a gap before, between and after the
				// tabs, e.g. 3 tabs of 300 px with spacing 10 give 300 + 10 * 4 = 340.
				tabHostParams = new LayoutParams(widthOfIcons + buttonSpacing * (tabCount + 1),
						LayoutParams.MATCH_PARENT);
			}
			rootLayout.addView(tabHost, tabHostParams);
			
			if(buttonSpacing < 0)
			{
				// The host is not laid out yet, so its width is usually 0 and the screen width is
				// used. Example: 720 px screen, margin 20, content 400 gives 720 - 40 - 400 = 280,
				// divided by 4 slots for 3 tabs gives 70; a negative result is clamped to 0.
				int availableWidth = (tabHost.getWidth() == 0) ? AppResource.getWidth() : tabHost.getWidth();
				availableWidth -= (mBlock.getHorizontalMargin() * 2);
				availableWidth -= widthOfIcons;
				buttonSpacing = Math.max(availableWidth / (tabCount + 1), 0);
				// buttonSpacing is then used as the padding for each tab
				tabHost.getTabWidget().getLayoutParams().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			}

		} else {
			// The inflated layout holds the scroll view and the arrow image views that
			// initScrollView fills.
			rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.tabbar_scrollview_layout, null);
			initScrollView(rootLayout, widthOfIcons);
		}

		tabHost.clearAllTabs();
		
		// For Gingerbread - only way to get spacing between the icons to show.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Before Honeycomb an invisible divider as wide as the spacing is what separates the
			// tabs.
			ShapeDrawable divider = new ShapeDrawable(new RectShape());
			divider.setIntrinsicWidth(buttonSpacing);
			divider.setAlpha(0);
			tabHost.getTabWidget().setDividerDrawable(divider);
		}

		// Tab tags are "0", "1" and so on in settings order; the listeners parse them back with
		// Integer.parseInt to index the settings.
		Integer index = 0;
		// Adding the first tab makes the TabHost select it and report a change; the flag makes the
		// listener ignore that change.
		mInitialTabChange = true;
		for(View v : views) {

			if( isTabsController && AppResource.getInstance().getApp().isLiteApp() ){
				Drawable backgroundDrawable = AppImage.getStateListDrawableNavBar();
				v.setBackgroundDrawable(backgroundDrawable);
			}
			
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				// Each side gets half the spacing, so two adjacent tabs are a full spacing apart;
				// the host padding below adds the remaining half at both ends.
				v.setPadding(buttonSpacing / 2, 0, buttonSpacing / 2, 0);
				tabHost.addTab(tabHost.newTabSpec(index.toString()).setIndicator(v).setContent(tabContentFactory));
			} else {
				tabHost.addTab(tabHost.newTabSpec(index.toString()).setIndicator(v).setContent(tabContentFactory));
			}
			index++;
		}
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Example: margin 8 and spacing 70 give 8 + 35 = 43 px of padding on each side; before
			// Honeycomb the full spacing is used, since the tabs carry no padding of their own.
			tabHost.setPadding(mBlock.getHorizontalMargin() + (buttonSpacing / 2),
					mBlock.getVerticalMargin(),
					mBlock.getHorizontalMargin() + (buttonSpacing / 2),
					mBlock.getVerticalMargin());
		} else {
			tabHost.setPadding(mBlock.getHorizontalMargin() + buttonSpacing,
					mBlock.getVerticalMargin(),
					mBlock.getHorizontalMargin() + buttonSpacing,
					mBlock.getVerticalMargin());
		}

		setLayoutBackground(context, rootLayout, mBlock);

		return rootLayout;
	}

	/**
	 * Puts the tab host into the tab bar scroll view and styles the scroll view
	 * and any scroll arrows that exist.
	 * Called only from getViewLayout().
	 *
	 * @param viewGroup Given view to adjust
	 * @param iconWidth Total width of the tab contents
	 */
	private void initScrollView(ViewGroup viewGroup, int iconWidth) {
		TabBarBlock tabBarBlock = (TabBarBlock) this.block;

		// Add the tabHost to the ESHorizontalScrollView in the layout.
		ESHorizontalScrollView scrollView = (ESHorizontalScrollView) viewGroup.findViewById(R.id.tabbar_scrollview);
		// The host is placed inside the scroll view, whose padding leaves room for the left and
		// right arrows.
		scrollView.addView(tabHost);
		scrollView.setPadding(tabBarBlock.getLeftImageMargin(), 0, tabBarBlock.getRightImageMargin(), 0);
		// need to set this for the onScroll method for taking care of left/right arrow states
		scrollView.setTotalWidth(iconWidth);

		// Left arrow
		String leftImagePath = tabBarBlock.getLeftImage();
		// An arrow is set up only when its path is given; the scroll view keeps the ImageView to
		// update the arrow states while scrolling.
		if (leftImagePath != null) {
			ImageView leftImageView = (ImageView) viewGroup.findViewById(R.id.tabbar_left_image);
			scrollView.setLeftImageView(leftImageView);
			setEdgeImage(viewGroup, leftImagePath, leftImageView);
		}

		// Right arrow
		String rightImagePath = tabBarBlock.getRightImage();
		if (rightImagePath != null) {
			ImageView rightImageView = (ImageView) viewGroup.findViewById(R.id.tabbar_right_image);
			scrollView.setRightImageView(rightImageView);
			setEdgeImage(viewGroup, rightImagePath, rightImageView);
		}
	}

	/**
	 * Sets an arrow image used for scrolling in the tab bar.
	 * Called only from the above initScrollView() method.
	 *
	 * @param viewGroup Root layout
	 * @param imagePath The image to set
	 * @param arrowImageView The ImageView to set the image into
	 */
	private void setEdgeImage(ViewGroup viewGroup, String imagePath, ImageView arrowImageView) {
		// If the image cannot be loaded, the arrow view keeps whatever the layout gave it.
		Bitmap bitmap = AppImage.getImageWithPath(imagePath);
		if (bitmap != null) {
			arrowImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Given bitmap is adjusted to fit the tab bar height.
	 * Used in the getViewLayout() method.
	 *
	 * @param image Image to adjust
	 * @return The adjusted bitmap
	 */
	private Bitmap getBitmapScaled(Bitmap image) {
		// Only images taller than the block height are scaled, to the tab height with the aspect
		// ratio kept, e.g. 120x80 with height 40 gives ratio 0.5 and 60x40. A block height of 0
		// sends any image to the default height. All other images are returned as an immutable
		// ARGB_8888 copy.
		Bitmap finalImage;

		// Getting the image bitmap with the height adjusted to be the same as the tab bar.
		if (mBlock.getHeight() < image.getHeight()) {
			// Two possible heights are available -- set explicitly in the block or the default.
			int tabHeight = (mBlock.getHeight() == 0) ? mBlock.getDefaultHeight()
					: mBlock.getHeight();
			float aspectRatio = tabHeight / (float) image.getHeight();
			int newWidth = (int) (image.getWidth() * aspectRatio);
			finalImage = Bitmap.createScaledBitmap(image, newWidth, tabHeight, false);
		} else {
			finalImage = image.copy(Bitmap.Config.ARGB_8888, false);
		}

		return finalImage;
	}

	@Override
	public void refreshView()
	{
		// The block's selected button is 1-based, so a value of 0 means none and is logged here as
		// -1.
		TrackingMgr.getInstance().logTab((TabBarBlock)block, this.mContext.getReportingName(), mBlock.getSelectedButton() - 1 );

		// The flag stops the setCurrentTab call from reaching handleSelect; with no configured
		// button the first tab is selected.
		if(mBlock.getSelectedButton() != 0)
		{
			mInitialTabChange = true;
			mCurrentSelectedTab = mBlock.getSelectedButton() - 1;
			tabHost.setCurrentTab(mCurrentSelectedTab);
		}
		else
		{
			mInitialTabChange = true;
			mCurrentSelectedTab = 0;
			tabHost.setCurrentTab(mCurrentSelectedTab);
		}

		// When reselecting is allowed, the current indicator is tagged with its index and gets the
		// click listener, so tapping it again can fire "select".
		if(mBlock.selectedButtonReselects())
		{
			View currentTabView = tabHost.getCurrentTabView();
			currentTabView.setTag(mCurrentSelectedTab);
			setOnClickListener(currentTabView, mCurrentSelectedTab);
		}
		// Reset here too, because setCurrentTab reports no change when the tab is already current
		// and the listener would then leave the flag set.
		mInitialTabChange = false;
	}

	protected TabHost.OnTabChangeListener getTabChangeListener()
	{
		// Created once and kept, so getViewLayout always registers the same listener.
		if(tabChangeListener == null)
		{
			tabChangeListener = new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					if(mInitialTabChange)
						mInitialTabChange = false;
					else{
						// The first time a tab is selected its indicator is tagged and given the
						// click listener; indicators that already have a tag keep theirs.
						if(mBlock.selectedButtonReselects() )
						{
							View currentTabView = tabHost.getCurrentTabView();
							mCurrentSelectedTab = Integer.parseInt(tabId);
							if( currentTabView.getTag() == null ){
								currentTabView.setTag(mCurrentSelectedTab);
								setOnClickListener(currentTabView, mCurrentSelectedTab);
							}
						}
						handleSelect(Integer.parseInt(tabId));
					}
				} 
			};
		}
		return tabChangeListener;
	}

	protected View.OnClickListener getOnClickListener()
	{
		if(onClickListener == null)
		{
			onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the tab index set by refreshView or the change listener. The
					// click listener replaces TabWidget's own click handling, so tapping another
					// tab must switch tabs itself, which lets the change listener call
					// handleSelect; tapping the current tab reports no change, so handleSelect is
					// called directly.
					Integer selectedIndex = (Integer) v.getTag();
					if(mCurrentSelectedTab == selectedIndex){
						handleSelect(selectedIndex);
					} else {
						tabHost.setCurrentTab(selectedIndex);
					}
				}
			};
		}
		return onClickListener;
	}

	protected void handleSelect(int clickedTab)
	{
		TrackingMgr.getInstance().logTab(mBlock, this.mContext.getReportingName(), clickedTab );
		// clickedTab indexes the settings directly, so it must be a valid zero-based position.
		TabBarSetting setting = (TabBarSetting)mBlock.getSettings().get(clickedTab);

		if(mBlock.vibrateOnSelect()) {
			Util.vibrate(mContext);
		}

		setting.handleEvent(mContext, "select", tabHost.getCurrentTabView());
	}

	protected void setOnClickListener(View tabView, int tabIndex)
	{
		TabBarSetting setting = (TabBarSetting)mBlock.getSettings().get(tabIndex);
		// The listener is attached only to settings that handle "select"; other indicators keep
		// TabWidget's default click behaviour.
		if(setting.handlesEvent("select"))
		{
			tabView.setOnClickListener(getOnClickListener());
		}			
	}
}
