/*
 * Builds a horizontal tab bar with one tab per row of the block's data source, optionally inside a
 * scroll view with edge indicators. getViewLayout must run first, because it sets the context, the
 * TabHost and the cached button spacing. refreshView then uses these to measure every row's title,
 * choose the gap width and add one tab per row. Selecting a tab moves the data cursor to that row,
 * scrolls the tab toward the screen centre and fires the block's tap event. mInitialTabChange
 * swallows the first change the TabHost raises after each rebuild.
 */
package com.mideno.layouts.displaytitle;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.AppImage;
import com.elrevio.views.ESHorizontalScrollView;
import com.elrevio.views.TextComponent;

public class EDisplayTitleController extends BlockViewController {

   /**
    * Every tab gets the same blank content view, so only the indicators are ever visible. The
    * factory reads mContext when a tab is added, which happens after getViewLayout has set it.
    */
   private TabHost.TabContentFactory tabContentFactory;
   protected TabHost.OnTabChangeListener tabChangeListener;
   protected View.OnClickListener onClickListener;
   protected TabHost tabHost;
   protected AppViewControllerActivity mContext;

   private ESHorizontalScrollView mScrollView;
   private ViewGroup mLayout;
   private EDisplayTitleBlock mBlock;
   private QueryResults mQueryResults;
   private View mLeftScrollPadView;
   private View mRightScrollPadView;
   private int mButtonSpacing;

   /**
    * Re-armed on each rebuild so the listener ignores the tab change TabHost raises when the first
    * tab is added, instead of treating it as a user tap.
    */
   protected boolean mInitialTabChange = true;

   {
      tabContentFactory = new TabHost.TabContentFactory() {
         @Override
         public View createTabContent(String tag) {
            return new View(mContext);
         }
      };
   }

   public EDisplayTitleController(Block block) {
      super(block);
      mBlock = (EDisplayTitleBlock) block;
   }

   @Override
   public View getViewLayout(AppViewControllerActivity context) {
      mContext = context;
      // Spacing is read once per layout build, so a changed attribute only takes effect on the
      // next getViewLayout.
      mButtonSpacing = mBlock.getButtonSpacing();

      // The scroll variant inflates a layout holding the TabHost, two padders and two edge images.
      // The other branch wraps a bare TabHost in a frame and leaves mScrollView null, which
      // centerTabItem and refreshView check.
      if (mBlock.isScrollEnabled()) {
         mLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.tabbar_scrollview_padder_layout, null);
         mScrollView = (ESHorizontalScrollView) mLayout.findViewById(R.id.tabbar_scrollview);

         tabHost = (TabHost) mLayout.findViewById(R.id.tabbar_tabhost);

         initScrollView();
      }
      else {
         tabHost = (TabHost) LayoutInflater.from(context).inflate(R.layout.tabhost, null);

         mLayout = new FrameLayout(context);
         mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         mLayout.addView(tabHost, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }

      // setup must run before tabs are added or the listener is installed; refreshView repeats it
      // after clearing the tabs.
      tabHost.setup();

      tabHost.setOnTabChangedListener(getTabChangeListener());

      setLayoutBackground(context, mLayout, mBlock);
      return mLayout;
   }

   /**
    * Keeps the padder views for refreshView to size, and hands an edge image to the scroll view
    * only when its indicator path is set.
    */
   private void initScrollView() {
      mLeftScrollPadView = mLayout.findViewById(R.id.tabbar_leftpadder);
      mRightScrollPadView = mLayout.findViewById(R.id.tabbar_rightpadder);

      String image = mBlock.getLeftScrollIndicator();
      if (image != null) {
         ImageView imageView = (ImageView) mLayout.findViewById(R.id.tabbar_left_image);
         setEdgeImage(mLayout, image, imageView);
         mScrollView.setLeftImageView(imageView);
      }

      image = mBlock.getRightScrollIndicator();
      if (image != null) {
         ImageView imageView = (ImageView) mLayout.findViewById(R.id.tabbar_right_image);
         setEdgeImage(mLayout, image, imageView);
         mScrollView.setRightImageView(imageView);
      }
   }

   private void setEdgeImage(ViewGroup layout, String path, ImageView image) {
      // A bitmap that fails to load leaves the image view as inflated.
      Bitmap bm = AppImage.getImageWithPath(path);
      if (bm != null) {
         image.setImageBitmap(bm);
      }
   }

