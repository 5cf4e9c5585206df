/*
 * Builds a chat comment from an XML document by reading the author name, avatar, comment text and
 * id attribute under a caller-given root XPath. It also turns a timestamp attribute into an age in
 * seconds, measured against a reference time given in milliseconds. getFormattedTime turns that
 * age into a phrase such as "3 minutes ago" by choosing a unit and passing the count to
 * getFormattedTimeForCount, which adds the plural. The other accessors read or overwrite each
 * field, and mType is filled only through its setter.
 */
package com.elrevio.util;

import com.elrevio.models.parsers.XmlDocument;

public class ChatComment
{
    /**
     * Each path suffix is appended to rootXpath, so a root of "/item" reads "/item/avatar", and ID
     * selects the id attribute of the root element.
     */
    private static final String AVATAR           = "/avatar";
    private static final String AUTHOR_NAME      = "/author_name";
    private static final String COMMENT          = "/comment";
    private static final String ID               = "/@id";
    public static final  String CHAT_HOST_NAME   = "chat.vendor.example";
    public static final  String CHAT_STAGING_HOST_NAME = "chat.staging.vendor.example";


    private String              mAuthor;
    private String              mAvatar;
    private String              mText;
    private String              mItemID;
    /**
     * The reference time is in whole seconds, and the interval is the comment's age in seconds
     * relative to it.
     */
    private long                mReferenceTimeIntervalInSeconds;
    private long                mTimeIntervalInSeconds;
    private String              mType;

    public ChatComment(XmlDocument xml, String rootXpath, long referenceTimeIntervalInMillis)
    {
        mAuthor = xml.getStringForXPath(rootXpath + AUTHOR_NAME);
        mAvatar = xml.getStringForXPath(rootXpath + AVATAR);
        mText = xml.getStringForXPath(rootXpath + COMMENT);
        mItemID = xml.getStringForXPath(rootXpath + ID);
        // Integer division drops the leftover milliseconds, so 1500 ms becomes 1 second.
        mReferenceTimeIntervalInSeconds = referenceTimeIntervalInMillis / 1000;

        long timestamp = Util.zeroLongIfNotValid(xml.getStringForXPath(rootXpath + "/@timestamp"));
        // The timestamp is subtracted as seconds. A timestamp later than the reference gives a
        // negative age, which takes the seconds branch below and is printed as 0.
        mTimeIntervalInSeconds = mReferenceTimeIntervalInSeconds - timestamp;
    }

    private static final String SECOND = "second"; // 0-59 seconds
    private static final String MINUTE = "minute"; // 1-59 minutes
    private static final String HOUR   = "hour";   // 1-23 hours
    private static final String DAY    = "day";    // unlimited days

    public String getFormattedTime()
    {
        // Integer division truncates within each unit, so 7200 s gives "2 hours ago" and 90000 s
        // gives "1 day ago".
        if (mTimeIntervalInSeconds < 60)
        {
            // less than a minute
            return getFormattedTimeForCount(mTimeIntervalInSeconds, SECOND);
        }
        else if (mTimeIntervalInSeconds < (60 * 60))
        {
            // less than an hour
            return getFormattedTimeForCount(mTimeIntervalInSeconds / 60, MINUTE);
        }
        else if (mTimeIntervalInSeconds < (60 * 60 * 24))
        {
            // less than a day
            return getFormattedTimeForCount(mTimeIntervalInSeconds / (60 * 60), HOUR);
        }
        else
        {
            // a day or more
            return getFormattedTimeForCount(mTimeIntervalInSeconds / (60 * 60 * 24), DAY);
        }
    }

    public String getFormattedTimeForCount(long count, String timeType)
    {
        // Negative counts are clamped so the text never shows a negative age.
        if (count < 0)
        {
            count = 0;
        }
        // Only a count of exactly 1 is singular, so 0 gives "0 seconds ago".
        String s = (count == 1) ? "" : "s";
        return String.format("%d %s%s ago", count, timeType, s);
    }

    public String getAuthor()
    {
        return mAuthor;
    }

    public void setAuthor(String author)
    {
        mAuthor = author;
    }

    public String getAvatar()
    {
        return mAvatar;
    }

    public void setAvatar(String avatar)
    {
        mAvatar = avatar;
    }

    public String getText()
    {
        return mText;
    }

    public void setText(String text)
    {
        mText = text;
    }

    public String getType()
    {
        return mType;
    }

    public void setType(String type)
    {
        mType = type;
    }

    public String getItemID()
    {
        return mItemID;
    }

    public void setItemID(String itemID)
    {
        mItemID = itemID;
    }

    public long getReferenceTimeIntervalInSeconds()
    {
        return mReferenceTimeIntervalInSeconds;
    }

    /**
     * Only the stored reference changes here; mTimeIntervalInSeconds is not recalculated.
     */
    public void setReferenceTimeIntervalInSeconds(long referenceTimeIntervalInSeconds)
    {
        mReferenceTimeIntervalInSeconds = referenceTimeIntervalInSeconds;
    }

    public long getTimeIntervalInSeconds()
    {
        return mTimeIntervalInSeconds;
    }

    public void setTimeIntervalInSeconds(long timeIntervalInSeconds)
    {
        mTimeIntervalInSeconds = timeIntervalInSeconds;
    }
}
