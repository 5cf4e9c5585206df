/*
 * Static helpers that share no state: a parser that pairs comma-separated tokens into a key/value
 * map, conversion between dp and pixels using the system display density, a plain-text share
 * chooser, UTC timestamp parsing, and duration formatting.
 */
package com.mideno.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class VideoIM360Utilities {

	
	
	/* --------------------------------------------------------------------------------------------------
	 * Conversions
	 * --------------------------------------------------------------------------------------------------*/
	public static Map<String,String> convertStringOfKvpsToMapOfKvps (String inStringOfKVPs) {
		// Stays null when the token count is odd, so callers must handle a null map.
		Map<String, String> retValMapOfKvp = null;
		// split on commas, dropping any whitespace around them
		String kvpTokensAsSingleArray[] = inStringOfKVPs.trim().split("\\s*,\\s*");
		// A null input throws at trim before reaching here. An empty or blank input splits into
		// one empty token, so it lands in this odd branch and the method returns null.
		if( kvpTokensAsSingleArray.length % 2 != 0)  { // there must ONLY be an EVEN number of tokens to pair them into Key:Value pairs
			// alert on error
			if( AppResource.getInstance().isAdHocBuild())
				Toast.makeText(AppResource.getInstance().getApplicationContext(), "The incoming string declaring KEY VALUE pairs was invalid--it cannot had an odd number of items", Toast.LENGTH_LONG).show();
			LogMgr.error("ERROR accessing assets from the IM360 CMS", "no assets were returned");

		} else {
			// now assign them to a MAP of KVPs
        	retValMapOfKvp = new HashMap<String, String>();
        	// Tokens are consumed two at a time, key then value, so "a, 1, b, 2" gives {a=1, b=2}.
        	// A repeated key keeps its later value, because put overwrites.
        	for(int index=0; index<(kvpTokensAsSingleArray.length-1);) {
        		retValMapOfKvp.put(kvpTokensAsSingleArray[index++], kvpTokensAsSingleArray[index++]);
        	}
			for (Map.Entry<String, String> entry : retValMapOfKvp.entrySet()) {
				  System.out.println("Key : " + entry.getKey() + " Value : "+ entry.getValue());
			}
		}
    	return retValMapOfKvp;
	}
	
	
	/* --------------------------------------------------------------------------------------------------
	 * Math
	 * --------------------------------------------------------------------------------------------------*/
	public static class Math {
		/**
		 * Scales by the system density rather than any one context's density: at density 2.0, 16
		 * dp becomes 32 px.
		 */
		public static float pxFromDp(final float dp) {
			return dp * Resources.getSystem().getDisplayMetrics().density;
		}

		/**
		 * Inverse of pxFromDp: at density 2.0, 32 px becomes 16 dp.
		 */
		public static float dpFromPx(final float px) {
			return px / Resources.getSystem().getDisplayMetrics().density;
		}
	}
	/* --------------------------------------------------------------------------------------------------
	 * Media
	 * --------------------------------------------------------------------------------------------------*/
	public static class Media {
		/**
		 * Wraps an ACTION_SEND intent in a chooser so the user picks the target app, and starts
		 * the chooser from ctx.
		 */
		public static void openShareMenu (Context ctx, String theTextToShare) {
		    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		    sharingIntent.setType("text/plain");
		    sharingIntent.putExtra(Intent.EXTRA_TEXT, theTextToShare);
		    ctx.startActivity(Intent.createChooser(sharingIntent, "Share using..."));
		}
	}
	/* --------------------------------------------------------------------------------------------------
	 * DateTime
	 * --------------------------------------------------------------------------------------------------*/
	public static class DateTime {
		public static Date toDateObject (String source) throws ParseException {
    		// parses yyyy-MM-ddTHH:mm:ss timestamps given in UTC
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    		// Without this the text would be read in the device's default time zone. Creating a
    		// new formatter on each call also avoids sharing one SimpleDateFormat between callers.
    		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    		return simpleDateFormat.parse(source);
		}
		public static String secondsToHoursMinutesSeconds (int seconds) {
			// returns a string of seconds as 00:00 or 00:00:00
			int hrs = seconds / 3600;
			int mins = (seconds % 3600) / 60;
			int secs = seconds % 60;
			// Hours are left out when zero and never wrap: 125 gives "02:05", 3725 gives
			// "01:02:05" and 90000 gives "25:00:00".
			return (hrs==0) ? String.format("%02d:%02d", mins, secs) : String.format("%02d:%02d:%02d", hrs, mins, secs);
		}
	}
}
