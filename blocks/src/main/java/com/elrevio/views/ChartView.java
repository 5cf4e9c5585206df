/*
 * Draws an interactive price line chart. The outer view group parses timestamped closing values
 * into Item records and keeps padded vertical bounds, while an inner child view renders the plot,
 * axis labels, header and touch overlays. Data arrives either all at once through setQueryResults
 * or one point at a time through addItem. Bitmaps arrive through addBitmap, and no chart is drawn
 * until the background and underline images are both present. The x-axis mode string taken from
 * the block in the constructor decides how points are spread across the width and which date
 * labels appear. One- or two-finger positions are stored in fields shared by the outer view, its
 * gesture listener and the inner view, and each draw reads them to show either a single marker
 * with a price tag or a shaded range with a From/To/Change summary dialog.
 */
package com.elrevio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.ChartBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the container for the StockChartView child, which does all the drawing. It holds the
 * parsed points, vertical bounds, bitmaps, paints and touch coordinates, and the child reads them
 * directly. The lint suppression covers setLayerType, which is only reached behind an API-level
 * check in setLayerToSW and setLayerToHW.
 */
@SuppressLint("NewApi")
public class ChartView extends ViewGroup {
  public static final int TEXTPOS_LEFT = 0;
  public static final int TEXTPOS_RIGHT = 1;

  public static final int FLING_VELOCITY_DOWNSCALE = 4;
  public static final int AUTOCENTER_ANIM_DURATION = 250;
  public static int DAY_CHART = 8;
  public static int WEEK_CHART = 6;
  public static int MONTH_CHART = 30;
  public static int THREE_MONTH_CHART = 90;
  public static int SIX_MONTH_CHART = 180;
  public static int YEAR_CHART = 365;
  public static int THREE_YEAR_CHART = 1095;
  public static int FIVE_YEAR_CHART = 1825;
  public static int TEN_YEAR_CHART = 3650;
  /**
   * Hour labels for the 1d axis, paired by index with DAY_LABELS_VALUES.
   */
  public static String DAY_LABELS[] = new String[] { "10 AM", "11 AM", "12 PM",
      "1 PM", "2 PM", "3 PM", "4 PM" };
  /**
   * Label positions in minutes since midnight, the same unit as Item.mMinutes, so 600 is 10:00 and
   * 960 is 16:00. onDraw maps them over the fixed 570..960 window, so 600 lands 30/390 of the way
   * across the box.
   */
  public static int DAY_LABELS_VALUES[] = new int[] { 600, 660, 720, 780, 840,
      900, 960 };
  /**
   * Slot keys for addBitmap's type argument; each one picks the bitmap field that receives the
   * decoded image.
   */
  public static int backgroundImg = 1;
  public static int underlineImg = 2;
  public static int selectedImg = 3;
  public static int selectedBack = 4;
  public static int markerHead = 5;
  public static int dialog = 6;
  public static int markerTopper = 7;
  /**
   * Padding around the price tag, also used for the dialog's inner padding and for its vertical
   * offset.
   */
  static final float BORDER = 20;
  static final float VERTICAL_LABEL_WIDTH = 100;
  static final float HORIZONTAL_LABEL_HEIGHT = 80;
  private String[] WEEK_LABELS;
  private static String[] MONTH_LABELS = { "Jan", "Feb", "Mar", "Apr", "May",
      "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec" };
  private HashMap<Integer, String> YEAR_LABELS;
  /**
   * Axis mode string from the block, such as "1d", "1w" or "10y"; every parsing and drawing branch
   * compares against it.
   */
  private String CHART_TYPE;
  /**
   * Maps an x pixel position to the year or month/day text drawn there. Only the map the
   * constructor creates for the current mode is non-null, and onDraw clears and refills it on
   * every frame.
   */
  private HashMap<Float, String> MULTI_YEARS;
  private HashMap<Float, String> MULTI_MONTHS;
  /**
   * Parsed points in insertion order; index-based modes place the first element at the right edge
   * and the last at the left.
   */
  private List<Item> mData = new ArrayList<Item>();
  private RectF mChartBounds = new RectF();
  private RectF mChartBackground = new RectF();
  private RectF mOverlayBounds = new RectF();
  private ChartBlock mBlock;
  private OnCurrentItemChangedListener mCurrentItemChangedListener = null;
  private int mCurrentItem = 0; // Index of Current item
  private StockChartView mStockChartView;
  private PointerView mPointerView;
  private Path mStockPath, mStock, mBackgroundPath;
  private Path mTouchOverlay, mTouchOutline;
  private Paint mTextPaint, mOverlay, mStockPaint, mTouchPaint;
  /**
   * Touch x/y of the first and second pointer. They are written by GestureListener.onDown and
   * StockChartView.onTouchEvent, and also rewritten inside StockChartView.onDraw. In two-finger
   * mode the touch handler keeps mZeroPointerX as the smaller x.
   */
  private float mZeroPointerX, mZeroPointerY;
  private float mOnePointerX, mOnePointerY;
  private GestureDetector mDetector;
  private String[] mXLabels;
  private Bitmap mBackgroundImg, mUnderlineImg, mSelectedUnderline,
      mSelectedBack, mMarkerHead, mDialog, mTopper;

  private int[] MONTH_TABLE = new int[] { 0, 3, 3, 6, 1, 4, 6, 2, 5, 0, 3, 5 };
  /**
   * Vertical bounds. mMinY at Float.MAX_VALUE together with mMaxY at Float.MIN_VALUE means no
   * point has been added yet; addItem and onDraw test for this and clearData restores it.
   * mMinX/mMaxX are the minute window for the 1d and 1w modes.
   */
  private float mMaxY = Float.MIN_VALUE, mMinY = Float.MAX_VALUE, mRange,
      mRoundedMax, mRoundedMin, mMaxX = 0, mMinX = 0;
  /**
   * Size of the widest y-axis label seen so far. It only grows, and the plot box shrinks by it on
   * the next frame.
   */
  private float mMaxLabelWidth = 0, mMaxLabelHeight = 0;
  private float mYScale = 0.0125f;

  private String mStockSymbol = "";
  private String mStockDescription = "";
  private String mStockDate = "";
  private String mStockClose = "";

  /**
   * Like the two constructors after it, this leaves mBlock and CHART_TYPE unset, so
   * StockChartView.onDraw returns at once. setQueryResults and addItem read CHART_TYPE, which only
   * the ChartBlock constructor assigns.
   */
  public ChartView(Context context, ArrayList<Item> data) {
    super(context);
    init();
  }

  public ChartView(Context context) {
    super(context);
    init();
  }

  public ChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * The block's x-axis scale string picks the horizontal setup. "1d" and any unrecognised value
   * use the 570..960 minute window (9:30 to 16:00) with hour labels. "1w" uses a wider minute
   * window plus a day-label map; "1m", "3m", "6m" and "1y" use a month-label map; "3y", "5y" and
   * "10y" use a year-label map. mXLabels is read only by the 1d drawing branch.
   */
  public ChartView(Context context, ChartBlock block) {
    super(context);
    mBlock = block;
    CHART_TYPE = mBlock.getXAxisDateScale();
    if (CHART_TYPE.equals("1d")) {
      mXLabels = DAY_LABELS;
      mMinX = 570;
      mMaxX = 960;
    } else if (CHART_TYPE.equals("1w")) {
      mXLabels = DAY_LABELS;
      mMinX = 570;
      mMaxX = 1035;
      MULTI_MONTHS = new HashMap<Float, String>();
    } else if (CHART_TYPE.equals("1m")) {
      MULTI_MONTHS = new HashMap<Float, String>();
    } else if (CHART_TYPE.equals("3m")) {
      mXLabels = DAY_LABELS;
      MULTI_MONTHS = new HashMap<Float, String>();
    } else if (CHART_TYPE.equals("6m")) {
      mXLabels = DAY_LABELS;
      MULTI_MONTHS = new HashMap<Float, String>();
    } else if (CHART_TYPE.equals("1y")) {
      MULTI_MONTHS = new HashMap<Float, String>();
    } else if (CHART_TYPE.equals("3y")) {
      MULTI_YEARS = new HashMap<Float, String>();
    } else if (CHART_TYPE.equals("5y")) {
      MULTI_YEARS = new HashMap<Float, String>();
    } else if (CHART_TYPE.equals("10y")) {
      MULTI_YEARS = new HashMap<Float, String>();
    } else {
      mXLabels = DAY_LABELS;
      mMinX = 570;
      mMaxX = 960;
    }
    // init must run after mBlock is assigned so that the block's axis font reaches the text paint.
    init();
  }

