// Stand-in for the helpers of the CMS client SDK under com.dradevik.carnage.android, whose core is
// absent and which no registry serves: text from the CMS and the device's identity.
package com.dradevik.carnage.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;

import java.util.UUID;

public class Utilities {
    public static class Parse {
        /** CMS text arrives HTML-escaped; this gives the plain text, and null for null. */
        public static String parseText(String text) {
            return text == null ? null : Html.fromHtml(text).toString();
        }
    }

    public static class Device {
        /** A UUID derived from the device's ANDROID_ID, stable across runs on one device. */
        public static String getDeviceUuid(Context context) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
        }

        public static String getDeviceOsVersion() {
            return "Android " + Build.VERSION.RELEASE;
        }
    }
}
