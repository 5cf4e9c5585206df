// Stand-in for the Sharethrough native ad SDK (com.sharethrough.sdk, not served by any registry):
// a frame that inflates the app's ad layout and binds its child views by the ids it is given.
package com.sharethrough.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BasicAdView extends FrameLayout implements IAdView {
    private TextView title;
    private TextView description;
    private TextView advertiser;

    public BasicAdView(Context context) {
        super(context);
    }

    public void prepareWithResourceIds(int layoutId, int titleId, int descriptionId, int advertiserId, int thumbnailId,
                                       int optoutId, int brandLogoId, int slugId) {
        View layout = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(layout);
        title = (TextView) layout.findViewById(titleId);
        description = (TextView) layout.findViewById(descriptionId);
        advertiser = (TextView) layout.findViewById(advertiserId);
    }

    public TextView getTitle() { return title; }

    public TextView getDescription() { return description; }

    public TextView getAdvertiser() { return advertiser; }
}