  /**
   * Starts from a calendar holding the current time, overwrites day, month and year, then reads
   * the weekday. The month is 1-based text shifted to the 0-based Calendar field, so "3" sets
   * MONTH to 2. Only the date fields affect the result, and non-numeric text throws
   * NumberFormatException from parseInt.
   */
  public boolean checkDayOfTheWeek(String day, String month, String year) {
    GregorianCalendar c = new GregorianCalendar();
    c.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(day));
    c.set(GregorianCalendar.MONTH, Integer.parseInt(month) - 1);
    c.set(GregorianCalendar.YEAR, Integer.parseInt(year));
    int dayOfWeek = c.get(GregorianCalendar.DAY_OF_WEEK);

    if (dayOfWeek == GregorianCalendar.MONDAY)
      return true;
    else
      return false;
  }

  /**
   * Builds one Item per result row, moving the cursor to row i before asking the block for the
   * close value, the x label and the close text. The x label must read month/day/year, a space,
   * then hour:minute. A label without the space or colon throws ArrayIndexOutOfBoundsException,
   * and non-digits throw NumberFormatException. Items are appended to whatever mData already
   * holds, and the bounds are padded once after the loop.
   */
  public void setQueryResults(final QueryResults results) {
    for (int i = 0; i < results.getCount(); i++) {
      results.setCursorIndex(i);
      Item it = new Item();
      it.mClose = mBlock.getYValues();
      it.mLabel = mBlock.getXValues();
      it.mCloseLabel = mBlock.getCloseString();
      it.mIndex = i;
      mData.add(it);
      // temp[0] is the date and temp[1] the time; date[0] is the month, date[1] the day and
      // date[2] the year.
      String[] temp = it.mLabel.split(" ");
      String[] date = temp[0].split("/"); // Date Format
      String[] time = temp[1].split(":"); // Time Format
      // Minutes since midnight, the unit the 1d and 1w modes map onto the x axis: "13:05" gives
      // 13*60+5 = 785.
      it.mMinutes = (Integer.parseInt(time[0]) * 60)
          + Integer.parseInt(time[1]);
      // One leading zero is dropped from day and month, so labels read "7" rather than "07". The
      // month text is later parsed to index MONTH_LABELS.
      it.mDay = date[1];
      if (it.mDay.charAt(0) == '0')
        it.mDay = it.mDay.substring(1);
      it.mMonth = date[0];
      if (it.mMonth.charAt(0) == '0')
        it.mMonth = it.mMonth.substring(1);
      it.mYear = date[2];

      // Hours from 12 on take PM, and hours above 12 have 12 subtracted. Hour 0 reads as 12 AM.
      if (Integer.parseInt(time[0]) >= 12) {
        if (Integer.parseInt(time[0]) > 12)
          time[0] = String.format("%d", Integer.parseInt(time[0]) - 12);
        it.mTime = String.format("%s:%s PM ET", time[0], time[1]);
        if (it.mTime.charAt(0) == '0')
          it.mTime = it.mTime.substring(1);
      } else {
        if (Integer.parseInt(time[0]) == 0)
          time[0] = "12";
        // Example: "09:30" keeps hour "09", giving "09:30 AM ET", and the check below trims it to
        // "9:30 AM ET"; "00:15" becomes "12:15 AM ET".
        it.mTime = String.format("%s:%s AM ET", time[0], time[1]);
        if (it.mTime.charAt(0) == '0')
          it.mTime = it.mTime.substring(1);
      }

      // In these modes the stored label becomes the month abbreviation followed directly by the
      // day number, with no space. The month must be 1 to 12 or the array index fails.
      if (CHART_TYPE.equals("1m") || CHART_TYPE.equals("3m")
          || CHART_TYPE.equals("6m"))
        it.mLabel = MONTH_LABELS[Integer.parseInt(it.mMonth) - 1] + it.mDay;

      // Tracks the raw extremes. With each new extreme it also stores that value rounded outward
      // to a whole number: ceiling for the maximum, floor for the minimum.
      if (it.mClose > mMaxY) {
        mMaxY = it.mClose;
        mRoundedMax = new BigDecimal(it.mClose).setScale(0,
            BigDecimal.ROUND_CEILING).stripTrailingZeros().floatValue();
      }
      if (it.mClose < mMinY) {
        mMinY = it.mClose;
        mRoundedMin = new BigDecimal(it.mClose).setScale(0,
            BigDecimal.ROUND_FLOOR).stripTrailingZeros().floatValue();
      }

      // Overwritten on every row, so the header starts out describing the final row.
      mStockClose = "" + (it.mCloseLabel);
      mStockDate = String.format("%s/%s/%s %s", it.mMonth, it.mDay, it.mYear,
          it.mTime);
    }
    // Pads the bounds by 1/16 of the range. With a spread above 1, closes 101.2 to 108.7 round to
    // 101 and 109, range 8, giving bounds 100.5 and 109.5. A spread below 1 uses the raw values:
    // 10.2 to 10.6 gives range 0.4 and bounds 10.175 and 10.625.
    if (mMaxY - mMinY > 1) {
      mRange = mRoundedMax - mRoundedMin;
      mMaxY = mRoundedMax + mRange / 16;
      mMinY = mRoundedMin - mRange / 16;
    } else if (mMaxY - mMinY < 1 && mMinY <= mMaxY) {
      mRange = mMaxY - mMinY;
      mMaxY += mRange / 16;
      mMinY -= mRange / 16;
    }
  }

  /**
   * Tries the path first as a packaged resource id, where -1 means none, then as a file, and if
   * decoding still yields null asks AppImage to load it by path. The result, possibly null, goes
   * into the field chosen by type; a type matching none of the slot constants discards it. The
   * chart needs the background and underline images, and the touch modes also draw the selected,
   * marker, topper and dialog images.
   */
  public void addBitmap(final String path, int type) {
    Bitmap srcImage;
    int resourceId = AppImage.getResourceId(path);
    if (resourceId != -1)
      srcImage = BitmapFactory.decodeResource(AppResource.getInstance()
          .getResources(), resourceId);
    else
      srcImage = BitmapFactory.decodeFile(path);
    if (srcImage == null)
      srcImage = AppImage.getImageWithPath(path);
    if (type == backgroundImg)
      mBackgroundImg = srcImage;
    if (type == underlineImg)
      mUnderlineImg = srcImage;
    if (type == selectedImg)
      mSelectedUnderline = srcImage;
    if (type == selectedBack)
      mSelectedBack = srcImage;
    if (type == markerHead)
      mMarkerHead = srcImage;
    if (type == dialog)
      mDialog = srcImage;
    if (type == markerTopper)
      mTopper = srcImage;
  }

  public void setStock(String ticker, String description) {
    mStockSymbol = ticker;
    mStockDescription = description;
  }

  /**
   * Empties the points and restores the no-data sentinels so addItem starts its bounds afresh.
   * mRange, the rounded values and the header text are left as they were.
   */
  public void clearData() {
    mData.clear();
    mMaxY = Float.MIN_VALUE;
    mMinY = Float.MAX_VALUE;
  }

  /**
   * Appends one point, parsed exactly as in setQueryResults, except that the close text is the
   * float's own string and the index comes from the caller. In index-based modes onDraw places
   * later-appended points further left.
   */
  public void addItem(float close, int index, String xTime, String format)
  {
    Item it = new Item();
    it.mClose = close;
    it.mLabel = xTime;
    it.mCloseLabel = "" + close;
    it.mIndex = index;
    mData.add(it);
    String[] temp = it.mLabel.split(" ");
    String[] date = temp[0].split("/"); // Date Format
    String[] time = temp[1].split(":"); // Time Format
    it.mMinutes = (Integer.parseInt(time[0]) * 60) + Integer.parseInt(time[1]);
    it.mDay = date[1];
    if (it.mDay.charAt(0) == '0')
      it.mDay = it.mDay.substring(1);
    it.mMonth = date[0];
    if (it.mMonth.charAt(0) == '0')
      it.mMonth = it.mMonth.substring(1);
    it.mYear = date[2];

    if (Integer.parseInt(time[0]) >= 12) {
      if (Integer.parseInt(time[0]) > 12)
        time[0] = String.format("%d", Integer.parseInt(time[0]) - 12);
      it.mTime = String.format("%s:%s PM ET", time[0], time[1]);
      if (it.mTime.charAt(0) == '0')
        it.mTime = it.mTime.substring(1);
    } else {
      if (Integer.parseInt(time[0]) == 0)
        time[0] = "12";
      it.mTime = String.format("%s:%s AM ET", time[0], time[1]);
      if (it.mTime.charAt(0) == '0')
        it.mTime = it.mTime.substring(1);
    }

    if (CHART_TYPE.equals("1m") || CHART_TYPE.equals("3m")
        || CHART_TYPE.equals("6m"))
      it.mLabel = MONTH_LABELS[Integer.parseInt(it.mMonth) - 1] + it.mDay;

    // Unlike setQueryResults, this widens the bounds item by item. The first point sets both
    // bounds to its value rounded outward. Each later extreme is rounded outward to a whole number
    // and then padded by 1/16 of the current range.
    if (mMinY == Float.MAX_VALUE && mMaxY == Float.MIN_VALUE) {
      mMaxY = new BigDecimal(it.mClose).setScale(0, BigDecimal.ROUND_CEILING)
          .stripTrailingZeros().floatValue();
      mMinY = new BigDecimal(it.mClose).setScale(0, BigDecimal.ROUND_FLOOR)
          .stripTrailingZeros().floatValue();
    }
    // Example: a first close of 101.3 sets bounds 101 and 102. A later 103.4 raises the top to 104
    // (range 3) and pads it to 104.1875. A later 100.6 drops the bottom to 100 (range 4.1875) and
    // pads it to about 99.738.
    if (it.mClose > mMaxY) {
      mMaxY = new BigDecimal(it.mClose).setScale(0, BigDecimal.ROUND_CEILING)
          .stripTrailingZeros().floatValue();
      mRange = mMaxY - mMinY;
      mMaxY += mRange / 16;
    }
    if (it.mClose < mMinY) {
      mMinY = new BigDecimal(it.mClose).setScale(0, BigDecimal.ROUND_FLOOR)
          .stripTrailingZeros().floatValue();
      mRange = mMaxY - mMinY;
      mMinY -= mRange / 16;
    }

    // The header shows the most recently appended point until a touch or a draw replaces it.
    mStockClose = "" + (it.mClose);
    mStockDate = String.format("%s/%s/%s %s", it.mMonth, it.mDay, it.mYear,
        it.mTime);

  }

  /**
   * Passes every event to the gesture detector, whose listener reports downs, scrolls and flings
   * as handled. An ACTION_UP the detector leaves unhandled is still reported as consumed.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean r = mDetector.onTouchEvent(event);
    if (!r) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        r = true;
      }
    }
    return r;
  }

  /**
   * Children are not positioned here; onSizeChanged lays the chart child over the full view
   * instead.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  /**
   * Width is the larger of the spec size and the padded suggested minimum. Height is the smaller
   * of the spec size and the width plus vertical padding, so the view is at most as tall as it is
   * wide. Example: a 1080 by 1920 spec without padding measures 1080 by 1080.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int minw = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
    int w = Math.max(minw, MeasureSpec.getSize(widthMeasureSpec));

    int minh = getPaddingBottom() + w + getPaddingTop();
    int h = Math.min(MeasureSpec.getSize(heightMeasureSpec), minh);

    setMeasuredDimension(w, h);
  }

  /**
   * Both rectangles are replaced to span the whole view, and the chart child is laid out to that
   * size before a redraw is requested. onDraw derives its plot box from mChartBounds.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    float ww = (float) w;
    float hh = (float) h;

    mChartBounds = new RectF();
    mChartBackground = new RectF();
    mChartBounds.set(0, 0, ww, hh);
    mChartBackground.set(0, 0, ww, hh);

    mStockChartView.layout((int) mChartBounds.left, (int) mChartBounds.top,
        (int) (mChartBounds.right), (int) (mChartBounds.bottom));
    onDataChanged();
  }

  private void onDataChanged() {
    invalidate();
  }

  /**
   * Feeds onTouchEvent's detector. On a down it records the pointer positions into the shared
   * fields and forwards the same event to both children.
   */
  private class GestureListener extends
      GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(MotionEvent motionEvent) {
      if (motionEvent.getPointerCount() == 1) {
        mZeroPointerX = motionEvent.getX(0);
        mZeroPointerY = motionEvent.getY(0);
        mPointerView.dispatchTouchEvent(motionEvent);
        mStockChartView.dispatchTouchEvent(motionEvent);

      } else if (motionEvent.getPointerCount() > 1) {

        mZeroPointerX = motionEvent.getX(0);
        mZeroPointerY = motionEvent.getY(0);
        mOnePointerX = motionEvent.getX(1);
        mOnePointerY = motionEvent.getY(1);
        mPointerView.dispatchTouchEvent(motionEvent);
        mStockChartView.dispatchTouchEvent(motionEvent);
      }
      return true;
    }

    /**
     * Scrolls and flings are reported as handled but change no state.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
        float distanceY) {
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
        float velocityY) {

      return true;
    }

  }

  /**
   * Draws the whole chart from the enclosing view's fields. Its touch handler stores finger
   * positions and requests a redraw. onDraw then rebuilds all paths and label maps from mData,
   * using the stored positions to choose between no selection, a single-finger marker and a
   * two-finger range.
   */
  private class StockChartView extends View {
    RectF mBounds;
    private boolean drawOne, drawTwo;

    private int touchHigherIndex, touchLowerIndex;

    public StockChartView(Context context) {
      super(context);
    }

    /**
     * Both helpers set the layer type of the enclosing ChartView, not of this child; this view is
     * only checked for edit mode.
     */
    public void accelerate() {
      setLayerToHW(this);
    }

    public void decelerate() {
      setLayerToSW(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      // Records the child's size, but drawing positions come from the outer mChartBounds.
      mBounds = new RectF(0, 0, w, h);
    }

    /**
     * Every event is consumed and triggers a redraw. getAction is compared unmasked, so only plain
     * down, move and up codes match the cases.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      float x = event.getX();
      float y = event.getY();

      // One pointer: the marker shows while the finger is down or moving and hides on release,
      // keeping the last position.
      if (event.getPointerCount() == 1) {
        drawOne = true;
        drawTwo = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          mZeroPointerX = event.getX();
          mZeroPointerY = event.getY();
          break;

        case MotionEvent.ACTION_MOVE:
          mZeroPointerX = event.getX();
          mZeroPointerY = event.getY();
          break;

        case MotionEvent.ACTION_UP:
          mZeroPointerX = event.getX();
          mZeroPointerY = event.getY();
          drawOne = false;
          break;
        }
      } else if (event.getPointerCount() > 1) {
        // Two pointers: both positions are stored and range mode replaces marker mode.
        drawTwo = true;
        drawOne = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          mZeroPointerX = event.getX(0);
          mZeroPointerY = event.getY(0);
          mOnePointerX = event.getX(1);
          mOnePointerY = event.getY(1);
          break;

        case MotionEvent.ACTION_MOVE:
          mZeroPointerX = event.getX(0);
          mZeroPointerY = event.getY(0);
          mOnePointerX = event.getX(1);
          mOnePointerY = event.getY(1);
          break;

        case MotionEvent.ACTION_UP:
          mZeroPointerX = event.getX(0);
          mZeroPointerY = event.getY(0);
          mOnePointerX = event.getX(1);
          mOnePointerY = event.getY(1);
          break;
        }
        // Only the x values are swapped, so mZeroPointerX stays the left edge of the range; onDraw
        // relies on this to test whether an x lies between the two.
        if (mZeroPointerX > mOnePointerX) {

          float temp = mOnePointerX;
          mOnePointerX = mZeroPointerX;
          mZeroPointerX = temp;

        }
      }
      invalidate();
      return true;
    }

    /**
     * Runs once per frame. Everything it builds lives in reset fields or locals, and some steps
     * call invalidate to get another pass once label sizes or data change.
     */
    @Override
    protected void onDraw(Canvas canvas) {

      super.onDraw(canvas);
      // Without a block there are no colours, scale or data to draw.
      if (mBlock == null)
        return;
      // The label maps are keyed by pixel x and refilled by the point loop below, so stale
      // positions from the previous frame must be removed.
      if (MULTI_YEARS != null)
        MULTI_YEARS.clear();
      if (MULTI_MONTHS != null)
        MULTI_MONTHS.clear();
      if (YEAR_LABELS != null)
        YEAR_LABELS.clear();
      // The paths are fields reused across frames; without these resets each frame would append to
      // the previous geometry.
      mStockPath.reset();
      mStock.reset();
      mBackgroundPath.reset();
      mTouchOverlay.reset();
      mTouchOutline.reset();

      float chartRange = Math.abs(mChartBounds.left - mChartBounds.right);

      mTextPaint.setAntiAlias(true);
      mTouchPaint.setAntiAlias(true);
      mStockPaint.setAntiAlias(true);
      mOverlay.setAntiAlias(true);

      mTextPaint.setTextAlign(Paint.Align.LEFT);

      // Colour strings come from the block and go through Color.parseColor, which throws
      // IllegalArgumentException for text it cannot parse.
      mStockPaint.setColor(Color.parseColor(mBlock.getLineColor()));
      mStockPaint.setStrokeWidth(4);
      mStockPaint.setStyle(Paint.Style.STROKE);
      mStockPaint.setAntiAlias(true);

      mTouchPaint.setColor(Color.parseColor(mBlock.getMarkerLineColor()));
      mTouchPaint.setStrokeWidth(4);
      mTouchPaint.setStyle(Paint.Style.STROKE);
      mTouchPaint.setAntiAlias(true);
      // The chart is drawn only once both the background and underline bitmaps exist; until then
      // the else branch at the end keeps requesting redraws.
      if (mBackgroundImg != null && mUnderlineImg != null) {
        // The plot box starts 2 px in from the left and 30 px below the top, leaving room for the
        // header row. Its right side leaves room for the widest y label plus BORDER, and its
        // bottom leaves one and a half label heights for the x labels. Both label sizes start at 0
        // and grow during the y-label loop, so the box narrows on a following frame.
        RectF box = new RectF(
            mChartBounds.left + 2,
            mChartBounds.top + 30,
            mChartBounds.right - mMaxLabelWidth - BORDER,
            mChartBounds.bottom - mMaxLabelHeight - mMaxLabelHeight / 2);
        RectF tempBox = new RectF(mChartBounds.left + 2,
            mChartBounds.top, mChartBounds.right, box.top);
        // The text paint keeps its default fill style, so this fills the box in the paint's
        // current colour before the background bitmap is stretched over it.
        mBackgroundPath.addRect(box, Path.Direction.CW);
        canvas.drawPath(mBackgroundPath, mTextPaint);
        // The fill path starts at the bottom-left corner. Once it is closed down to the bottom
        // under the last point, it encloses the area under the line.
        mStockPath.moveTo(box.left, box.bottom);

        /* Draw the background bitmap scaled to fit the chart box */

        canvas.drawBitmap(mBackgroundImg, null, box, mOverlay);
        // Loop state: x and y hold the current point, first marks the first point inside a
        // two-finger range, and touchX/touchY hold the selected point. The previous* values detect
        // where a new day, month or year starts, and so where a label goes.
        float x = 0, y = 0;
        boolean first = true;
        float lastX = box.right, lastY = box.bottom, touchY = Integer.MAX_VALUE, touchX = 0;
        // Week mode splits the box width into six equal day slots, numbered by dow from 0 to 5.
        float deltaDay = (box.right - box.left) / 6;
        float deltaX = 0;
        float previousX = 0;
        int dow = 0;
        int previousDay = 0;
        int previousMonth = -1;
        int previousYear = 0;
        int yearCount = 0;
        float firstDayStart = box.left + dow * deltaDay;
        float firstDayEnd = box.left + 1 * deltaDay;
        boolean addLabel = false;

        // Walks from the last element to the first. Index-based modes map i = size-1 to box.left
        // and i = 0 to box.right, so points are added left to right.
        for (int i = mData.size() - 1; i > -1; i--) {

          int tempMax = Math.round(mMaxY);
          int tempMin = Math.round(mMinY);
          int range = tempMax - tempMin;

          // Intraday x comes from the time of day: 570 minutes maps to box.left, 960 to box.right
          // and 765 to the middle, while y maps mMinY..mMaxY onto bottom..top. A point past 960
          // skips this and keeps the previous x and y.
          if (CHART_TYPE.equals("1d")
              && mData.get(i).mMinutes <= mMaxX) {

            x = Util.mapFloatValue(mData.get(i).mMinutes, mMinX, mMaxX, box.left,
                box.right);
            y = Util.mapFloatValue(mData.get(i).mClose, mMinY, mMaxY,
                box.bottom, box.top);
          }

          if (CHART_TYPE.equals("1w")) {
            // Each trading day gets its own slice of the box width
            if (previousDay == 0) {
              // previousDay 0 means no day seen yet, since a parsed day is never 0; the first
              // point starts slot 0 and gets a label.
              previousDay = Integer.parseInt(mData.get(i).mDay);
              dow = 0;
              addLabel = true;
            }
            if (Integer.parseInt(mData.get(i).mDay) != previousDay) {
              previousDay = Integer.parseInt(mData.get(i).mDay);
              dow++;
              if (dow >= 5)
                dow = 5;
              addLabel = true;
            }
            // Within its slot a point is placed by its minutes over the 570..1035 window. Example:
            // a box 600 px wide gives 100 px slots, and a point on the third day (dow 2) at 802.5
            // minutes lands at box.left + 250. All days after the sixth share slot 5.
            float minScale = box.left + dow * deltaDay;
            float maxScale = box.left + (dow + 1) * deltaDay;
            if (dow == 5)
              maxScale = box.right;
            else if (dow == 0)
              minScale = box.left;
            x = Util.mapFloatValue(mData.get(i).mMinutes, mMinX, mMaxX, minScale,
                maxScale);
            y = Util.mapFloatValue(mData.get(i).mClose, mMinY, mMaxY,
                box.bottom, box.top);
            // The first point of each day adds a month-abbreviation-and-day label at its x. deltaX
            // records the gap from the previous label, which the label pass uses to centre text in
            // a slot.
            if (addLabel) {
              addLabel = false;
              MULTI_MONTHS.put(x,
                  MONTH_LABELS[Integer.parseInt(mData.get(i).mMonth) - 1] + " "
                      + mData.get(i).mDay);
              deltaX = x - previousX;
              previousX = x;
            }
          }

          // One-month mode spaces points evenly by index and labels only points that fall on a
          // Monday. The first Monday of each new month shows month and day, and later Mondays show
          // only the day. previousMonth starts at -1, so the first labelled Monday always gets its
          // month.
          if (CHART_TYPE.equals("1m")) {
            x = Util.mapFloatValue(i, mData.size() - 1, 0, box.left, box.right);
            y = Util.mapFloatValue(mData.get(i).mClose, mMinY, mMaxY,
                box.bottom, box.top);
            if (checkDayOfTheWeek(mData.get(i).mDay, mData.get(i).mMonth,
                mData.get(i).mYear)) {
              if (previousMonth != Integer.parseInt(mData.get(i).mMonth)) {
                previousMonth = Integer.parseInt(mData.get(i).mMonth);
                MULTI_MONTHS.put(x,
                    String.format("%s %s", MONTH_LABELS[Integer
                        .parseInt(mData.get(i).mMonth) - 1], mData.get(i).mDay));
                deltaX = x - previousX;
                previousX = x;
              } else {
                MULTI_MONTHS.put(x, mData.get(i).mDay);
                deltaX = x - previousX;
                previousX = x;
              }
            }

          }
          // Three months, six months and one year also space points by index and label each change
          // of month. A change of both month and year shows the month plus an apostrophe and the
          // year's last two digits; a change of month alone shows just the month. The first point
          // differs from the starting previous values in both, so it always gets the year form.
          if (CHART_TYPE.equals("1y") || CHART_TYPE.equals("3m")
              || CHART_TYPE.equals("6m")) {
            x = Util.mapFloatValue(i, mData.size() - 1, 0, box.left, box.right);
            y = Util.mapFloatValue(mData.get(i).mClose, mMinY, mMaxY,
                box.bottom, box.top);
            if (previousYear == 0 && previousMonth == 0) {
              previousYear = Integer.parseInt(mData.get(i).mYear);
              previousMonth = Integer.parseInt(mData.get(i).mMonth);
              MULTI_MONTHS.put(x,
                  MONTH_LABELS[Integer.parseInt(mData.get(i).mMonth) - 1] + " '"
                      + mData.get(i).mYear.substring(mData.get(i).mYear.length() - 2));
              deltaX = x - previousX;
              previousX = x;
            }
            if (previousMonth != Integer.parseInt(mData.get(i).mMonth)
                && previousYear != Integer.parseInt(mData.get(i).mYear)) {
              previousMonth = Integer.parseInt(mData.get(i).mMonth);
              previousYear = Integer.parseInt(mData.get(i).mYear);
              MULTI_MONTHS.put(x,
                  MONTH_LABELS[Integer.parseInt(mData.get(i).mMonth) - 1] + " '"
                      + mData.get(i).mYear.substring(mData.get(i).mYear.length() - 2));
              deltaX = x - previousX;
              previousX = x;
            } else if (previousMonth != Integer.parseInt(mData.get(i).mMonth)) {
              previousMonth = Integer.parseInt(mData.get(i).mMonth);
              MULTI_MONTHS.put(x,
                  MONTH_LABELS[Integer.parseInt(mData.get(i).mMonth) - 1]);
              deltaX = x - previousX;
              previousX = x;
            }

          }

          // Multi-year modes label the first point and each change of year with the parsed year
          // text; yearCount counts the changes.
          if (CHART_TYPE.equals("3y")) {
            x = Util.mapFloatValue(i, mData.size() - 1, 0, box.left, box.right);
            y = Util.mapFloatValue(mData.get(i).mClose, mMinY, mMaxY,
                box.bottom, box.top);
            if (previousYear == 0) {
              previousYear = Integer.parseInt(mData.get(i).mYear);
              MULTI_YEARS.put(x, "" + previousYear);
            }
            if (previousYear != Integer.parseInt(mData.get(i).mYear)) {
              previousYear = Integer.parseInt(mData.get(i).mYear);
              MULTI_YEARS.put(x, "" + previousYear);
              yearCount++;
              deltaX = x - previousX;
              previousX = x;
            }
          }
          if (CHART_TYPE.equals("5y")) {
            x = Util.mapFloatValue(i, mData.size() - 1, 0, box.left, box.right);
            y = Util.mapFloatValue(mData.get(i).mClose, mMinY, mMaxY,
                box.bottom, box.top);
            if (previousYear == 0) {
              previousYear = Integer.parseInt(mData.get(i).mYear);
              MULTI_YEARS.put(x, "" + previousYear);
              deltaX = x - previousX;
              previousX = x;
            }
            if (previousYear != Integer.parseInt(mData.get(i).mYear)) {
              previousYear = Integer.parseInt(mData.get(i).mYear);
              MULTI_YEARS.put(x, "" + previousYear);
              yearCount++;
              deltaX = x - previousX;
              previousX = x;
            }
          }
          if (CHART_TYPE.equals("10y")) {
            x = Util.mapFloatValue(i, mData.size() - 1, 0, box.left, box.right);
            y = Util.mapFloatValue(mData.get(i).mClose, mMinY, mMaxY,
                box.bottom, box.top);
            if (previousYear == 0) {
              previousYear = Integer.parseInt(mData.get(i).mYear);
              MULTI_YEARS.put(x, "" + previousYear);
              deltaX = x - previousX;
              previousX = x;
            }
            if (previousYear != Integer.parseInt(mData.get(i).mYear)) {
              previousYear = Integer.parseInt(mData.get(i).mYear);
              MULTI_YEARS.put(x, "" + previousYear);
              yearCount++;
              deltaX = x - previousX;
              previousX = x;
            }
          }
          // Two-finger range: every point whose x lies between the two pointer x values is added
          // to the outline and to the filled overlay. The first such point snaps mZeroPointerX
          // onto its own x and sets touchLowerIndex. Each later one moves touchHigherIndex, touchX
          // and touchY, so the range ends on the last point inside it.
          if (drawTwo) {
            if (x >= mZeroPointerX && x <= mOnePointerX) {
              if (first) {
                touchLowerIndex = i;
                first = false;
                mZeroPointerX = x;
                mTouchOutline.moveTo(mZeroPointerX, y);
                mTouchOverlay.moveTo(mZeroPointerX, box.bottom);
              }

              mTouchOverlay.lineTo(x, y);
              mTouchOutline.lineTo(x, y);
              touchY = y;
              touchX = x;
              touchHigherIndex = i;
            }
          } else if (drawOne) {

            // Single finger: each point at or left of the finger overwrites the selection. The
            // last such point, the nearest one from the left, wins, and its date and close text go
            // to the header.
            if (x <= mZeroPointerX) {
              touchY = y;
              touchX = x;
              touchLowerIndex = i;
              float mClose = mData.get(i).mClose;
              mStockDate = String.format("%s/%s/%s %s", mData.get(i).mMonth,
                  mData.get(i).mDay, mData.get(i).mYear, mData.get(i).mTime);
              mStockClose = mData.get(i).mCloseLabel;
            }
            // With the finger at or past the right edge, every point overwrites the selection, so
            // the rightmost point is chosen.
            if (mZeroPointerX >= box.right) {
              touchY = y;
              touchX = x;
              touchLowerIndex = i;
              String mCloseLabel = mData.get(i).mCloseLabel;
              float mClose = mData.get(i).mClose;
              mStockDate = String.format("%s/%s/%s %s", mData.get(i).mMonth,
                  mData.get(i).mDay, mData.get(i).mYear, mData.get(i).mTime);

              mStockClose = mData.get(i).mCloseLabel;
            }

          } else {

            // No touch: the header keeps the values of the last point walked, the rightmost one,
            // and touchLowerIndex ends at 0.
            mStockDate = String.format("%s/%s/%s %s", mData.get(i).mMonth,
                mData.get(i).mDay, mData.get(i).mYear, mData.get(i).mTime);

            mStockClose = mData.get(i).mCloseLabel;
            touchLowerIndex = i;
          }
          // For the first point walked, both paths get a segment at that point's height from the
          // left edge of the box.
          if (i == mData.size() - 1) {
            mStock.lineTo(box.left, y);
            mStockPath.lineTo(box.left, y);
          }
          mStock.lineTo(x, y);
          mStockPath.lineTo(x, y);
          lastX = x;
          lastY = y;
        }
        /* Last point becomes the last touch point */
        mOnePointerX = touchX;
        // setLastPoint moves the duplicated final point of the fill path down to box.bottom,
        // closing the area under the line there; the line path's final point stays on the line.
        mStockPath.lineTo(lastX, lastY);
        mStock.lineTo(lastX, lastY);
        mStockPath.setLastPoint(lastX, box.bottom);
        mStock.setLastPoint(lastX, lastY);
        // The overlay gets the same treatment and ends at the bottom below the range's right edge,
        // while the outline ends on the line.
        if (drawTwo) {
          mTouchOverlay.lineTo(mOnePointerX, touchY);
          mTouchOutline.setLastPoint(mOnePointerX, touchY);
          mTouchOverlay.setLastPoint(mOnePointerX, box.bottom);
        }
        /* Draw Underline */
        canvas.save();
        // The fill path is drawn and then used as a clip, so the underline bitmap stretched over
        // the box shows only beneath the line. The line is stroked on top, and restore drops the
        // clip.
        canvas.drawPath(mStockPath, mOverlay);
        canvas.clipPath(mStockPath);
        canvas.drawBitmap(mUnderlineImg, null, box, mOverlay);
        canvas.drawPath(mStock, mStockPaint);
        canvas.restore();

        // The range highlight appears only when both edges lie left of the last point walked. It
        // draws two vertical lines at the edges, then the selected-underline bitmap clipped to the
        // range's area, then its outline.
        if (drawTwo && mZeroPointerX < lastX && mOnePointerX < lastX) {
          canvas.save();
          canvas.drawLine(mZeroPointerX, box.bottom, mZeroPointerX, box.top,
              mTouchPaint);
          canvas.drawLine(mOnePointerX, box.bottom, mOnePointerX, box.top,
              mTouchPaint);
          canvas.clipPath(mTouchOverlay);
          canvas.drawBitmap(mSelectedUnderline, null, box, mOverlay);
          canvas.drawPath(mTouchOutline, mTouchPaint);
          canvas.restore();
        }

        // Axis labels and grid lines need real bounds. The sentinels mean no data yet, and in that
        // case the else branch asks for another frame.
        if (mMinY != Float.MAX_VALUE && mMaxY != Float.MIN_VALUE) {

          float yearSpacing = Math.abs(box.left - box.right) / yearCount;

          // Each hour label sits at its minute value mapped over the fixed 570..960 window, with a
          // vertical grid line. Labels are centred except the last, which is right-aligned so its
          // text ends at its grid line.
          if (CHART_TYPE.equals("1d")) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < mXLabels.length; i++) {
              if (i == mXLabels.length - 1)
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
              float tempX = Util.mapFloatValue(DAY_LABELS_VALUES[i], 570, 960,
                  box.left, box.right);
              canvas.drawText(mXLabels[i], tempX, mChartBounds.bottom - 4,
                  mTextPaint);
              canvas.drawLine(tempX, box.bottom, tempX, box.top, mTextPaint);
              if (i == 0) {
                tempX = Util.mapFloatValue(600f, 570f, 960f, box.left,
                    box.right);
                canvas.drawLine(tempX, box.bottom, tempX, box.top, mTextPaint);
              }

            }
          } else if (CHART_TYPE.equals("1w")) {
            // Week labels are shifted right by half of deltaX to sit in the middle of a day slot.
            // A label whose shifted position would pass box.right is drawn at box.right instead
            // and gets no grid line.
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawLine(box.right, box.bottom, box.right, box.top, mTextPaint);
            for (float xKey : MULTI_MONTHS.keySet()) {
              if (Math.abs(deltaX / 2) + xKey > box.right) {
                canvas.drawText(MULTI_MONTHS.get(xKey), box.right, mChartBounds.bottom - 4,
                    mTextPaint);
                continue;
              }
              canvas.drawText(MULTI_MONTHS.get(xKey), Math.abs(deltaX / 2) + xKey, mChartBounds.bottom - 4,
                  mTextPaint);
              canvas.drawLine(xKey, box.bottom, xKey, box.top, mTextPaint);
            }
          } else if (CHART_TYPE.equals("1m")) {
            // One-month labels are centred on their Monday's x, each with a grid line.
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawLine(box.right, box.bottom, box.right, box.top, mTextPaint);
            for (float xKey : MULTI_MONTHS.keySet()) {
              canvas.drawText(MULTI_MONTHS.get(xKey), xKey, mChartBounds.bottom - 4,
                  mTextPaint);
              canvas.drawLine(xKey, box.bottom, xKey, box.top, mTextPaint);
            }
          } else if (CHART_TYPE.equals("1y") || CHART_TYPE.equals("3m")
              || CHART_TYPE.equals("6m")) {
            // Uses the same shift as week mode, and a label that would overflow is pulled back to
            // box.right, but here every label gets a grid line.
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            float labelSpacing = Math.abs(box.left - box.right) / (yearCount + 1);
            canvas.drawLine(box.right, box.bottom, box.right, box.top, mTextPaint);
            for (float xKey : MULTI_MONTHS.keySet()) {
              if (Math.abs(deltaX / 2) + xKey > box.right)
                canvas.drawText(MULTI_MONTHS.get(xKey), box.right,
                    mChartBounds.bottom - 4, mTextPaint);
              else
                canvas.drawText(MULTI_MONTHS.get(xKey), Math.abs(deltaX / 2) + xKey,
                    mChartBounds.bottom - 4, mTextPaint);
              canvas.drawLine(xKey, box.bottom, xKey, box.top, mTextPaint);
            }
          } else if (CHART_TYPE.equals("3y") || CHART_TYPE.equals("5y")
              || CHART_TYPE.equals("10y")) {
            // Year labels follow the same shift and overflow rule as the month labels above.
            float labelSpacing = Math.abs(box.left - box.right) / (yearCount + 1);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawLine(box.right, box.bottom, box.right, box.top, mTextPaint);
            for (float xKey : MULTI_YEARS.keySet()) {
              if (Math.abs(deltaX / 2) + xKey > box.right)
                canvas.drawText(MULTI_YEARS.get(xKey), box.right,
                    mChartBounds.bottom - 4, mTextPaint);
              else
                canvas.drawText(MULTI_YEARS.get(xKey), Math.abs(deltaX / 2) + xKey,
                    mChartBounds.bottom - 4, mTextPaint);
              canvas.drawLine(xKey, box.bottom, xKey, box.top, mTextPaint);
            }

          }

          // Draws six horizontal grid lines at equal steps above mMinY. Each value is floored to
          // two decimals and drawn right-aligned at the view's right edge, and the top line at
          // mMaxY gets no text. Example: bounds 100.5 and 109.5 give steps of 1.5, labelled
          // 102.00, 103.50 and so on up to 108.00.
          mTextPaint.setTextAlign(Paint.Align.RIGHT);
          for (int i = 1; i <= 6; i++) {
            float tempLabel = Util.mapFloatValue(i, 0, 6, mMinY, mMaxY);
            float tempY = Util.mapFloatValue(tempLabel, mMinY, mMaxY, box.bottom,
                box.top);
            String label = new BigDecimal(tempLabel).setScale(2,
                RoundingMode.FLOOR).toString();
            Rect textHeight = new Rect();
            mTextPaint.getTextBounds(label, 0, label.length() - 1, textHeight);
            int height = Math.abs(textHeight.top - textHeight.bottom);
            int width = Math.abs(textHeight.left - textHeight.right);
            // A label wider than any seen so far is recorded with its height and triggers another
            // frame, in which the plot box leaves room for it. Widths only grow, so this settles.
            if (width > mMaxLabelWidth) {
              mMaxLabelWidth = width;
              mMaxLabelHeight = height;
              invalidate();
            }
            if (i != 6)
              canvas.drawText(label, mChartBounds.right, (height / 2 + tempY),
                  mTextPaint);
            canvas.drawLine(box.left, tempY, box.right, tempY, mTextPaint);
          }
          canvas.drawLine(box.left, box.bottom, box.right, box.bottom, mTextPaint);

        } else {
          invalidate();
        }
        // Single-finger marker: a vertical line runs through the chosen point. The marker-head
        // bitmap is then drawn into the bounds of a circular clip of scaled radius 10 around the
        // point, so it appears round.
        if (drawOne && mZeroPointerX <= box.right && mData.size() > 0) {
          canvas.save();
          mTouchPaint.setStrokeWidth(AppResource.getInstance()
              .getScaledDimension(4));
          canvas.drawLine(touchX, box.bottom, touchX, box.top, mTouchPaint);
          Path temp = new Path();

          temp.addCircle(touchX, touchY, AppResource.getInstance()
              .getScaledDimension(10), Path.Direction.CW);
          canvas.clipPath(temp);
          canvas.drawBitmap(mMarkerHead, null, canvas.getClipBounds(), mOverlay);
          canvas.restore();

          /* Draw Tag */
          ////////////////////// Begin DRAW TAG/////////////
          
          canvas.save();
          // The price tag shows the close text of the point chosen in the loop, whose index is in
          // touchLowerIndex in single-finger mode.
          Rect tB = new Rect();
          String last = mData.get(touchLowerIndex).mCloseLabel;
          // An empty close text is replaced by a space before it is measured and drawn.
          if (last.length() == 0)
            last = " ";
          mTextPaint.getTextBounds(last, 0, last.length() - 1, tB);
          RectF topper = new RectF();

          // The tag is the text bounds grown by BORDER on every side, placed just below the top of
          // the box and centred on the marker. It is pushed to box.left when centring would cross
          // that edge.
          topper.set(tB.left - BORDER, tB.top - BORDER, tB.right + BORDER,
              tB.bottom + BORDER);
          float widthT = Math.abs(topper.left - topper.right);
          float heightT = Math.abs(topper.top - topper.bottom);
          if (touchX - widthT / 2 < box.left)
            topper.offsetTo(box.left, box.top + BORDER);
          else
            topper.offsetTo(touchX - widthT / 2, box.top + BORDER);

          canvas.clipRect(topper);

          canvas.drawBitmap(mTopper, null, topper, mOverlay);
          mTextPaint.setTextAlign(Paint.Align.CENTER);
          mTextPaint.setColor(Color.BLUE);
          canvas.drawText(last, topper.left+widthT/2, topper.top + heightT/2, mTextPaint);
          canvas.restore();
          // The tag text was drawn in blue, so the block's axis font settings are restored for all
          // later text on this paint. The header's close text then shows the tag's value.
          FontSpec fontS = mBlock.getAxisFont();
          mTextPaint.setTypeface(fontS.getTypeface());
          mTextPaint.setColor(fontS.getColor());
          mTextPaint.setTextSize(fontS.getPointSize());
          mStockClose = last;
        }
        // The marker used a scaled stroke width, so the touch paint goes back to 4 for the next
        // frame's lines.
        mTouchPaint.setStrokeWidth(4);

        ///////////////////// End DRAW TAG/////////////

        ////// Begin DRAW DIALOG /////////////////
        
        if (drawTwo && mData.size() > 0) {
          // Range summary dialog with six rows (From, To, Start, End, Change, Percent), captions
          // left-aligned and values right-aligned. Its width is the widest value plus the width
          // measured for "Percent" plus padding. Its height is seven times the last measured text
          // height plus 10, plus vertical padding.
          float left = 0, top = BORDER / 2, right = 0, bottom = 0;
          float padding[] = { BORDER / 4, BORDER / 10, BORDER / 4, BORDER / 5 }; // left, top, right, bottom
          Rect textHeight = new Rect();
          String from, to, start, end, change, percent;
          float maxi = 0;
          float labelPadding = 15;
          float textPadding = 10;
          mOverlay.setColor(Color.DKGRAY);
          from = mData.get(touchLowerIndex).mMonth + "/"
              + mData.get(touchLowerIndex).mDay + "/"
              + mData.get(touchLowerIndex).mYear + " "
              + mData.get(touchLowerIndex).mTime;
          to = mData.get(touchHigherIndex).mMonth + "/"
              + mData.get(touchHigherIndex).mDay + "/"
              + mData.get(touchHigherIndex).mYear + " "
              + mData.get(touchHigherIndex).mTime;
          start = mData.get(touchLowerIndex).mCloseLabel;
          end = mData.get(touchHigherIndex).mCloseLabel;
          // Change is end minus start, rounded toward positive infinity to two decimals. Percent
          // divides that difference by the start close: a start of 100 and an end of 103.456 give
          // 3.46 and 3.46%. A start close of 0 makes the quotient infinite or NaN, and new
          // BigDecimal then throws NumberFormatException.
          change = new BigDecimal(mData.get(touchHigherIndex).mClose
              - mData.get(touchLowerIndex).mClose).setScale(2,
              RoundingMode.CEILING).toString();
          percent = String.format(
              "%s",
              new BigDecimal((mData.get(touchHigherIndex).mClose - mData
                  .get(touchLowerIndex).mClose)
                  / mData.get(touchLowerIndex).mClose * 100).setScale(2,
                  RoundingMode.CEILING).toString());
          percent = percent + "%";
          // Each value is measured in turn and maxi keeps the widest, so the dialog fits the
          // longest of them.
          mTextPaint.getTextBounds(from, 0, from.length() - 1, textHeight);
          if (Math.abs(textHeight.left - textHeight.right) > maxi)
            maxi = Math.abs(textHeight.left - textHeight.right);
          mTextPaint.getTextBounds(to, 0, to.length() - 1, textHeight);
          if (Math.abs(textHeight.left - textHeight.right) > maxi)
            maxi = Math.abs(textHeight.left - textHeight.right);
          mTextPaint.getTextBounds(start, 0, start.length() - 1, textHeight);
          if (Math.abs(textHeight.left - textHeight.right) > maxi)
            maxi = Math.abs(textHeight.left - textHeight.right);
          mTextPaint.getTextBounds(end, 0, end.length() - 1, textHeight);
          if (Math.abs(textHeight.left - textHeight.right) > maxi)
            maxi = Math.abs(textHeight.left - textHeight.right);
          mTextPaint.getTextBounds(percent, 0, percent.length() - 1, textHeight);
          if (Math.abs(textHeight.left - textHeight.right) > maxi)
            maxi = Math.abs(textHeight.left - textHeight.right);
          mTextPaint.getTextBounds(change, 0, change.length() - 1, textHeight);
          if (Math.abs(textHeight.left - textHeight.right) > maxi)
            maxi = Math.abs(textHeight.left - textHeight.right);
          mTextPaint.getTextBounds("Percent", 0, 6, textHeight);
          float PERCENT_L = Math.abs(textHeight.left - textHeight.right);

          right = maxi + PERCENT_L + labelPadding + textPadding + padding[0]
              + padding[2];
          bottom = (Math.abs(textHeight.top - textHeight.bottom) + textPadding)
              * 7 + padding[1] + padding[3];
          mOverlayBounds.set(left, top, right, bottom);

          // The dialog is centred horizontally between the two pointers, with its top 2.25 *
          // BORDER (45 px) below the chart top. Example: pointers at 100 and 300 with a 120 px
          // dialog put its left edge at 140.
          float centerX = mZeroPointerX
              + Math.abs(mZeroPointerX - mOnePointerX) / 2
              - Math.abs(mOverlayBounds.left - mOverlayBounds.right) / 2;
          float centerY = mChartBounds.top + BORDER * 2.25f;

          mOverlayBounds.offsetTo(centerX, centerY);

          // If it crosses box.left, it moves to the view's left edge; if it crosses box.right, it
          // moves to end exactly at box.right.
          if (mOverlayBounds.left < box.left)
            mOverlayBounds.offsetTo(mChartBounds.left, centerY);
          if (mOverlayBounds.right > box.right)
            mOverlayBounds.offsetTo(
                box.right
                    - Math.abs(mOverlayBounds.left - mOverlayBounds.right),
                centerY);

          canvas.save();
          canvas.drawRect(mOverlayBounds, mOverlay);
          canvas.clipRect(mOverlayBounds);
          canvas.drawBitmap(mDialog, null, mOverlayBounds, mOverlay);
          canvas.restore();
          // Rows are spaced at a seventh of the dialog height, with baselines one to six sevenths
          // down. The first row is nudged down by the top padding and the last by the bottom
          // padding.
          float posY = (mOverlayBounds.bottom - mOverlayBounds.top) / 7;

          mTextPaint.setTextAlign(Paint.Align.LEFT);
          canvas.drawText("From", mOverlayBounds.left + padding[0],
              (mOverlayBounds.top + posY + padding[1]), mTextPaint);
          canvas.drawText("To", mOverlayBounds.left + padding[0],
              (mOverlayBounds.top + 2 * posY), mTextPaint);
          canvas.drawText("Start", mOverlayBounds.left + padding[0],
              (mOverlayBounds.top + 3 * posY), mTextPaint);
          canvas.drawText("End", mOverlayBounds.left + padding[0],
              (mOverlayBounds.top + 4 * posY), mTextPaint);
          canvas.drawText("Change", mOverlayBounds.left + padding[0],
              (mOverlayBounds.top + 5 * posY), mTextPaint);
          canvas.drawText("Percent", mOverlayBounds.left + padding[0],
              (mOverlayBounds.top + 6 * posY + padding[3]),
              mTextPaint);
          mTextPaint.setTextAlign(Paint.Align.RIGHT);
          canvas.drawText(from, mOverlayBounds.right - padding[2],
              (mOverlayBounds.top + posY), mTextPaint);
          canvas.drawText(to, mOverlayBounds.right - padding[2],
              (mOverlayBounds.top + 2 * posY), mTextPaint);
          canvas.drawText(start, mOverlayBounds.right - padding[2],
              (mOverlayBounds.top + 3 * posY), mTextPaint);
          canvas.drawText(end, mOverlayBounds.right - padding[2],
              (mOverlayBounds.top + 4 * posY), mTextPaint);
          canvas.drawText(change, mOverlayBounds.right - padding[2],
              (mOverlayBounds.top + 5 * posY), mTextPaint);
          canvas.drawText(percent, mOverlayBounds.right - padding[2],
              (mOverlayBounds.top + 6 * posY + padding[3]), mTextPaint);
        }
        /////////////////// End DRAW DIALOG /////////////////

        //////////////////// Begin Stock Ticker //////////////////////

        Rect textHeight = new Rect();
        // Header row above the box: the symbol in fake bold at the left, and the description 25 px
        // after the symbol's measured width. The close text is right-aligned at box.right, and the
        // date is right-aligned 25 px before the close text's measured width.
        if (mData.size() > 0) {
          mTextPaint.setTextAlign(Paint.Align.LEFT);
          mTextPaint.setFakeBoldText(true);
          mTextPaint.getTextBounds(mStockSymbol, 0, mStockSymbol.length() - 1,
              textHeight);
          canvas.drawText(mStockSymbol, box.left, box.top - 10, mTextPaint);
          mTextPaint.setFakeBoldText(false);
          mTextPaint.setTextAlign(Paint.Align.LEFT);
          canvas.drawText(mStockDescription,
              box.left + Math.abs(textHeight.right - textHeight.left) + 25,
              box.top - 10, mTextPaint);
          mTextPaint.getTextBounds(mStockClose, 0, mStockClose.length() - 1,
              textHeight);
          mTextPaint.setTextAlign(Paint.Align.RIGHT);
          canvas.drawText(mStockDate, box.right - textHeight.width() - 25,
              box.top - 10, mTextPaint);
          mTextPaint.setTextAlign(Paint.Align.RIGHT);
          canvas.drawText(mStockClose, box.right, box.top - 10, mTextPaint);

        }

        ///////////// End Stock Ticker//////////////////////////////

      } else
        invalidate();
      if (mData.size() <= 0) {
        return;
      }
    }
  }

  /**
   * Child added on top of the chart. It draws nothing, and its touch handler only requests a
   * redraw and declines the event.
   */
  private class PointerView extends View {
    Paint point = new Paint();
    Canvas mCanvas;
    boolean drawOne, drawTwo;

    public PointerView(Context context) {
      super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      invalidate();

      return false;
    }
  }

  /**
   * Called from every constructor. The layer is set to software first, and the chart child is
   * added before the pointer child, so the pointer child sits above it. Paths and paints are
   * created here because onDraw resets and configures them on every frame without null checks.
   */
  private void init() {
    setLayerToSW(this);

    mStockChartView = new StockChartView(getContext());
    addView(mStockChartView);

    mPointerView = new PointerView(getContext());
    addView(mPointerView);

    mDetector = new GestureDetector(getContext(), new GestureListener());
    mDetector.setIsLongpressEnabled(false);

    mStockPath = new Path();
    mStock = new Path();
    mBackgroundPath = new Path();
    mTouchOverlay = new Path();
    mTouchOutline = new Path();
    mOverlay = new Paint();
    mStockPaint = new Paint();
    mTouchPaint = new Paint();
    mTextPaint = new Paint();

    // The constructors without a block leave mBlock null; the text paint then keeps its defaults.
    if (mBlock != null) {
      FontSpec fontS = mBlock.getAxisFont();
      mTextPaint.setTypeface(fontS.getTypeface());
      mTextPaint.setColor(fontS.getColor());
      mTextPaint.setTextSize(fontS.getPointSize());
    }
  }

  /**
   * setLayerType here is the enclosing ChartView's, and v only supplies the edit-mode check. Layer
   * types exist from Honeycomb on, so older releases keep their default.
   */
  private void setLayerToSW(View v) {
    if (!v.isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }

  private void setLayerToHW(View v) {
    if (!v.isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
  }

  /**
   * One chart point: the numeric close for plotting and bounds, its display text, and date parts
   * kept as strings without leading zeros. It also holds a 12-hour time text and the minutes since
   * midnight used for intraday placement.
   */
  private class Item {
    public float mClose;
    public String mLabel;
    public String mMonth;
    public String mDay;
    public String mYear;
    public String mTime;
    public int mMinutes;
    public String mCloseLabel;
    public int mIndex;

    public double mOpen;
    public double mVolume;
    public double mHigh;
    public double mLow;
    public double mPctchg;
    public double metchg;
  }

  /**
   * Callback contract that takes the chart and an item index.
   */
  public interface OnCurrentItemChangedListener {
    void OnCurrentItemChanged(ChartView view, int currentItem);
  }
}
