// Stand-in for the Sharethrough native ad SDK (com.sharethrough.sdk, not served by any registry): a view that shows a creative.
package com.sharethrough.sdk;

import android.widget.TextView;

public interface IAdView {
    TextView getTitle();

    TextView getDescription();

    TextView getAdvertiser();
}
