package com.elrevio.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akamai.authentication.URLToken.URLTokenFactory;
import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.Settings;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.App;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.Nav;
import com.elrevio.models.other.scripts.ESPrivateData;
import com.elrevio.models.other.settings.Setting;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * This is a utility class with all of its methods ought to be static
 */
public final class Util {
    private static final String CLASSTAG = Util.class.getSimpleName();
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.S'Z'";

    private static final Pattern mPattern = Pattern.compile("ff"); //$NON-NLS-1$
    private static final String AKAMAI_TOKEN = "token"; //$NON-NLS-1$

    /**
     * Sets the device's Screen dimensions (global values)
     *
     * @param inDisplay UI Display object to extract screen dimensions from
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static void setScreenDimensionsIntoDictMgr(Display inDisplay) {

        DisplayMetrics dm = new DisplayMetrics();
        inDisplay.getRealMetrics(dm);

        // Pixels are divided by density so stored sizes are density-independent; 1080 px at
        // density 3.0 stores 360. The cast truncates, so 1080 / 2.625 = 411.4 stores 411.
        int esWidth = (int) (dm.widthPixels / dm.density);
        int esHeight = (int) (dm.heightPixels / dm.density);

        // Mini documentation:
        // DPW = device portrait width
        // DPH = device portrait height
        // DLW = device landscape width
        // DLH = device landscape height

        final String deviceLandscapeDimensionsState = blankIfNull(DictMgr.getInstance().getDictValueForKey("_deviceLandscapeState"));

        // Scenario 1: you're already in "FINAL" mode. Don't make any further adjustments, nor
        // accept any new screen change values
        if (!deviceLandscapeDimensionsState.equals("_deviceLandscapeStateFinal")) {
            // Scenario 2: You're in "PROVISIONAL" mode. ONLY the first time you're in "provisional"
            // mode should you be setting the landscape width and height values. After that, only
            // reset the values as necessary
            if (deviceLandscapeDimensionsState.equals("_deviceLandscapeStateProvisional")) {

                final int initialLW = DictMgr.getInstance().getDictValueForKeyAsInt("_deviceLandscapeWidth");
                final int initialLH = DictMgr.getInstance().getDictValueForKeyAsInt("_deviceLandscapeHeight");

                LogMgr.verbose(CLASSTAG, "Provisional DLW value in Dictionary(_deviceLandscapeWidth): " + Integer.toString(initialLW));
                LogMgr.verbose(CLASSTAG, "Provisional DLH value in Dictionary(_deviceLandscapeHeight): " + Integer.toString(initialLH));

                if (initialLW != esWidth) {
                    LogMgr.verbose("Provisional DLW and ACTUAL DLW don't match", "Updating value from: " + initialLW + " --> " + esWidth);
                    DictMgr.getInstance().setDictValue("_deviceLandscapeWidth", esWidth);
                } else {
                    LogMgr.verbose("Provisional and final WIDTH match", "NO CHANGES NECESSARY FOR LANDSCAPE WIDTH");
                }

                if (initialLH != esHeight) {
                    LogMgr.verbose(CLASSTAG, "Provisional DLH and ACTUAL DLH don't match. Updating value from: " + initialLH + " --> " + esHeight);
                    DictMgr.getInstance().setDictValue("_deviceLandscapeHeight", esHeight);
                } else {
                    LogMgr.verbose(CLASSTAG, "Provisional and final HEIGHT match. NO CHANGES NECESSARY FOR LANDSCAPE HEIGHT");
                }

                // Once the state is final, later calls skip all branches, so the stored portrait
                // and landscape sizes never change again in this process.
                DictMgr.getInstance().setDictValue("_deviceLandscapeState", "_deviceLandscapeStateFinal");
                LogMgr.verbose("Updated WxH for LANDSCAPE mode", "Setting marker to FINAL");

            // Scenario 3: You're in portrait mode and then switch to landscape for the first time.
            // setup base values for portrait mode and landscape mode to use for subsequent
            // landscape changes
            } else {

                LogMgr.verbose(CLASSTAG, "Previous DPW value in Dictionary(_devicePortraitWidth): " + DictMgr.getInstance().getDictValueForKey("_devicePortraitWidth"));
                LogMgr.verbose(CLASSTAG, "Previous DPH value in Dictionary(_devicePortraitHeight): " + DictMgr.getInstance().getDictValueForKey("_devicePortraitHeight"));
                LogMgr.verbose(CLASSTAG, "Previous DLW value in Dictionary(_deviceLandscapeWidth): " + DictMgr.getInstance().getDictValueForKey("_deviceLandscapeWidth"));
                LogMgr.verbose(CLASSTAG, "Previous DLH value in Dictionary(_deviceLandscapeHeight): " + DictMgr.getInstance().getDictValueForKey("_deviceLandscapeHeight"));

                DictMgr.getInstance().setDictValue("_devicePortraitWidth", esWidth);
                DictMgr.getInstance().setDictValue("_devicePortraitHeight", esHeight);
                // Portrait width becomes the provisional landscape height and portrait height the
                // provisional landscape width, because rotating the device swaps the axes; the
                // next call in provisional state confirms or corrects these guesses from real
                // landscape metrics.
                DictMgr.getInstance().setDictValue("_deviceLandscapeHeight", esWidth); // purposeful
                DictMgr.getInstance().setDictValue("_deviceLandscapeWidth", esHeight); // purposeful

                DictMgr.getInstance().setDictValue("_deviceLandscapeState", "_deviceLandscapeStateProvisional");

                // This flag is only ever set to true here; nothing in this method clears it.
                AppResource.DEVICE_DIMENSIONS_SET = true; // also only do this once, since when it's
                                                          // true, it's true forever, regardless of
                                                          // device orienation change

                Point size = new Point();
                inDisplay.getRealSize(size); // only for debugging
                LogMgr.verbose(CLASSTAG, "ORIENTATION 'getRealSize'" + " size.x: " + size.x + "size.y: " + size.y
                        + " density: " + dm.density + " esWidth: " + esWidth);

                inDisplay.getSize(size); // only for debugging
                LogMgr.verbose(CLASSTAG, "ORIENTATION 'getSize'" + " size.x: " + size.x + "size.y: " + size.y
                        + " density: " + dm.density + " esHeight: " + esHeight);

                LogMgr.verbose(CLASSTAG, "UPDATED DEVICE_PORTRAIT_WIDTH = " + DictMgr.getInstance().getDictValueForKey("_devicePortraitWidth"));
                LogMgr.verbose(CLASSTAG, "UPDATED DEVICE_PORTRAIT_HEIGHT = " + DictMgr.getInstance().getDictValueForKey("_devicePortraitHeight"));

                LogMgr.verbose(CLASSTAG, "NEW PROVISIONAL DEVICE_LANDSCAPE_WIDTH = " + DictMgr.getInstance().getDictValueForKey("_deviceLandscapeWidth"));
                LogMgr.verbose(CLASSTAG, "NEW PROVISIONAL DEVICE_LANDSCAPE_HEIGHT = " + DictMgr.getInstance().getDictValueForKey("_deviceLandscapeHeight"));
            }
        }
    }

    public static boolean hasInternetConnection() {

        ConnectivityManager cm = (ConnectivityManager) AppResource.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE); //$NON-NLS-1$
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isScreenOn() {

        PowerManager pm = (PowerManager) AppResource.getInstance().getSystemService(Context.POWER_SERVICE);

        return pm.isScreenOn();
    }

    @SuppressWarnings("deprecation")
    public static void setDisclosureIndicator(Context context, LinearLayout layout) {

        layout.setPadding(2, 0, 6, 0);
        TextView disclosure = new TextView(context);
        disclosure.setText(" > "); //$NON-NLS-1$
        disclosure.setTextAppearance(context, R.style.Theme_DisclosureIndicator);
        layout.addView(disclosure);
    }

    /**
     * Convenience method for turning "yes", "true", or "1" string into a boolean.
     *
     * @param bool Text value to be converted to a boolean
     * @return boolean
     */
    public static final boolean getBool(String bool) {
        // Only "yes" and "true" ignore case; "1" must match exactly. Null, empty and any other
        // text give false.
        return bool != null && bool.length() > 0
                && ("yes".equalsIgnoreCase(bool) //$NON-NLS-1$
                        || "true".equalsIgnoreCase(bool) //$NON-NLS-1$
                || "1".equals(bool)); //$NON-NLS-1$
    }