   /**
    * Scrolls the scroll view such that the tab denoted by the index is at the center of the screen.
    *
    * @param idx
    *           the index associated with the tab to be centered.
    */
   public void centerTabItem(int idx) {
      // nothing to scroll without a scroll view or without the tab
      if (mScrollView == null) {
         return;
      }
      TabWidget w = tabHost.getTabWidget();
      if (w.getChildAt(idx) == null) {
         return;
      }
      int display_width = mContext.getWindowManager().getDefaultDisplay().getWidth();
      int left_x = w.getChildAt(idx).getLeft();

      // center of the selected view - half of screen dimensions
      int scroll_x = left_x + (w.getChildAt(idx).getWidth() / 2) - (display_width / 2);

      // Example: a tab at left 600 and width 200 on a 720-wide display gives 600 + 100 - 360 =
      // 340, which puts the tab's middle at the screen's middle. Tabs near the start give negative
      // values, which clamp to 0.
      if (scroll_x < 0) {
         scroll_x = 0;
      }

      mScrollView.scrollTo(scroll_x, 0);
   }

   /**
    * Refresh all the tabs and set up their previous selected and non-selected color states.
    */
   @Override
   public void refreshView() {
      // Clearing and calling setup again drops the old tabs. The flag is then re-armed for the
      // first-tab change that the new tabs will raise.
      tabHost.clearAllTabs();
      tabHost.setup();

      mInitialTabChange = true;

      // get query manager for this DisplayTitle block
      QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(mBlock.getFeed());
      // With no data source or no current results, the bar stays empty, and centerTabItem returns
      // early because there is no tab 0.
      if (queryMgr == null) {
         centerTabItem(0);
         return;
      }

      QueryResults qr = queryMgr.getCurrentQueryResults();
      if (qr == null) {
         centerTabItem(0);
         return;
      }

      mQueryResults = qr;
      // The cursor is saved because both loops below walk it through every row; it is restored
      // after each loop.
      int currentPage = qr.getCursorIndex();
      int buttonCount = 0;

      FontSpec textFontSpec = mBlock.getTextFont();
      int padding = mBlock.getTextPadding();

      int totalPages = qr.getCount();

      int totalButtonsWidth = 0;
      int selectedColor = mBlock.getHighlightTextColor();

      // This first pass sums each title's padded single-line width to learn how much room the
      // buttons take.
      for (int i = 0; i < totalPages; i++) {
         qr.setCursorIndex(i);
         totalButtonsWidth += getTextWidth(textFontSpec, padding, mBlock.getText());
         buttonCount += 1;
      }

      qr.setCursorIndex(currentPage);

      int spacing = mButtonSpacing;
      // Example: a 720 screen and three buttons totalling 420 gives (720 - 420) / 4 = 75 for each
      // of the four gaps. If the buttons fill or exceed the screen, the result falls to 0 below.
      if (spacing < 0) {
         int screenWidth = AppResource.getInstance().getWidth();
         spacing = screenWidth - totalButtonsWidth;
         if (spacing > 0) {
            spacing /= buttonCount + 1;
         }
      }
      if (spacing <= 0) {
         spacing = 0;
      }

      // A rectangle drawable with intrinsic width equal to spacing is used as the divider, which
      // sets the gap between neighbouring tabs.
      ShapeDrawable shape = new ShapeDrawable(new RectShape());
      shape.setIntrinsicWidth(spacing);
      tabHost.getTabWidget().setDividerDrawable(shape);

      if (mBlock.isScrollEnabled()) {
         // The padders make the outer gaps match the inner ones, giving buttonCount + 1 gaps in
         // all, which the total width passed to the scroll view counts.
         mLeftScrollPadView.getLayoutParams().width = spacing;
         mRightScrollPadView.getLayoutParams().width = spacing;
      }

      if (mScrollView != null) {
         mScrollView.setTotalWidth(totalButtonsWidth + (buttonCount + 1) * spacing);
      }

      int index = 0;

      // This second pass adds one tab per row, tagged with the row's index.
      for (int i = 0; i < totalPages; i++) {
         qr.setCursorIndex(i);

         String itemTitle = mBlock.getText();
         setTab(textFontSpec, itemTitle, padding, index++, selectedColor);
      }

      // Restores the cursor the data source had before the rebuild and selects its tab without
      // raising tap, though the scroll still centers the first tab.
      qr.setCursorIndex(currentPage);
      tabHost.setOnTabChangedListener(null);
      tabHost.setCurrentTab(currentPage);
      tabHost.setOnTabChangedListener(getTabChangeListener());

      centerTabItem(0);
   }

