/*
 * A WebView that turns a quick double tap followed by a vertical drag into text zoom changes.
 * onTouchEvent keeps timing and position in fields across calls: a down event within 150 ms of the
 * last recorded up arms zoom mode, move events then step the text zoom by one per 10 pixels of
 * travel, and the next up disarms it. Moves in zoom mode are consumed; other events also reach the
 * normal WebView handling.
 */
package com.mideno.layouts.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class DoubleClickWebView extends WebView {

    static final int MAX_DURATION_ONE_TOUCH = 150;
    static final int MAX_DURATION_DOUBLE_TOUCH = 300;
    /**
     * Running vertical offset in pixels not yet turned into zoom steps; it carries over between
     * gestures and is never reset.
     */
    int difference;
    /**
     * Time of the last up event, or of the last slow down event, which falls through and
     * overwrites it.
     */
    long firstUpTime;
    long secondDownTime;
    long startTime;
    int clickCount = 0;
    WebView webview;
    boolean doubleClick = false;
    boolean movesBefore = false;
    int coordinateDown;
    MotionEvent myEvent = null;

    public DoubleClickWebView(Context context) {
        super(context);
    }

    public DoubleClickWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleClickWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        webview = this;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = event.getEventTime();
                clickCount += 1;
                // clickCount is 0 on entry to every down, so a down within 150 ms of firstUpTime
                // raises it to 2 and arms zoom mode, while a slower one resets it and falls
                // through to the up handling. Example: an up at 1080 ms and a down at 1180 ms
                // leave a 100 ms gap, so doubleClick becomes true.
                long deltaStartTime = startTime - firstUpTime;
                if (clickCount != 0 && deltaStartTime > MAX_DURATION_ONE_TOUCH) {
                    clickCount = 0;
                } else {
                    clickCount += 1;
                    movesBefore = false;
                }
                if (clickCount == 2) {
                    secondDownTime = event.getEventTime();
                    // With a gap of at most 150 ms this 300 ms check always passes, and
                    // movesBefore was just cleared.
                    if ((secondDownTime - firstUpTime) < MAX_DURATION_DOUBLE_TOUCH && !movesBefore) {
                        doubleClick = true;
                        coordinateDown = (int) event.getY();
                    }
                    clickCount = 0;
                    break;
                }
                // otherwise falls through to the ACTION_UP handling
            case MotionEvent.ACTION_UP:
                // For a slow down that fell through, this stores the down time as firstUpTime; the
                // following up overwrites it.
                firstUpTime = event.getEventTime();
                doubleClick = false;
                coordinateDown = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (doubleClick) {
                    if (!movesBefore) {
                        int textSizeCurrent = webview.getSettings().getTextZoom();
                        int currentY = (int) event.getY();
                        // Moving the finger down makes difference negative. Example:
                        // coordinateDown 500 and currentY 512 give -12, so zoom rises by one and
                        // -2 carries over.
                        difference += coordinateDown - currentY;
                        coordinateDown = currentY;


                        Log.d("Difference", "" + difference);
                        if (difference <= -10) {
                            coordinateDown = currentY;
                            difference += 10;
                            textSizeCurrent += 1;
                        }
                        if (difference >= 10) {
                            coordinateDown = currentY;
                            difference -= 10;
                            textSizeCurrent -= 1;
                        }

                        Log.d("TextZoom", "" + textSizeCurrent);
                        // At most one step is applied per move event, and a negative zoom is never
                        // set.
                        if (textSizeCurrent >= 0)
                            webview.getSettings().setTextZoom(textSizeCurrent);
                    }
                    return true;
                } else {
                    // A move outside zoom mode is recorded here and cleared again by the next
                    // quick down.
                    movesBefore = true;
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