    public static final String blankIfNull(String text) {
        // Null and empty both give "", and other text is trimmed, so callers can compare the
        // result without a null check.
        return TextUtils.isEmpty(text) ? "" : text.trim(); //$NON-NLS-1$
    }

    public static final int zeroIfNotValid(String intString) {
        int intVal = 0;

        if (!TextUtils.isEmpty(intString)) {
            try {
                intVal = Integer.parseInt(intString);
            } catch (NumberFormatException e) {
                LogMgr.verbose(CLASSTAG, "Integer is not valid."); //$NON-NLS-1$
            }
        }
        return intVal;
    }

    public static final float zeroFloatIfNotValid(String floatString) {
        // The string is parsed twice, once to test it and once to convert it.
        return isValidFloat(floatString) ? Float.parseFloat(floatString) : 0.0f;
    }

    public static final boolean isValidFloat(String floatString) {
        boolean isValid = false;

        if (!TextUtils.isEmpty(floatString)) {
            try {
                Float.parseFloat(floatString);
                isValid = true;
            } catch (NumberFormatException e) {
                LogMgr.verbose(CLASSTAG, "Float is not valid."); //$NON-NLS-1$
            }
        }
        return isValid;
    }

    public static final double zeroDoubleIfNotValid(String doubleString) {

        double doubleVal = 0;

        if (!TextUtils.isEmpty(doubleString)) {
            try {
                doubleVal = Double.parseDouble(doubleString);
            } catch (NumberFormatException e) {
                LogMgr.verbose(CLASSTAG, "Double is not valid."); //$NON-NLS-1$
            }
        }
        return doubleVal;
    }

    public static final long zeroLongIfNotValid(String txt) {
        long num = 0;

        if (!TextUtils.isEmpty(txt)) {
            try {
                // The text is parsed as a decimal and rounded half-up to a whole number, so "2.5"
                // gives 3 and "-2.5" gives -3. longValue keeps only the low 64 bits of values that
                // do not fit.
                num = new BigDecimal(txt).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            } catch (NumberFormatException e) {
                LogMgr.verbose(CLASSTAG, "Long is not valid."); //$NON-NLS-1$
            }
        }

        return num;
    }

    //
    // Gets the number of microdegrees for a coordinate value
    public static final int getMicroDegree(float coordinate) {
        return (int) (coordinate * 1E6);
    }

    /**
     * Method used to parse HTML hex color strings
     *
     * @param htmlHex HTML Hex value of a color @ String
     * @return the color value, or 0 if the string is empty or can't be parsed
     */
    public static final int parseColor(String htmlHex) {
        int color = 0;

        if (!TextUtils.isEmpty(htmlHex)) {
            // Try parsing the "Hex" color string. If it can't be parsed, it stays 0.
            // A 9 character string is read as #RRGGBBAA
            if (htmlHex.length() == 9) {
                try {
                    final int red = Integer.parseInt(htmlHex.substring(1, 3), 16);
                    final int green = Integer.parseInt(htmlHex.substring(3, 5), 16);
                    final int blue = Integer.parseInt(htmlHex.substring(5, 7), 16);
                    final int alpha = Integer.parseInt(htmlHex.substring(7), 16);
                    color = Color.argb(alpha, red, green, blue);
                } catch (NumberFormatException e) {
                    LogMgr.warn(CLASSTAG, "Invalid Color: " + htmlHex); //$NON-NLS-1$
                }
            } else {
                try {
                    // Any other length goes to Color.parseColor; only IllegalArgumentException is
                    // caught, leaving the color 0 (fully transparent black).
                    color = Color.parseColor(htmlHex);
                } catch (IllegalArgumentException e) {
                    LogMgr.warn(CLASSTAG, "Invalid Color: " + htmlHex); //$NON-NLS-1$
                }
            }
        }
        return color;
    }

