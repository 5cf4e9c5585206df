/*
 * Opens VideoPlayerActivity to play the source attribute, passing the source and this action's
 * reporting value as intent extras.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elrevio.VideoPlayerActivity;

public class PlayMediaAction extends ESAction {

    @Override
    public String getType() {
        return "media_play";
    }

    private String getSource() { return expandKey("source"); }

    /**
     * Start video playing
     */
    @Override
    public boolean exec(final Activity context, final View view) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // The extra names "source" and "Reporting Value", including the space, are the keys the
        // player activity has to read.
        intent.putExtra("source", getSource());
        intent.putExtra("Reporting Value", getReportingValue());
        context.startActivity(intent);

        return true;
    }
}
