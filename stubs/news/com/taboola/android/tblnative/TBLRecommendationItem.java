// Stand-in for a Taboola native recommendation: its views show the title it holds.
package com.taboola.android.tblnative;

import android.content.Context;
import android.widget.TextView;

public class TBLRecommendationItem {
    private final String title;

    public TBLRecommendationItem(String title) {
        this.title = title;
    }

    /**
     * An empty image view here; Taboola's loads the recommendation's thumbnail.
     */
    public TBLImageView getThumbnailView(Context context) {
        return new TBLImageView(context);
    }

    public TextView getTitleView(Context context) {
        TextView view = new TextView(context);
        view.setText(title);
        return view;
    }

    public TextView getBrandingView(Context context) {
        return null;
    }

    public TextView getDescriptionView(Context context) {
        return null;
    }
}