    @SuppressLint("DefaultLocale")
    public static final String intToHtmlHex(int color) {

        // Integer.toHexString drops leading zeros, and only the first "ff" in the string is
        // replaced with "#", so 0xFF336699 becomes "#336699". A color whose alpha is not 0xff, or
        // whose hex has no "ff", keeps its digits without a "#".
        return mPattern.matcher(Integer.toHexString(color)).replaceFirst("#"); //$NON-NLS-1$
    }

    public static final int getRawRaesourceId(String imageName) {
        try {
            if (imageName != null && imageName.length() > 0) {
                // The name is cut at its first '.' to drop an extension, and the rest is looked up
                // as a field of android.R.drawable. A name with no '.' makes indexOf return -1 and
                // substring throw, which the catch turns into -1.
                Field imageId = android.R.drawable.class.getField(imageName
                        .substring(0, imageName.indexOf('.')));

                return imageId.getInt(android.R.drawable.class);
            }
        } catch (Exception e) {
            LogMgr.error(CLASSTAG, e);
        }
        return -1;
    }

    public static final boolean isLocalFileURL(String url) {
        // Empty or null text counts as local, as does any string without a scheme separator, so a
        // bare relative path is treated as a local file.
        return TextUtils.isEmpty(url) || url.startsWith("file://") || !url.contains("://"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static void copyInputStreamToOutputStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[IO_BUFFER_SIZE];
        int c;
        // read returns -1 only at end of stream; each read may fill less than the buffer, so only
        // c bytes are written. Neither stream is closed here.
        while ((c = in.read(buffer)) != -1) {
            out.write(buffer, 0, c);
        }
    }

    /**
     * To convert the InputStream to String we use the BufferedReader.readLine()
     */
    public static String convertStreamToString(InputStream is) {
        String ret = ""; //$NON-NLS-1$

        if (null != is) {
            StringBuilder sb = new StringBuilder();

            String line;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8")); //$NON-NLS-1$
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so every line, including the last, gets a "\n"
                    // appended; "\r\n" input comes back as "\n".
                    sb.append(line).append("\n"); //$NON-NLS-1$
                }
            } catch (Exception e) {
                LogMgr.error(CLASSTAG, e);
            } finally {
                // The input stream is closed in every case, even after a read error, and whatever
                // was read before the error is still returned.
                BitmapUtil.closeStream(is);
            }
            ret = sb.toString();
        }