   /**
    * Defines and returns the change listener.
    *
    * @return the defined OnTabChangeListener
    */
   protected TabHost.OnTabChangeListener getTabChangeListener() {
      // Created once and reused, so each setOnTabChangedListener call installs the same instance.
      if (tabChangeListener == null) {
         tabChangeListener = new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
               if (mInitialTabChange) {
                  mInitialTabChange = false;
               }
               else {
                  // Tab tags are the decimal indices written in setTab, so parseInt gives back the
                  // row index.
                  handleSelect(Integer.parseInt(tabId));
               }
            }
         };
      }

      return tabChangeListener;
   }

   /**
    * The data cursor moves before the tap event fires, so handlers that read the data source see
    * the chosen row. The event carries the current tab's indicator view.
    */
   protected void handleSelect(int idx) {
      if (mQueryResults != null) {
         mQueryResults.setCursorIndex(idx);
      }

      centerTabItem(idx);

      mBlock.handleEvent(mContext, "tap", tabHost.getCurrentTabView());
   }

   /**
    * Builds a throwaway text view styled exactly like a tab and measures it with unspecified
    * constraints. The result is the full single-line text width plus both paddings, with no
    * ellipsizing.
    */
   private int getTextWidth(FontSpec fontSpec, int padding, String text) {
      TextComponent view = new TextComponent(mContext);
      view.setFontSpec(fontSpec);
      view.setText(text);
      view.setSingleLine();
      view.setPadding(padding, 0, padding, 0);
      view.setEllipsize(null);

      int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.UNSPECIFIED);
      int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.UNSPECIFIED);
      view.measure(widthMeasureSpec, heightMeasureSpec);

      return view.getMeasuredWidth();
   }

   /**
    * The indicator is styled the same way as the view measured in getTextWidth, so its width
    * matches what refreshView counted.
    */
   private void setTab(FontSpec textFontSpec, String title, int padding, int id, int selectedColor) {
      TextComponent view = new TextComponent(mContext);
      // wrap the text in the tab button, but allow segmented control to expand as needed
      view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));

      view.setFontSpec(textFontSpec);
      view.setText(title);
      view.setSingleLine();
      view.setPadding(padding, 0, padding, 0);
      view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      view.setEllipsize(null);

      // A colour state list is used only when a highlight colour is set and differs from the font
      // colour. Pressed, focused or selected tabs show the highlight; other enabled tabs show the
      // font colour.
      if (selectedColor != 0 && selectedColor != textFontSpec.getColor()) {
         int colorStates[][] = { { android.R.attr.state_pressed }, { android.R.attr.state_focused }, { android.R.attr.state_selected }, { android.R.attr.state_enabled } };
         int colors[] = new int[] { selectedColor, selectedColor, selectedColor, textFontSpec.getColor() };

         ColorStateList colorStateList = new ColorStateList(colorStates, colors);

         view.setTextColor(colorStateList);
      }

      Drawable drawable = null;

      String bgString = mBlock.getItemBackgroundImage();
      String highlighted = mBlock.getSelectedItemBackgroundImage();

      // When the selected-state image loads, the background is a state drawable pairing the normal
      // and selected images. Otherwise the plain background image is used, and no background is
      // set when neither image loads.
      if (!TextUtils.isEmpty(highlighted)) {
         Bitmap bm = AppImage.getImageWithPath(highlighted);

         if (bm != null) {
            Bitmap bgBitmap = AppImage.getImageWithPath(bgString);

            BitmapDrawable bgDrawable = new BitmapDrawable(mContext.getResources(), bgBitmap);
            drawable = AppImage.getStateListDrawable(mContext, bgDrawable, new BitmapDrawable(mContext.getResources(), bm), null);
         }
      }

      if (drawable == null) {
         Bitmap bm = AppImage.getImageWithPath(bgString);

         if (bm != null) {
            drawable = new BitmapDrawable(mContext.getResources(), bm);
         }
      }

      if (drawable != null) {
         view.setBackgroundDrawable(drawable);
      }

      // The tag is the decimal index, which the change listener parses back into a row.
      TabHost.TabSpec tabSpec = tabHost.newTabSpec(Integer.toString(id)).setIndicator(view).setContent(tabContentFactory);
      tabHost.addTab(tabSpec);
   }
}
