/*
 * Opens the url attribute in whatever app handles ACTION_VIEW for it, and does nothing when the
 * attribute is absent or no app can handle it.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenUrlAction extends ESAction {

    @Override
    public String getType() {
        return "url_open";
    }

    @Override
    public boolean exec(Activity context, View view) {
        String url = getUrl();
        if (url != null) {
            if (!url.contains(":")) {
                url = "http://" + url;
            }

            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app can open this url; ignore
            }
        }

        return true;
    }

    private String getUrl() { return expandKey("url"); }


}
