/*
 * Holds static string filters for a template engine: each public method takes a template value,
 * and for most an argument string, and returns the text to substitute, so every result, including
 * numbers and yes/no answers, is a String. The filters cover text shaping (case, trimming,
 * cutting, link and tag removal, encoding), whole-number arithmetic whose second operand may be a
 * variable resolved through TemplateExpander.var, comparisons that pick one of two outputs, time
 * and date conversion, and lookups of block and view IDs in the AppResource singleton. The methods
 * keep no state of their own. Several parse compact comma- or colon-separated argument formats
 * described below, and some date helpers log through LogMgr and return null or the input on
 * failure.
 */
package com.elrevio.util;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public final class TemplateFormatter {
    /**
     * Tag passed to LogMgr by the time and date methods below.
     */
    private static final String CLASS_TAG = TemplateFormatter.class.getSimpleName();
    /**
     * String Output Methods
     */

    public static String nolinks(String value) {
        // Removes anchor opening and closing tags but keeps their inner text, so "<a
        // href=x>Go</a>" becomes "Go".
        return value.replaceAll("<[/]?a[^>]*>", "");
    }
    
    public static String html(String value) {
    	// Escapes HTML special characters such as < and & into entities.
    	return TextUtils.htmlEncode(value);
    }
    
    public static String unescapeHtml(String value) {
    	return HtmlUtil.unescapeHTML(value);
    }

    public static String removeLastChar(String value) {
        // Null or empty input gives "" instead of a substring error; otherwise exactly one
        // trailing character is dropped.
        return TextUtils.isEmpty(value) ? "" : value.substring(0, value.length() - 1);
    }

    public static String decodeHtml(String value) {
    	// Percent-decodes the value and turns '+' into a space through the one-argument
    	// URLDecoder, which uses the platform's default charset.
    	return URLDecoder.decode(value);
    }
    
    public static String url(String value) {
    	// Form-encodes the value, so spaces become '+' and reserved characters become %XX
    	// sequences.
    	return URLEncoder.encode(value);
    }
    
    public static String upper(String value) {
        return value.toUpperCase();
    }
    
    public static String lower(String value) {
        return value.toLowerCase();
    }
    
    public static String first(String value) {
        // First character, or "" for null or empty input; last() below mirrors this at the other
        // end.
        return TextUtils.isEmpty(value) ? "" : value.substring(0, 1);
    }

    public static String invert(String value) {
    	String temp = value.toLowerCase();
        // Lower-cases first, so "Yes" and "TRUE" are recognised; each known yes/no, true/false or
        // 1/0 word maps to its opposite, and any other input, including "", gives "false".
        return  temp.equals("yes") ? "no" :
                temp.equals("no")  ? "yes" :
                temp.equals("true") ? "false" :
                temp.equals("false") ? "true" : 
                temp.equals("1") ? "0" :
                temp.equals("0") ? "1" : "false"; //defaults negative
    }

    /**
     * The argument holds "target,replacement", where "#," stands for a literal comma and the first
     * comma not preceded by '#' splits the two. Example: "a#,b,c" matches "b," at index 3, so the
     * split comma is at 4, the target becomes "a,b" and the replacement "c". With no split comma,
     * or nothing after it, the target is deleted; an empty argument returns "" instead of the
     * value.
     */
    public static String replace(String value, String replace_with_args) {
        if (TextUtils.isEmpty(replace_with_args)) return "";
        Pattern str_pattern = Pattern.compile("[^#],");
        Matcher match_result = str_pattern.matcher(replace_with_args);
        int comma_index = -1;
        if (match_result.find())
            comma_index = match_result.start() + 1;

        String target_string = "";
        String replace_string = "";
        if (comma_index != -1) {
            target_string = replace_with_args.substring(0, comma_index);
            // Guards the case where the split comma is the last character, which leaves the
            // replacement empty.
            if (comma_index < replace_with_args.length() - 1 ) {
                replace_string = replace_with_args.substring(comma_index + 1).replace("#,", ",");
            }
        } else {
            target_string = replace_with_args;
        }
        if (target_string.length() > 0) {
            target_string = target_string.replace("#,", ",");
        }
        return value.replace(target_string, replace_string);
    }
    
    public static String last(String value) {
        return TextUtils.isEmpty(value) ? "" : value.substring(value.length() - 1, value.length());
    }
    
    public static final String left(String value, String count) {
    	int c = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
        // The count is clamped to the value's length, so left("abc","5") gives "abc"; an empty
        // count gives "".
        return value.substring(0, c > value.length() ? value.length() : c);
    }
    
	public static final String right(String value, String count) {
		int c = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
		// Clamping keeps the start index at or above 0; right("abcdef","2") gives "ef" and an
		// empty count gives "".
		c = c > value.length() ? value.length() : c;
		return value.substring(value.length() - c);
	}
	
    public static final String trim(String value) {
    	return value.trim();
    }
    
    public static String capitalize(String value) {
        // Returning the spaces as tokens keeps the original spacing; each word gets its first
        // character upper-cased, so "hello  world" becomes "Hello  World".
        StringTokenizer st = new StringTokenizer(value, " ", true);
        StringBuilder sb = new StringBuilder();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            sb.append(String.format("%s%s", Character.toUpperCase(token.charAt(0)), token.substring(1)));
        }
        return sb.toString();
    }
    
    public static String text(String value) {
        return value;
    }
    
    
    /**
     * Trims, then cuts to maxLen characters when the length is at least maxLen, backs off to the
     * last space if the cut ends inside a word, and appends the ellipsis. Example: "hello world
     * foo" with 8 cuts to "hello wo", the eighth char 'o' is not a space, so it backs off to
     * "hello" and returns "hello…". A value exactly maxLen long is also cut and marked, and a cut
     * containing no space is kept whole.
     */
    public static String truncate(String value, String maxLen) {
        if (!TextUtils.isEmpty(value)) {
            value = value.trim();
        }
        int maxLength = Integer.parseInt(maxLen);
        int valueLength = value.length();
        if (!TextUtils.isEmpty(value) && valueLength >= maxLength) {
            value = valueLength == 0 ? ELLIPSE : value.substring(0, maxLength);
            if (value.charAt(maxLength - 1) != ' ') {
                int lastIndex = value.lastIndexOf(' ');
                if (lastIndex != -1) {
                    value = value.substring(0, lastIndex);
                }
            }
            value = value.trim() + ELLIPSE;
        }
        return value;
    }

    public static String ifNotEmpty(String value, String out) {
        // Reversed sense: a non-empty value is replaced by out, while a null or empty value is
        // passed through unchanged.
        return !TextUtils.isEmpty(value)?out:value;
    }
    
    public static String ifEmpty(String value, String out) {
        // Fallback filter: out substitutes only for null or empty values.
        return TextUtils.isEmpty(value)?out:value;
    }
    
    public static String cssinline(String value) {
        // Maps the presence of a value to a CSS display rule, hiding the element when the value is
        // null or empty; cssblock does the same with block display.
        return TextUtils.isEmpty(value)?"display:none":"display:inline";
    }
    
    public static String cssblock(String value) {
        return TextUtils.isEmpty(value)?"display:none":"display:block";
    }
    
    /**
     * Single ellipsis character that truncate appends after the cut text.
     */
    private static final String ELLIPSE = "\u2026";

    /*
     * Math Methods
     */
    
    public static String add(String _first, String _second) {
        // The second operand is looked up with TemplateExpander.var; when that lookup comes back
        // as the "" constant the raw argument is parsed as the number, otherwise the looked-up
        // value is. sub and mul repeat this pattern.
        String temp = Util.blankIfNull(TemplateExpander.var(_second));
        if (temp == "") {
            return String.valueOf(Util.zeroLongIfNotValid(_first) + Util.zeroLongIfNotValid(_second));
        } else {
            return String.valueOf(Util.zeroLongIfNotValid(_first) + Util.zeroLongIfNotValid(temp));
        }
    }
    
    public static String sub(String _first, String _second) {
        String temp = Util.blankIfNull(TemplateExpander.var(_second));
        if (temp == "") {
            return String.valueOf(Util.zeroLongIfNotValid(_first) - Util.zeroLongIfNotValid(_second));
        } else {
            return String.valueOf(Util.zeroLongIfNotValid(_first) - Util.zeroLongIfNotValid(temp));
        }
    }
    
    public static String mul(String _first, String _second) {
        String temp = Util.blankIfNull(TemplateExpander.var(_second));
        if (temp == "") {
            return String.valueOf(Util.zeroLongIfNotValid(_first) * Util.zeroLongIfNotValid(_second));
        } else {
            return String.valueOf(Util.zeroLongIfNotValid(_first) * Util.zeroLongIfNotValid(temp));
        }
    }

    public static String div(String _first, String _second) {
        String temp = Util.blankIfNull(TemplateExpander.var(_second));
        // The raw argument is parsed first and replaced by the looked-up value when the lookup is
        // not the "" constant; a zero divisor returns "0" instead of throwing ArithmeticException.
        // Long division truncates toward zero, so 7 and 2 give "3".
        long sec = Util.zeroLongIfNotValid(_second);
        if (temp != "") {
            sec = Util.zeroLongIfNotValid(temp);
        }
        if (sec == 0) return "0";
        return String.valueOf(Util.zeroLongIfNotValid(_first) / sec);
    }
    
    public static String mod(String _first, String _second) {
        String temp = Util.blankIfNull(TemplateExpander.var(_second));
        // Same operand resolution and zero guard as div; Java's % keeps the dividend's sign, so -7
        // mod 3 gives "-1".
        long sec = Util.zeroLongIfNotValid(_second);
        if (temp != "") {
            sec = Util.zeroLongIfNotValid(temp);
        }
        if (sec == 0) return "0";
        return String.valueOf(Util.zeroLongIfNotValid(_first) % sec);
    }
    
    public static String toSeconds(String value) {//1:24 = 84s
    	String[] time = value.split(":");
    	int hour = 0;
    	int min = 0;
    	int sec = 0;
    	// The number of colon-separated parts picks the units: three parts are h:m:s, so "1:02:03"
    	// gives 3723; two are m:s; any other count uses only the first part as seconds, so
    	// "1:2:3:4" gives "1".
    	int match = time.length;
    	switch(match) {
    	case 3:
    		hour = Util.zeroIfNotValid(time[0]) * 60 * 60;
    		min = Util.zeroIfNotValid(time[1]) * 60;
    		sec = Util.zeroIfNotValid(time[2]);
    		break;
    	case 2:
    		min = Util.zeroIfNotValid(time[0]) * 60;
    		sec = Util.zeroIfNotValid(time[1]);
    		break;
    	default:
    		sec = Util.zeroIfNotValid(time[0]);
    		break;
    	}
    	return String.valueOf(hour + min + sec);
    }


    /*
     * Conditional Methods
     */

    public static String ifEqualString(String value, String expected) {
        // expected is "match, trueOut[, falseOut]" split on commas with optional following spaces,
        // so it needs at least two items. Example: value "yes" with "yes, Shown, Hidden" gives
        // "Shown", any other value gives "Hidden", and without a third item a mismatch gives "".
        String[] temp = expected.split(",\\s*");
        if (value.equals(temp[0])) {
            return Util.blankIfNull(temp[1]);
        } else {
            return temp.length == 3 ? Util.blankIfNull(temp[2]) : "";
        }
    }
    
    public static String ifEqualVar(String value, String expected) {
        String[] temp = expected.split(",\\s*");
        // Same format as ifEqualString, but the first item is a variable name whose value from
        // TemplateExpander.var is compared with value.
        if (value.equals(Util.blankIfNull(TemplateExpander.var(temp[0])))) {
            return Util.blankIfNull(temp[1]);
        } else {
            return temp.length == 3 ? Util.blankIfNull(temp[2]) : "";
        }
    }
    
    /**
     * Takes the two outcomes as separate arguments, so unlike the two-argument form they may
     * contain commas.
     */
    public static String ifEqualString(String value, String expected, String trueValue, String falseValue) {
        if (value.equals(expected)) {
            return trueValue;
        } else {
            return falseValue;
        }
    }
    
    public static String isNowBetweenTime(String time, String timezone) {
        boolean isBetweenTime = false;
        try {
            Date now = getTime(timezone);
            // time is "HHMM-HHMM", e.g. "0900-1730": characters 0 to 3 give the start and
            // everything after index 4 the end, and both bounds are exclusive. Any exception, such
            // as a short string or a null from dateFromHourMin, is logged and yields "false".
            isBetweenTime = now.after(dateFromHourMin(time.substring(0, 4))) && now.before(dateFromHourMin(time.substring(5)));
        } catch (Exception e) {
            LogMgr.error(CLASS_TAG, "Format: " + time, e);
        }
        return isBetweenTime ? "true" : "false";
    }
    
    private static Date dateFromHourMin(String hhmm) {
        Date result = null;
        try {
            // Starts from the current date and time and overwrites only hour and minute, so
            // seconds and milliseconds keep their current values; "1730" becomes today at 17:30 in
            // the default zone.
            GregorianCalendar gc = new GregorianCalendar();
            gc.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0,2)));
            gc.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(2)));
            result = gc.getTime();
        } catch (Exception e) {
            // On a bad string the error is logged and null is returned; the caller's comparison
            // then throws and its catch reports "false".
            LogMgr.error(CLASS_TAG, "Format: " + hhmm, e);
        }
        return result;
      }
    
    /**
     * Current wall-clock time of the given time zone, expressed in the default calendar.
     */
    private static Date getTime(final String timeZoneId){
	    // An unknown zone ID falls back to GMT, as TimeZone.getTimeZone does.
	    final Calendar calTZ = new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
	    calTZ.setTimeInMillis(new Date().getTime());

	    // Copying each field into a default-zone calendar makes the result comparable with the
	    // default-zone times built by dateFromHourMin in isNowBetweenTime.
	    final Calendar cal = Calendar.getInstance();
	    cal.set(Calendar.YEAR, calTZ.get(Calendar.YEAR));
	    cal.set(Calendar.MONTH, calTZ.get(Calendar.MONTH));
	    cal.set(Calendar.DATE, calTZ.get(Calendar.DATE));
	    cal.set(Calendar.HOUR_OF_DAY, calTZ.get(Calendar.HOUR_OF_DAY));
	    cal.set(Calendar.MINUTE, calTZ.get(Calendar.MINUTE));
	    cal.set(Calendar.SECOND, calTZ.get(Calendar.SECOND));
	    cal.set(Calendar.MILLISECOND, calTZ.get(Calendar.MILLISECOND));

	    return cal.getTime();
    }
    
    public static String sign(String value) {
    	// Returns "+", "-" or "0" from the sign of the value read as a double; e.g. "-0.5" gives
    	// "-".
    	return Util.zeroDoubleIfNotValid(value) > 0 ? "+" :
    		Util.zeroDoubleIfNotValid(value) < 0 ? "-" : "0";
    }
	
	/**
	 * Remove all html tags from String
	 */
	public static String stripHtml(String string) {
		// Each tag becomes a space so words on either side do not merge; entities are unescaped
		// only after stripping, so an encoded "&lt;b&gt;" survives as text instead of being
		// removed as a tag.
		string = string.replaceAll("\\<.*?\\>", " ").trim();
		string = HtmlUtil.unescapeHTML(string);
		return string;
	}
    
	public static String parseDate(String string, String date_format) {
	    String val = null;
	    try {
		    // Parses with the single given pattern and turns milliseconds into whole epoch
		    // seconds; a parse failure is logged and null is returned.
		    Long convertedDate = DateUtils.parseDate(string, new String[]{date_format}).getTime()/1000;
		    val = String.valueOf(convertedDate);
	    } catch (DateParseException e) {
	        LogMgr.warn(CLASS_TAG, e);
	    }
	    return val;
	}
	
	public static String formatIntervalSinceDate(String string, String date_format) {
	    String seconds = parseDate(string, date_format);
	    if (seconds == null) return null;
	    // Shifts now by the default zone's offset at the parsed instant before subtracting; a
	    // future date gives a negative count, which secondsToHumanReadable renders as "some time".
	    long offset = Calendar.getInstance().getTimeZone().getOffset(Integer.parseInt(seconds) * 1000L);
	    long sec = (int) ((System.currentTimeMillis() + offset) / 1000 - Integer.parseInt(seconds));
	    return TimeUtils.secondsToHumanReadable(sec);
	}
	
	public static String formatIntervalUntilDate(String string, String date_format) {
	    String seconds = parseDate(string, date_format);
	    if (seconds == null) return null;
	    long offset = Calendar.getInstance().getTimeZone().getOffset(Integer.parseInt(seconds) * 1000L);
	    // Mirror of formatIntervalSinceDate with the subtraction reversed, so past dates give a
	    // negative count and "some time".
	    long sec = (int) (Integer.parseInt(seconds) - (System.currentTimeMillis() + offset) / 1000);
	    return TimeUtils.secondsToHumanReadable(sec);
	}
	
	public static String formatDate(String string, String date_out_format) {
	    if (!TextUtils.isEmpty(string)) {
	        try {
	            if (string.contains(".")) string = string.substring(0, string.indexOf(".")); //Drop the fractional part
    	        Long timestamp = Long.parseLong(string);
    	        //Values shorter than 12 digits are taken as seconds
    	        if (string.length() < 12) timestamp *= 1000;
    	        // Example: "1500000000" has 10 digits and becomes 1500000000000 ms, while a
    	        // 13-digit millisecond value is used as is.
    	        Date dateInGMT = new Date(timestamp);
    	        // US locale keeps month and day names in English, and the output uses the device's
    	        // default zone. Any failure, such as non-numeric input or a bad pattern, is logged
    	        // and the string is returned as it stands, after the fraction has been dropped.
    	        SimpleDateFormat sdf = new SimpleDateFormat(date_out_format, Locale.US);
    	        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
    	        string = sdf.format(dateInGMT);
	        } catch (Exception e) {
	            LogMgr.info(CLASS_TAG, e);
	        }
	    }
	    return string;
	}
    
    public static String blockIdByOs(String orientedBlockNames) {
		// Expects at least two comma-separated names, and the chosen name must resolve to an
		// existing block.
		String[] orientedBlocks = orientedBlockNames.split(",");
		// The second name is the Android block
    	String blockName = orientedBlocks[1];

		Block block = AppResource.getInstance().getBlockWithName(blockName);
		return block.getBlockID();
    }
    
    public static String blockID(String blockID) {
    	Block block = AppResource.getInstance().getBlockWithName(blockID);
    	// Returns "" when no block has that name, unlike blockId below.
    	return block == null?"":block.getBlockID();
    }
    
    public static String viewID(String viewName) {
    	return AppResource.getInstance().getViewIdByViewName(viewName);
    }
    
    public static String blockId(String blockName) {
		// Same lookup as blockID but with no empty fallback, so the name must resolve to a block.
		Block block = AppResource.getInstance().getBlockWithName(blockName);
		return block.getBlockID();
    }
    
    public static String appUpdateAvailable(String args) {
		boolean isAppUpdateAvailable = false;
    	// args is "updateVersion,minOSVersion,epochSeconds", e.g. "2.1.0,4.4,1500000000", and any
    	// other item count gives "no". The answer is "yes" only when the installed version is
    	// older, the OS version is at least the minimum, and the given epoch time has passed.
    	String[] args_array = args.split(",");
    	if (args_array.length != 3) return "no";
    	String updateValu = args_array[0];
    	int updateVersion = explodeAppVersion(updateValu);
    	int currentVersion = explodeAppVersion(TemplateExpander.sys("versionClean"));
    	String minOSVal = args_array[1];
    	float minOSVersion = Float.valueOf(minOSVal);
    	float currentOSVersion = Float.valueOf(TemplateExpander.sys("osVersion"));
    	String bugAfterVal = args_array[2];
    	int bugAfterEpoch = Integer.parseInt(bugAfterVal);
    	// Epoch milliseconds do not depend on a calendar's zone, so the GMT calendar yields the
    	// same value as any other.
    	int currentTimeInGMT = (int) (Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis()/1000);

    	if (currentVersion < updateVersion && currentOSVersion >= minOSVersion && bugAfterEpoch < currentTimeInGMT) {
			isAppUpdateAvailable = true;
		}
    	return isAppUpdateAvailable?"yes":"no";
    }
    
    private static int explodeAppVersion(String version) {
		// Cases fall through, so a three-part version fills all three parts: "2.10.3" gives
		// 2*1000000 + 10*1000 + 3 = 2010003, and "2.1" gives 2001000. More than three parts leave
		// every part at zero.
		String[] strings = version.split("\\.");
		int first = 0;
		int second = 0;
		int third = 0;
		switch (strings.length) {
		case 3:
			third = Util.zeroIfNotValid(strings[2]);
		case 2:
			second = Util.zeroIfNotValid(strings[1]);
		case 1:
			first = Util.zeroIfNotValid(strings[0]);
		}
		return first*1000000 + second*1000 + third;
    }
    
}
