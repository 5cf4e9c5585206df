/*
 * Turns a duration into a short phrase naming a single unit. secondsToHumanReadable climbs from
 * seconds through coarser units with integer division, and millisToLongDHMS picks the largest
 * whole unit from weeks down to seconds. Both drop any remainder, so neither shows two units at
 * once.
 */
package com.elrevio.util;

/**
 * Helpers that turn durations into readable text.
 */
public class TimeUtils {

	private TimeUtils() {
	}

	/**
	 * Unit lengths in milliseconds for millisToLongDHMS; a month counts as 28 days.
	 */
	public static final long ONE_SECOND = 1000;
	public static final long ONE_MINUTE = ONE_SECOND * 60;
	public static final long ONE_HOUR = ONE_MINUTE * 60;
	public static final long ONE_DAY = ONE_HOUR * 24;
	public static final long ONE_WEEK = ONE_DAY * 7;
	public static final long ONE_MONTH = ONE_DAY * 28;

	/**
	 * Step factors between neighbouring units in secondsToHumanReadable, from seconds per minute
	 * up to months per year.
	 */
	public static final long SECONDS = 60;
	public static final long MINUTES = 60;
	public static final long HOURS = 24;
	public static final long DAYS = 7;
	public static final long WEEKS = 4;
	public static final long MONTHS = 12;

	
	public static String secondsToHumanReadable(long seconds) {
    	if (seconds < 0) return "some time";
    	String name = "second";
    	// A step happens only when the count is strictly greater than the factor, so 3600 s stays
    	// "60 minutes" and 90 s becomes "1 minute". Zero gives "0 second" because only counts
    	// above one take the plural, and negatives give "some time".
    	if (seconds > SECONDS) {
    		seconds = seconds / SECONDS;
	    	name = "minute";
    		if (seconds > MINUTES) {
        		seconds = seconds / MINUTES;
        		name = "hour";
	    		if (seconds > HOURS) {
		    		seconds = seconds / HOURS;
		    		name = "day";
		    		if (seconds > DAYS) {
		    			seconds = seconds / DAYS;
		    			name = "week";
		    			if (seconds > WEEKS) {
		    				seconds = seconds / WEEKS;
			    			name = "month";
			    			if (seconds > MONTHS) {
			    				seconds = seconds / MONTHS;
				    			name = "year";
			    			}
		    			}
		    		}
	    		}
	    	}
    	}
    	return seconds + " " + name + (seconds > 1?"s":"");
    }
	
	
	/**
	 * Returns only the largest whole unit, so 90000 ms gives "1 minute"; anything under one second
	 * gives "0 second".
	 */
	public static String millisToLongDHMS(long duration) {
		StringBuffer res = new StringBuffer();
		if (duration >= ONE_SECOND) {
			long temp = 0;
			if (duration >= ONE_WEEK) {
				temp = duration / ONE_WEEK;
				if (temp > 0) {
					duration -= temp * ONE_WEEK;
					res.append(temp).append(" week")
							.append(temp > 1 ? "s" : "");
					return res.toString();
				}
			}

			if (duration >= ONE_DAY) {
				temp = duration / ONE_DAY;
				if (temp > 0) {
					duration -= temp * ONE_DAY;
					res.append(temp).append(" day").append(temp > 1 ? "s" : "");
					return res.toString();
				}
			}

			if (duration >= ONE_HOUR) {
				temp = duration / ONE_HOUR;
				if (temp > 0) {
					duration -= temp * ONE_HOUR;
					res.append(temp).append(" hour")
							.append(temp > 1 ? "s" : "");
					return res.toString();
				}
			}

			if (duration >= ONE_MINUTE) {
				temp = duration / ONE_MINUTE;
				if (temp > 0) {
					duration -= temp * ONE_MINUTE;
					res.append(temp).append(" minute").append(temp > 1 ? "s" : "");
					return res.toString();
				}
			}

			if (duration >= ONE_SECOND) {
				temp = duration / ONE_SECOND;
				if (temp > 0) {
					res.append(temp).append(" second")
							.append(temp > 1 ? "s" : "");
					return res.toString();
				}
			}
			return "";
		} else {
			return "0 second";
		}
	}
}
