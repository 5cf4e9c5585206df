/*
 * Collects stateless helpers: version comparison, pixel and dp conversion through the system
 * display density, formatting of timestamps and second counts into display strings, and picking an
 * ad keyword and author names from feed models. Null inputs generally yield empty strings or lists
 * rather than errors.
 */
package com.qualara.android.e.utils

import android.content.res.Resources
import android.text.format.DateFormat

import com.qualara.android.e.model.Author
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.model.MpsConfig

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Calculations {

    fun isLocalNewerThanOrEqualToServer(localVersion: String, serverVersion: String): Boolean {
        // Any local version containing a hyphen counts as newer, without parsing.
        if (localVersion.contains("-")) {
            return true
        }
        var localMain = 0
        var serverMain = 0
        var i = 0
        var j = 0
        // Compares dot-separated numeric segments left to right; a side that runs out reads as 0,
        // so 1.10.2 beats 1.9 at 10 over 9, and 1.2 equals 1.2.0.
        while (i < localVersion.length || j < serverVersion.length) {
            while (i < localVersion.length && localVersion[i] != '.') {
                localMain = localMain * 10 + (localVersion[i] - '0')
                i++
            }
            while (j < serverVersion.length && serverVersion[j] != '.') {
                serverMain = serverMain * 10 + (serverVersion[j] - '0')
                j++
            }

            if (localMain > serverMain) {
                return true
            }
            if (serverMain > localMain) {
                return false
            }
            localMain = 0
            serverMain = 0
            // Steps both indexes past the dot that ended each segment.
            i++
            j++
        }
        return true
    }

    /**
     * With density 2.0, 200.dp is 100 and 100.px is 200; results are truncated toward zero.
     */
    val Int.dp: Int
        get() = (this / Resources.getSystem().displayMetrics.density).toInt()

    val Int.px: Int
        get() = (this * Resources.getSystem().displayMetrics.density).toInt()

    fun Long?.getAirTime(): String {
        if (this == null) {
            return ""
        }
        // "HH" is the 24-hour clock, so morning and evening times format differently.
        val sdf = SimpleDateFormat("yyyyMMddHH:mm:ss", Locale.getDefault())
        return String.format("%s", sdf.format(this))
    }

    fun Int?.secondsToHMS(): String {
        // 3725 seconds gives 1:02:05; 125 gives 2:05, since hours are shown only when nonzero.
        return this?.let {
            val h = it / 3600
            val m = it % 3600 / 60
            val sg = it % 60
            if (h > 0) {
                String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, sg);
            } else {
                String.format(Locale.getDefault(), "%d:%02d", m, sg);
            }

        } ?: run { "" }
    }

    fun Int?.getmmssFromss(): String {
        return this.secondsToHMS()
    }

    fun Long.getDisplayTime(): String {
        val then = Date(this)
        var diff = Date().time - then.time
        diff /= 1000
        val minutes = diff / 60
        val hours = minutes / 60
        val days = hours / 24

        // Ages under a minute, and future times, fall through every branch and return an empty
        // string.
        if (days > 365) { // > 1 year
            val sdf = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
            return String.format("Date: %s", sdf.format(this))
        } else if (8 <= days && days < 365) {
            return if (Date().year == then.year) {
                val sdf = SimpleDateFormat("MMM d", Locale.getDefault())
                String.format("Date: %s", sdf.format(this))
            } else {
                val sdf = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                String.format("Date: %s", sdf.format(this))
            }
        } else if (days > 0) {
            return days.toString() + if (days == 1L) " day ago" else " days ago"
        } else if (hours > 0) {
            // A post 90 minutes old gives 5400 seconds, 90 minutes, 1 hour and 0 days, so it reads
            // 1 hr ago.
            return hours.toString() + if (hours == 1L) " hr ago" else " hrs ago"
        } else if (minutes > 0) {
            return minutes.toString() + if (minutes == 1L) " min ago" else " mins ago"
        }
        return ""
    }

    fun getNewsDateTime(ts: Long?): String {
        if (ts == null) {
            return ""
        }
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.timeInMillis = ts
        // hh with aa gives a 12-hour clock with an AM/PM marker.
        return DateFormat.format("MMM dd, yyyy hh:mm aa", calendar).toString()
    }

    fun getAdKeywordFromFrontdoor(mpsConfig: MpsConfig? = null, frontdoor: Frontdoor? = null): String {
        // Precedence: the passed MpsConfig keyword, then the one in the frontdoor head, then the
        // in-feed keyword of the first CATEGORY_GRID_MOBILE widget, else an empty string.
        return when {
            !mpsConfig?.adKeyword.isNullOrEmpty() -> {
                mpsConfig?.adKeyword ?: ""
            }

            !frontdoor?.head?.mpsConfig?.adKeyword.isNullOrEmpty() -> {
                frontdoor?.head?.mpsConfig?.adKeyword ?: ""
            }

            else -> {
                frontdoor?.body?.widgets?.find {
                    it.widgetType == "CATEGORY_GRID_MOBILE"
                }?.contentData?.infeedAdKeyword ?: ""
            }
        }
    }

    fun getAuthors(authors: List<Author?>?): ArrayList<String?> {
        val list = arrayListOf<String?>()
        // One entry per input element, with null for a null author or name; a null list gives an
        // empty one.
        authors?.forEach {
            list.add(it?.name)
        }
        return list
    }
}
