/*
 * Opens the calendar app's event editor through an ACTION_EDIT intent, prefilled from the action's
 * keys. It reads the start and end times, title, location, notes and an all-day flag. Date text is
 * parsed with the pattern in "date_format", read as GMT unless "local" is true. The end time comes
 * from "end_date" or else from "duration" added to the start. Both date formatters must exist
 * before any date parsing, which is why exec builds them first.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AddCalendarEventAction extends ESAction {

    private static final String TAG = AddCalendarEventAction.class.getSimpleName();
    private static final String CALENDAR_INTENT = "vnd.android.cursor.item/event";
    /**
     * Both formatters use the same pattern. One is fixed to GMT and the other to the device's
     * default time zone.
     */
    private DateFormat gmtFormat;
    private DateFormat localFormat;

    public static final String EVENT_BEGIN_TIME = "beginTime";
    public static final String EVENT_END_TIME = "endTime";
    public static final String EVENT_ALL_DAY = "allDay";
    public static final String EVENT_TITLE = "title";
    public static final String EVENT_LOCATION = "eventLocation";
    public static final String EVENT_DESCRIPTION = "description";

    @Override
    public String getType() {
        return "event_add";
    }

    @Override
    public boolean exec(Activity activity, View view) {
        // Must run before getStartDate and getStopTime, which use both formatters.
        initTimeFormats();

        Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
        calendarIntent.setType(CALENDAR_INTENT);
        Date startDate = getStartDate();
        Long start_time = null;

        if(startDate != null){
            start_time = startDate.getTime();
        }

        // A start date that is missing or fails to parse sends a begin time of 0 milliseconds.
        if(start_time == null){
            LogMgr.error(TAG, "Something went wrong when getting the start date, default is the unix epoch");
            start_time = (long) 0;
        }

        calendarIntent.putExtra(EVENT_BEGIN_TIME, start_time);
        // The end-time extra is left out entirely when neither an end date nor a usable duration
        // is given.
        Long stopTime = getStopTime();
        if (stopTime != null) {
            calendarIntent.putExtra(EVENT_END_TIME, stopTime);
        }
        // The all-day flag is true only when both "end_date" and "duration" are unset.
        calendarIntent.putExtra(EVENT_ALL_DAY, isAllDay());
        calendarIntent.putExtra(EVENT_TITLE, getTitle());
        calendarIntent.putExtra(EVENT_LOCATION, getLocation());
        calendarIntent.putExtra(EVENT_DESCRIPTION, getNotes());
        activity.startActivity(calendarIntent);
        return true;
    }


    private String getDuration() {
        return expandKey("duration");
    }

    private String getEndDate() {
        return expandKey("end_date");
    }

    private String getTitle() {
        return Util.blankIfNull(expandKey("title"));
    }

    private String getNotes() {
        return Util.blankIfNull(expandKey("notes"));
    }

    private String getLocation() {
        return Util.blankIfNull(expandKey("location"));
    }

    private String getDateFormat() {
        return Util.blankIfNull(expandKey("date_format"));
    }

    private boolean isLocalTimeZone() {
        return Util.getBool(expandKey("local"));
    }

    /**
     * Parsing the text as GMT, formatting it in local time and parsing that locally yields the GMT
     * instant, so the text is read as GMT wall time. When "local" is true, it is parsed directly
     * as device time.
     */
    private Date getStartDate() {
        Date date = null;
        String startDateText = expandKey("start_date");
        if (!TextUtils.isEmpty(startDateText)) {
            String dateString = startDateText;
            try {
                if (!isLocalTimeZone()) {
                    Date gmtDate = gmtFormat.parse(startDateText);
                    dateString = localFormat.format(gmtDate);
                }
                date = localFormat.parse(dateString);           
            } catch (ParseException pException) {
                LogMgr.error(AddCalendarEventAction.TAG, pException);
            }
        }
        return date;
    }

    private Long getStopTime() {
        Long endDate = null;
        String endDateText = getEndDate();
        // An end date takes priority over a duration; the duration is used only when "end_date" is
        // empty.
        if (TextUtils.isEmpty(endDateText)) {
            String durationText = this.getDuration();
            Date startDate = this.getStartDate();
            if (!TextUtils.isEmpty(durationText) && startDate != null) {
                // The duration is in minutes, and text that is not a valid number becomes 0. For
                // example, "90" gives a stop time 5,400,000 ms after the start.
                int duration = Util.zeroIfNotValid(durationText);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                calendar.add(Calendar.MINUTE, duration);
                endDate = calendar.getTimeInMillis();
            }
        } else if (!TextUtils.isEmpty(endDateText)) {
            Date date;
            String dateString = endDateText;
            try {
                // Uses the same GMT round trip as the start date. A parse failure is logged and
                // leaves the end time null.
                if (!isLocalTimeZone()) {
                    date = gmtFormat.parse(endDateText);
                    dateString = localFormat.format(date);
                }
                date = localFormat.parse(dateString);
                endDate = date.getTime();
            } catch (ParseException pException) {
                LogMgr.error(AddCalendarEventAction.TAG, pException);
            }
        }
        return endDate;
    }

    private boolean isAllDay() {
        return this.getEndDate() == null && this.getDuration() == null;
    }

    private void initTimeFormats() {
        // The formatters are built once per action instance, so later changes to "date_format" do
        // not affect them.
        if (gmtFormat == null && localFormat == null) {
            gmtFormat = new SimpleDateFormat(this.getDateFormat());
            gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            localFormat = new SimpleDateFormat(this.getDateFormat());
            localFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        }
    }
}