        return ret;
    }

    public static String getStringFromRawDirectoryFile(int id) {
        String ret = ""; //$NON-NLS-1$

        try {
            InputStream is = AppResource.getInstance().getResources().openRawResource(id);
            ret = Util.convertStreamToString(is);
        } catch (Exception e) {
            LogMgr.error(CLASSTAG, e);
        }

        return ret;
    }

    public static final Drawable getDrawableFromAsset(String fileName) {

        try {
            InputStream inputStream = AppResource.getInstance().getResources().getAssets().open(fileName);
            if (inputStream != null) {
                return Drawable.createFromStream(inputStream, "src"); //$NON-NLS-1$
            }
        } catch (MalformedURLException e) {
            LogMgr.error(CLASSTAG, e);
        } catch (IOException e) {
            LogMgr.error(CLASSTAG, e);
        }

        return null;
    }

    /**
     * Check if the asset file exists
     * 
     * @param assetName
     * @return true if the asset exists, false otherwise
     */
    public static final boolean isValidAsset(String assetName) {
        boolean result = false;
        try{
            InputStream is = AppResource.getInstance().getAssets().open(assetName);
            is.close();
            result = true;
        }catch(Exception e){
           result = false; 
        }
        return result;
    }
    
    /**
     * Convert a single quote to two single quotes for SQL string processing
     * 
     * @param str input string
     * @return "sql-encoded" string
     */
    public static final String sqlEncode(String str) {
        return str != null ? str.replace("'", "''") : str;
    }

    /**
     * Enhanced to provide multi-line support
     * 
     * @param att font spec used to measure the text
     * @param text Text to split and introduce an ellipsis
     * @param lines max number of lines to show
     * @param widthPixel the available width of a line in pixels
     */
    public static final String getEllipsizeString(FontSpec att, String text, int lines,
            int widthPixel) {
        TextPaint tp = new TextPaint();
        if (att == null) {
            att = new FontSpec(null);
        }
        tp.setTypeface(att.getTypeface());
        tp.setTextSize(att.getPointSize());
        int breakFromBeginning = 0;

        String tmpText = text;

        for (int j = 0; j < lines; j++) {
            // breakText counts how many characters fit in widthPixel; if the line does not end the
            // text and has a space, the break moves back to that space so words are not split.
            int breakPoint = tp.breakText(tmpText, true, widthPixel, null);
            int lastSpace = tmpText.substring(0, breakPoint).lastIndexOf(" "); //$NON-NLS-1$
            if (tmpText.length() != breakPoint && lastSpace != -1) { // the line doesn't reach the end and has a space
                breakPoint = lastSpace; // then break the line at the last space
            }
            // The added 1 skips the space the line broke on. A break inside a word also skips one
            // character.
            breakFromBeginning += breakPoint + 1;

            // check if we are over the edge of the length
            if (breakFromBeginning < text.length()) {
                tmpText = text.substring(breakFromBeginning, text.length());
            }
        }
        // When the text was cut, the last four characters before the cut are replaced by " ...",
        // so the result keeps the same length as the kept prefix. The prefix must be at least four
        // characters long, or substring throws.
        if (breakFromBeginning < text.length()) { // that's because we didn't end at the end of the
            // text
            return text.substring(0, breakFromBeginning - 4) + " ..."; //$NON-NLS-1$
        } else {
            return text;
        }
    }

    /**
     * Helps determine the text height of a devices UI elements based on its font size and style
     * parameters
     *
     * @param textView {@link TextView}
     * @return text height of the current font (see layout_xml of textView object being passed in)
     */
    public static final int calculateFontHeight(TextView textView) {

        CharSequence text = textView.getText();

        // "Hy" is measured because it has both a tall ascender and a descender, so the height
        // covers the full line; the original text is restored afterwards, with null replaced by an
        // empty string.
        textView.setText("Hy"); //$NON-NLS-1$

        // Both specs are UNSPECIFIED, so the sizes passed in do not limit the measurement.
        textView.measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(1280, MeasureSpec.UNSPECIFIED));

        int textHeight = textView.getMeasuredHeight();

        if (text == null) {
            text = ""; //$NON-NLS-1$
        }

        textView.setText(text);

        return textHeight;
    }

    /**
     * Helps determine the height of text based on the provided fontSpec
     *
     * @param fs {@link FontSpec}
     * @return the height of the text
     */
    public static final int calculateFontHeight(FontSpec fs) {
        return calculateFontHeight("Hy", fs); //$NON-NLS-1$
    }

    /**
     * Helps determine the height of text based on the provided fontSpec
     *
     * @param fontSpec {@link FontSpec}
     * @param text to determine the height
     * @return the height of the text
     */
    public static final int calculateFontHeight(String text, FontSpec fontSpec) {

        int fontHeight;

        if (fontSpec == null) {
            fontHeight = Util.calculateFontHeight(text, (Typeface) null, 0, false);
        } else {
            fontHeight = Util.calculateFontHeight(text, fontSpec.getTypeface(),
                    fontSpec.getPointSize(), fontSpec.getStyle() % 2 == 1);
        }

        return fontHeight;
    }

    /**
     * @param text is the String to determine the height value for
     * @param typeface is the type of font (ignored if null)
     * @param textSize literally the size of the text on the string (ignored if not positive)
     * @param bold whether the text is drawn with fake bold
     * @return the scaled height of the text bounds, or 0 for empty text
     */
    public static final int calculateFontHeight(String text, Typeface typeface, int textSize,
            boolean bold) {

        int textHeight = 0;

        if (text != null && text.length() > 0) {
            TextPaint tp = new TextPaint();
            Rect bounds = new Rect();

            if (bold) {
                tp.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            }

            if (typeface != null) {
                tp.setTypeface(typeface);
            }

            if (textSize > 0) {
                tp.setTextSize(textSize);
            }
            tp.getTextBounds(text, 0, text.length(), bounds);

            // The measured bounds are scaled by AppResource before being returned.
            textHeight = AppResource.getInstance().getScaledDimension(bounds.height());
        }

        return textHeight;
    }

    /**
     * Method used to comma delimit the strings in an array
     *
     * @param stringArray
     * @return the joined string, or null for an empty array
     */
    public static String commaDelimitArray(String[] stringArray) {

        StringBuffer temp = null;
        for (String str : stringArray) {
            // The first element starts the buffer and later ones are preceded by a comma, so there
            // is no leading or trailing comma. A null element is written as "null".
            if (temp == null) {
                temp = new StringBuffer(str);
            } else {
                temp.append(",").append(str); //$NON-NLS-1$
            }
        }
        return (temp == null) ? null : temp.toString();
    }

    public static Date parseDate(String dateStr) {
        Date date = null;
        try {
            date = DateUtils.parseDate(dateStr, Constants.METADATA_DATE_FORMATS);
        } catch (DateParseException e) {
            LogMgr.error(CLASSTAG, e);
        }
        return date;
    }

    public static long convertLocalTimeToUTC(long timeInMillisecond) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        // The local time is formatted as UTC text and then parsed back in the default time zone,
        // which moves the instant by the local offset. On a parse error the input is returned
        // unchanged.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(timeInMillisecond);

        try {
            String utcString = dateFormat.format(local.getTime());
            Date date = new SimpleDateFormat(DATE_FORMAT).parse(utcString);
            timeInMillisecond = date.getTime();
        } catch (Exception ex) {
            LogMgr.error(CLASSTAG, ex);
        }

        return timeInMillisecond;
    }

    @SuppressLint("DefaultLocale")
    @SuppressWarnings("deprecation")
    public static boolean setMenuItems(Menu menu, Resources res, int menuItemSelected,
            List<Setting> additionalMenu, boolean usesNavMenu) {

        final Nav nav = AppResource.getInstance().getApp().getNav(null);
        int instance = -1;
        final ArrayList<Setting> availableMenu = new ArrayList<Setting>();
        boolean menuChanged = false;

        if (usesNavMenu) {
            availableMenu.addAll(nav.getSettings());
        }

        // Items are only added when the menu is empty; if the menu already has items it is left as
        // is and true is returned.
        menuChanged = menu.size() > 0;

        if (!menuChanged) {

            // add main pages
            menu.clear();

            final ArrayList<Integer> instanceList = new ArrayList<Integer>();

            if (additionalMenu != null) {
                availableMenu.addAll(additionalMenu);
            }

            for (final Setting setting : availableMenu) {
                // A missing or non-numeric instance attribute throws NumberFormatException here.
                instance = Integer.parseInt(setting.getAttribute("instance")); //$NON-NLS-1$
                // Each instance number is added at most once; later settings that repeat it are
                // skipped. The instance doubles as item id and sort order.
                if (!instanceList.contains(instance)) {
                    instanceList.add(instance);

                    MenuItem menuItem = null;
                    int icon_id = -1;
                    final String caption = setting.getAttribute("caption"); //$NON-NLS-1$
                    final String icon = setting.getAttribute("sectionIcon"); //$NON-NLS-1$
                    if (icon != null) {
                        icon_id = AppImage.getResourceId(icon);
                    }

                    if (!TextUtils.isEmpty(caption)) {
                        menuItem = menu.add(Menu.NONE, instance, instance, caption);
                    }

                    // A setting with an icon but no caption still gets an item with an empty
                    // title; one with neither is skipped.
                    if (icon_id > 0) {
                        if (menuItem == null) {
                            menuItem = menu.add(Menu.NONE, instance, instance, ""); //$NON-NLS-1$
                        }
                        menuItem.setIcon(icon_id);
                    }

                    if (instance == menuItemSelected && menuItem != null) {
                        menuItem.setEnabled(false);
                    }
                }
            }

            // add settings menu
            final App app = AppResource.getInstance().getApp();
            if (!app.isAdvancedDisableSettingsMenu()
                    && (app.usesPushNotifications() || !app.isHideSettingsMenu())) {

                // The settings item is ordered one past the last instance read, using SETTINGS_ITEM_ID.
                instance++;

                MenuItem menuItem = menu.add(Menu.NONE, Constants.SETTINGS_ITEM_ID, instance,
                        R.string.settings_menu_caption);

                menuItem.setIcon(android.R.drawable.ic_menu_preferences);

                if (Constants.SETTINGS_ITEM_ID == menuItemSelected) {
                    menuItem.setEnabled(false);
                }

            }

            menuChanged = menu.size() != 0;
        }

        return menuChanged;
    }

    /**
     * @deprecated Use #hasStorage() or #canWriteToStorage()
     * @param requireWriteAccess true if storage must be WRITABLE
     * @return true if storage is accessible
     */
    @Deprecated
    public static boolean hasStorage(boolean requireWriteAccess) {
        if (requireWriteAccess) {
            return canWriteToStorage();
        } else {
            return hasStorage();
        }
    }

    public static boolean hasStorage() {
        final String state = Environment.getExternalStorageState();

        LogMgr.debug(CLASSTAG, "Storage state is " + state); //$NON-NLS-1$

        // Mounted read-only storage counts as available here, while canWriteToStorage requires
        // full mount and a real write test.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean canWriteToStorage() {
        boolean retval = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && Util.checkFsWritable();

        LogMgr.debug(CLASSTAG, "storage writable is " + retval); //$NON-NLS-1$

        return retval;
    } // canWriteToStorage

    public static boolean checkFsWritable() {
        // Create a temporary file to see whether a volume is really writeable.
        final String directoryName = Environment.getExternalStorageDirectory().toString() + "/DCIM"; //$NON-NLS-1$
        final File directory = new File(directoryName);

        if (!directory.isDirectory()) {
            if (!directory.mkdirs()) {
                return false;
            }
        }

        // A fixed probe file name is removed first so createNewFile does not fail because an
        // earlier probe was left behind.
        final File f = new File(directoryName, ".probe"); //$NON-NLS-1$
        try {
            // Remove stale file if any
            if (f.exists()) {
                f.delete();
            }
            if (!f.createNewFile()) {
                return false;
            }
            f.delete();
            return true;
        } catch (final IOException ex) {
            return false;
        }
    } // checkFsWritable

    @SuppressWarnings("deprecation")
    public static void showDialog(Activity context, final int id, final Dialog dialog) {

        if (context instanceof AppViewControllerActivity) {
            ((AppViewControllerActivity) context).showDialog(id, dialog);
        } else if (context instanceof Settings) {
            ((Settings) context).showDialog(id, dialog);
        } else {
            dialog.show();
        }
    }

    /**
     * Decode a NUL-terminated char array that was XOR-ed with 0xA3
     * @param pData encoded chars
     * @return the decoded string, or an empty string if pData is null
     */
    public static String getESPString(char[] pData)
    {
        if ( pData != null){
            StringBuilder data = new StringBuilder();
            for(char character : pData){
                if(character == '\0'){
                    break;
                }
                    
                // Decoding stops at the first NUL character, so anything after it is ignored.
                data.append((char)(character ^ '\243'));
            }
            
            return data.toString();
        }else{
            return ""; //$NON-NLS-1$
        }
    }
    
    /**
     * Get the consumer Key
     * @param hash feed id
     * @return the decoded consumer key
     */
    public static String getDSk(String hash)
    {
        return getESPString(ESPrivateData.ESDataSourceValues.get(String.format("ESOauthConsumerKey%s", hash))); //$NON-NLS-1$
    }
    
    /**
     * Get the secret key
     * @param hash feed id
     * @return the decoded consumer secret
     */
    public static String getDSs(String hash)
    {
        return getESPString(ESPrivateData.ESDataSourceValues.get(String.format("ESOauthConsumerSecret%s", hash))); //$NON-NLS-1$
    }
    
    /**
     * Append an Akamai token to the path of the given url
     * @param originalUrl
     * @return the tokenized url, or the original url if no salt is configured
     */
    public static String getAkamaiTokenUrl(Context context, String originalUrl){
        String urlWithAkamaiToken = originalUrl;
        if(!TextUtils.isEmpty(originalUrl) && (originalUrl.length()>9)){
            // The search starts at index 10 so the slashes after the scheme are skipped and the
            // first slash after the host is found. A URL with no path is taken whole as the
            // domain.
            int domainIndexEnd = originalUrl.indexOf("/", 10); //$NON-NLS-1$
            if (domainIndexEnd == -1) {
                domainIndexEnd = originalUrl.length();
            }
            App app = AppResource.getInstance().getApp();
            String domainName = originalUrl.substring(0, domainIndexEnd);
            // The device identifier is added as the "u" query parameter before signing, so it is
            // covered by the token.
            String pathAndQuery = originalUrl.substring(domainIndexEnd);
            String filePath = pathAndQuery + (pathAndQuery.indexOf('?') == -1 ? "?u=" : "&u=") + DictMgr.getInstance().getDictValueForKey("_deviceIdentifier");  //$NON-NLS-1$ //$NON-NLS-2$
            long nowInSeconds = System.currentTimeMillis()/1000;
            // With no salt the user sees a toast and the URL is returned without a token.
            if(TextUtils.isEmpty(app.getAkamaiSalt())){
                Toast.makeText(context, "Akamai Salt Missing", Toast.LENGTH_LONG).show(); //$NON-NLS-1$
            }else{
                URLTokenFactory factory = new URLTokenFactory();
                String tokenizedPathAndQuery = factory.generateURL(filePath, AKAMAI_TOKEN, app.getAkamaiAuthWindow(), app.getAkamaiSalt(), nowInSeconds);
                urlWithAkamaiToken = domainName+tokenizedPathAndQuery;
                LogMgr.debug(CLASSTAG, "Akamai Url: "+domainName);     //$NON-NLS-1$
            }
        }
        return urlWithAkamaiToken;
    }
    
    /**
     * This method will return the list of name value pairs out of the query string
     * @param queryString like key1=value1&key2=value2&key3=value3
     * @return List<NameValuePair> where each name value pairs of the query string
     */
    public static List<NameValuePair> parseQueryParamenters(String queryString){
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>();
        String keyValues[] = queryString.split("&"); //$NON-NLS-1$
        for(String keyValuePair: keyValues){
            String keyValue[] = keyValuePair.split("="); //$NON-NLS-1$
            // A pair with no "=" or with an empty value is dropped; pieces after a second "=" are
            // joined back with "=" so a value like "abc==" is kept, and trailing "=" that split
            // drops as empty trailing strings are added back.
            if(keyValue.length>1){
                String key = keyValue[0];
                String value = keyValue[1];
                if(keyValue.length>2){
                	//Handle the case where value has "=" in it i.e. Hashed value which might contain "="
                	for(int x=2; x < keyValue.length; x++){
                		value += "="+keyValue[x]; //$NON-NLS-1$
                	}
                }
                for (int x = keyValuePair.length(); x > 0 && keyValuePair.charAt(x - 1) == '='; x--) {
                    value += "="; //$NON-NLS-1$
                }
                nameValueList.add(new BasicNameValuePair(key, value));
            }
        }
        return nameValueList;
    }
    public static HashMap<String, String> getMapWithQueryString(String queryString){
    	return getMapWithQueryString(queryString, false);
    }
    public static HashMap<String, String> getMapWithQueryString(String queryString, boolean urlDecode){
        // A LinkedHashMap keeps the order the keys appear in; a repeated key keeps its first
        // position but the last value.
        LinkedHashMap<String, String> nameValueList = new LinkedHashMap<String, String>();
        String keyValues[] = queryString.split("&"); //$NON-NLS-1$
        for(String keyValuePair: keyValues){
            String keyValue[] = keyValuePair.split("="); //$NON-NLS-1$
            if(keyValue.length>1){
                String key = keyValue[0];
                String value = keyValue[1];
                if(keyValue.length>2){
                	//Handle the case where value has "=" in it i.e. Hashed value which might contain "="
                	for(int x=2; x < keyValue.length; x++){
                		value += "="+keyValue[x]; //$NON-NLS-1$
                	}
                }
                for (int x = keyValuePair.length(); x > 0 && keyValuePair.charAt(x - 1) == '='; x--) {
                    value += "="; //$NON-NLS-1$
                }
                if(urlDecode){
                	value = URLDecoder.decode(value);
                }
                nameValueList.put(key, value);
            }
        }
        return nameValueList;
    }

    /** 
     * Recursively count size of directory filepath; 
     * @param pathFile 
     * @returns size of all files in that filepath 
     */  
    public static long getDirSizeInBytes(File pathFile) { 
        
        if(pathFile != null && pathFile.exists()){
            long currentSize = 0; 
            File[] folder = pathFile.listFiles(); 
            // listFiles returns null when the path cannot be listed, which makes this loop throw.
            for (int i=0;i<folder.length;i++) { 
                if (folder[i].isDirectory()) { 
                    currentSize += getDirSizeInBytes(folder[i]); 
                } else { 
                    currentSize += folder[i].length(); 
                }
            } 
            
            return currentSize; 
        }else{
            return 0;
        }
    }
    
    public static void clearCache() { 
        try{
            File dir = AppResource.getInstance().getCacheDir(); 
            if (dir!= null && dir.isDirectory()) { 
                deleteDir(dir); 
            } 
        }catch (Exception e) { 
            LogMgr.error(CLASSTAG, e);
        } 
    } 

    public static boolean deleteDir(File dir) { 
        if (dir != null && dir.isDirectory()) { 
            // Children are deleted depth-first; the first failure stops the walk and returns
            // false, leaving the rest in place.
            String[] children = dir.list(); 
            for (int i = 0; i < children.length; i++) { 
                boolean success = deleteDir(new File(dir, children[i])); 
                if (!success) { 
                    return false; 
                }
            } 
        } 
        
        // The directory is now empty so delete it 
        return dir.delete(); 
    }
    
    //vibrate
    public static void vibrate(Context context){
        Vibrator mVibrator = null;
        try{
            // When haptic feedback is off in system settings, no vibration happens; a missing
            // setting throws and is only logged.
            if(android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED) == 0){
                return;
            }
            mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        }catch(Exception e){
            LogMgr.info(CLASSTAG, "Vibrator Get error: "+e.getLocalizedMessage()); //$NON-NLS-1$
        }
        if(mVibrator != null){
            try{
                mVibrator.vibrate(50);
            }catch(Exception ve){
                LogMgr.info(CLASSTAG, "Vibrator Vibrate error: "+ve.getLocalizedMessage()); //$NON-NLS-1$
            }
        }
    }
    /**
     * Dismiss the Soft keyboard from the UI
     * @param v view holding the window token
     */
    public static void dismissKeyboard(View v) {
        InputMethodManager imm =
                (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    /**
     * Show the Soft keyboard from the UI
     * @param v view whose context provides the input method service
     */
    public static void showKeyboard(View v) {
        InputMethodManager imm =
                (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    /**
     * Use for dev only
     * @param text that write to SD
     */
    public static void writeToSDTmp(String text){
        
        File tmpFilefile = new File(AppResource.getSDCardTmpPath());
        if(!tmpFilefile.exists()){
            tmpFilefile.mkdirs();
        }
        try{
            PrintStream serverLog = new PrintStream(new File(AppResource.getSDCardTmpPath()+"/tmpText2.txt")); //$NON-NLS-1$
            serverLog.print(text);
            serverLog.flush();
            serverLog.close();
        }catch(Exception e){
            LogMgr.error(CLASSTAG, e);  
        }
    }
    
    public static int getWidthV2(String width) {
        // -100 is returned for null or empty input, unlike getWidth, which returns the scaled
        // value of 0.
        int iwidth = -100;
        if (width != null && width.endsWith("%")) { //$NON-NLS-1$
            float value = Util
                    .zeroFloatIfNotValid(width.substring(0, width.length() - 1));
            // A percentage maps 0..100 onto 0..screen width; "50%" on a 720 px wide screen gives
            // 360.
            iwidth = (int) Util.mapFloatValue(value, 0, 100, 0,
                    AppResource.getWidth());
        } else if (!TextUtils.isEmpty(width)) {
            iwidth = AppResource.getInstance().getScaledDimension(
                    Util.zeroIfNotValid(width));
        }
        return iwidth;
    }
    public static int getHeightV2(String height) {
        int iheight = -100;
        if (height != null && height.endsWith("%")) { //$NON-NLS-1$
            Activity activity = AppResource.getInstance().getCurrentActivity();
            if(activity != null){
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // Height percentages use the current activity's display when there is one, and
                // AppResource's stored height otherwise.
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                iheight = displayMetrics.heightPixels;
            }else{
                iheight = AppResource.getInstance().getHeight();
            }
            float value = Util
                    .zeroFloatIfNotValid(height.substring(0, height.length() - 1));
            iheight = (int) Util.mapFloatValue(value, 0, 100, 0,
                    iheight);
        } else if (!TextUtils.isEmpty(height)) {
            iheight = AppResource.getInstance().getScaledDimension(
                    Util.zeroIfNotValid(height));
        }
        return iheight;
    }

    public static int getWidth(String width) {
        int iwidth;
        if (width != null && width.endsWith("%")) { //$NON-NLS-1$
            float value = Util
                    .zeroFloatIfNotValid(width.substring(0, width.length() - 1));
            iwidth = (int) Util.mapFloatValue(value, 0, 100, 0,
                    AppResource.getWidth());
        } else {
            iwidth = AppResource.getInstance().getScaledDimension(
                    Util.zeroIfNotValid(width));
        }
        return iwidth;
    }

    public static int getHeight(String height) {
        int iheight;
        if (height != null && height.endsWith("%")) { //$NON-NLS-1$
            Activity activity = AppResource.getInstance().getCurrentActivity();
            int tempHeight;
            if(activity != null){
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                tempHeight = displayMetrics.heightPixels;
            }else{
                tempHeight = AppResource.getInstance().getHeight();
            }
            float value = Util
                    .zeroFloatIfNotValid(height.substring(0, height.length() - 1));
            iheight = (int) Util.mapFloatValue(value, 0, 100, 0,
                    tempHeight);
        } else {
            iheight = AppResource.getInstance().getScaledDimension(
                    Util.zeroIfNotValid(height));
        }
        return iheight;
    }

    
    @SuppressLint("NewApi")
    public static void setLayerTypeSoftware(View view){
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    private static Boolean isTablet = null;
    /**
     * Simple method to determine if the
     * device is a tablet (screen diagonal above 6 inches).
     * The result is cached.
     */
    public static boolean isTablet() {
        // The result is cached in a static Boolean after the first call, so later rotations or
        // display changes never alter the answer for the life of the process.
        if(isTablet != null){
            return isTablet;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppResource.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // The diagonal is taken in physical pixels and divided by densityDpi to give inches, so a
        // 1280x800 screen at 213 dpi gives about 1509 / 213 = 7.1 and counts as a tablet, while a
        // 1920x1080 screen at 480 dpi gives about 2203 / 480 = 4.6 and does not.
        double x = Math.sqrt(dm.widthPixels*dm.widthPixels + dm.heightPixels*dm.heightPixels);
        isTablet = (x/dm.densityDpi > 6);
        
        return isTablet;
    }
    /**
     * method to determine if the screen size 
     * is greater than a specified size
     * @param screen_size desired target screen size 
     * 
     */
    public static boolean checkScreenSize(double screen_size){
        
            // Compute screen size
            DisplayMetrics displayMetrics = AppResource.getInstance().getResources().getDisplayMetrics();
            // Each side is converted to inches as a decimal before the diagonal is taken,
            // so 720 px at 320 dpi counts as 2.25.
            double screenWidth = (double) displayMetrics.widthPixels / displayMetrics.densityDpi;
            double screenHeight = (double) displayMetrics.heightPixels / displayMetrics.densityDpi;
            
            double screenDiagonal = Math.sqrt ( screenWidth * screenWidth + screenHeight * screenHeight );
            
            return ( screenDiagonal >= screen_size );
    }

    private static Boolean isGoogleTv = null;
    /**
     * Method to determine if this is GoogleTv
     */
    public static boolean isGoogleTV() {
        if (isGoogleTv != null) {
            return isGoogleTv;
        } else {

            final PackageManager mgr = AppResource.getInstance()
                    .getPackageManager();
            try {
                final ApplicationInfo info = mgr.getApplicationInfo(
                        AppResource.getInstance().getPackageName(),
                        PackageManager.GET_SHARED_LIBRARY_FILES);

                final String[] libraries = info.sharedLibraryFiles;

                if (libraries != null) {
                    final String tvPkg = "/system/framework/com.google.android.tv.jar"; //$NON-NLS-1$
                    for (int i = 0; i < libraries.length; i++) {
                        // The shared library list must contain this exact path for the device to
                        // count as a TV; the result is cached after the first call.
                        if (libraries[i].equals(tvPkg)) {
                            isGoogleTv = true;
                            return isGoogleTv;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogMgr.warn(CLASSTAG, e);
            }

            isGoogleTv = false;
            return isGoogleTv;
        }
    }
        
        public static int getScaledFontSize(int size) {
            if (AppResource.getInstance().getApp().getDeviceClass() == App.DEVICE_CLASS.GTV) {
                    // On GTV devices fonts are shrunk to three quarters; size 20 gives 15.
                    return (int)(0.75 * size);
            }
            
            return size;
        }

        public static final String getMacAddr() throws Exception {
                char mac_addr_buff[] = new char[50];
                File mac_addr_fd = new File ("/sys/class/net/eth0/address");
                InputStreamReader mac_addr_reader = new  InputStreamReader(new FileInputStream(mac_addr_fd));
                
                mac_addr_reader.read(mac_addr_buff);
                // Only the first 17 characters are kept, the length of a colon-separated MAC
                // address such as "00:11:22:33:44:55".
                String mac_addr = new String(mac_addr_buff).substring(0, 17);
                return mac_addr;
        }
        
        public static final String getTryOutDeviceID() 
        {
                String tryOutDevId = "unknown";
                
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                    md.reset();
                    
                  String mac_addr = getMacAddr(); 
                  
                  md.update(mac_addr.getBytes());
                  byte[] digest = md.digest();
                  BigInteger bigInt = new BigInteger(1,digest);
                  tryOutDevId = bigInt.toString(16);
                  // BigInteger drops leading zero digits, so one "0" is added back when the length
                  // is odd to keep whole bytes.
                  if ((tryOutDevId.length() % 2) != 0)
                      tryOutDevId = "0" + tryOutDevId;  
          } catch (Exception e) {
              
              tryOutDevId = "unknown";
          }
            
            return tryOutDevId;
        }
        
      public static void CopyStream(InputStream is, OutputStream os)
      {
          final int buffer_size=1024;
          try
          {
              byte[] bytes=new byte[buffer_size];
              for(;;)
              {
                //Read byte from input stream
              
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
  
                //Write byte to output stream
                 os.write(bytes, 0, count);
                 
              }
          }
          catch(Exception ex){}
      } //CopyStream
      
      //Linearly maps xValueToMap from the range [x1, x2] to the range [y1, y2]
      public static float mapFloatValue(float xValueToMap, float x1, float x2, float y1, float y2) {
          // (x2 - x1) must not be zero. For example, 25 in [0, 100] maps to 200 in [0, 800].
          return (y2 - y1) * ((xValueToMap - x1) / (x2 - x1)) + y1;
      }
      
      public static double mapDoubleValue(double xValueToMap, double x1, double x2, double y1, double y2) {
          return (y2 - y1) * ((xValueToMap - x1) / (x2 - x1)) + y1;
      }

      /**
       * The input must start with a character followed by at least six hex digits, as "#RRGGBB";
       * shorter or non-hex input throws.
       */
      public static int getGradientColor(String color){
          // Each channel is scaled by 1.25 to lighten it; 0x80 (128) becomes 160 (a0). Values
          // above 0xff produce three hex digits, which the next steps cap to "F" plus the last
          // digit.
          int red = new Double(Integer.parseInt(color.substring(1, 3), 16) * 1.25).intValue();
          int green = new Double(Integer.parseInt(color.substring(3, 5), 16) * 1.25).intValue();
          int blue = new Double(Integer.parseInt(color.substring(5, 7), 16) * 1.25).intValue();
          
          String r = Integer.toHexString(red);
          String g = Integer.toHexString(green);
          String b = Integer.toHexString(blue);
          
          if (r.length() == 1) r = "0" + r;
          if (g.length() == 1) g = "0" + g;
          if (b.length() == 1) b = "0" + b;
          
          // A three-digit channel such as "13e" (318, from 0xff) becomes "Fe"; substring(2) keeps
          // only the last digit, so the result is not always the maximum value.
          if (r.length() == 3) r = "F" + r.substring(2);
          if (g.length() == 3) g = "F" + g.substring(2);
          if (b.length() == 3) b = "F" + b.substring(2);
          
          return Color.parseColor("#"+r+g+b);
              
      }
      
      public static int getScreenRotation(){        
          Activity activity = AppResource.getInstance().getCurrentActivity();
          // With no current activity, ROTATION_90 is returned.
          return activity == null ? Surface.ROTATION_90 : activity.getWindowManager().getDefaultDisplay().getRotation();
      }
      
      public static int getOrientation(){
          int orientation = 0; //landscape
          
          int sensorOrientation = DictMgr.getInstance().getDictValueForKeyAsInt("_orientation");
        if (AppResource.DEFAULT_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
              
            // In a portrait-default app, sensor angles above 230 up to 305 mean landscape, and
            // angles near 0 or 360 mean portrait; others fall through to the current view.
            if (230 < sensorOrientation && sensorOrientation <= 305) {  //top edge top
                  //reverse landscape
                  return orientation;
              }else if (325 < sensorOrientation && sensorOrientation < 360
                      || (0 <= sensorOrientation && sensorOrientation < 40)) {  //portrait edge top
                  //portrait
                  return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
              }
          } else {   
            // In a landscape-default app, angles near 0 or 360 mean landscape, and angles between
            // 55 and 130 mean portrait.
            if (325 < sensorOrientation && sensorOrientation < 360
                        || (0 <= sensorOrientation && sensorOrientation <= 40)) {  //landscape - top edge top
                  //landscape
                  return orientation;
              } else if (55 < sensorOrientation && sensorOrientation < 130) {  //bottom edge top
                  //reverse portrait
                  return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
              }
          }
          
          //otherwise use the latest from current Activity
          Activity activity = AppResource.getInstance().getCurrentAppViewControllerActivity();
          if(activity != null && activity instanceof AppViewControllerActivity){
              if(!((AppViewControllerActivity)activity).isViewInLandscapeMode()){
                  return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
              }
              
              return orientation;
          }else{
              //default to use
                String value = DictMgr.getInstance().getDictValueForKey(
                        "_currentViewOrientation");
                if (value != null) {
                    // A stored orientation that is not a number throws NumberFormatException here.
                    orientation = Integer.parseInt(value);
                } else {
                    orientation = AppResource.DEFAULT_ORIENTATION;
                }
          }
          
          return orientation;
      }
      
      /*
       * Check the device to make sure it has the Google Play Services APK. If
       * it doesn't, display a dialog that allows users to download the APK from
       * the Google Play Store or enable it in the device's system settings.
       */
      public static boolean checkGooglePlayServices(Activity activity, String logClassTag) {
          final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
          boolean isEnabled = false;
          int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
          if (resultCode != ConnectionResult.SUCCESS) {
              // Recoverable errors show a dialog with request code 9000; others are only logged.
              // Either way false is returned.
              if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                  GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
              } else {
                  LogMgr.error(logClassTag, String.format("This device is not supported. ConnectionResult Code: %d", resultCode));
              }
          } else {
              isEnabled = true;
          }
          return isEnabled;
      }
}
