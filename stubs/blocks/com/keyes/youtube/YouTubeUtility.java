// Stand-in for the com.keyes.youtube helper library (not served by any registry): finds the
// video id in a YouTube link and hands the video to the YouTube app through
// YouTubeStandalonePlayer, answering the caller's result listener itself when no app plays it.
package com.keyes.youtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.elrevio.other.listener.OnActivityResultListener;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YouTubeUtility {

    /** Request code that the callers check in their result listeners. */
    public static final int REQUEST_CODE = 60035;

    private static final Pattern VIDEO_ID = Pattern.compile(
            "^(?:vnd\\.youtube:(?://)?|https?://(?:www\\.|m\\.)?(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/))([\\w-]{6,})");

    private YouTubeUtility() {
    }

    /** The video id of a YouTube link (watch, embed, short or vnd.youtube form), else null. */
    public static String getYoutubeVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = VIDEO_ID.matcher(url.trim());
        return matcher.find() ? matcher.group(1) : null;
    }

    public static void startYouTubePlayer(Activity activity, String videoId, OnActivityResultListener listener) {
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, null, videoId, 0, true, false);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
            }
        }
    }

    public static void displayYouTubeErrorDialog(Activity activity, Intent data, DialogInterface.OnClickListener onOk) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("The video could not be played.")
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }
}
