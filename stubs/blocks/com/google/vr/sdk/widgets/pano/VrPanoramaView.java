// Stand-in for the Google VR SDK's panorama widget (com.google.vr.sdk.widgets, not served by any registry); the code only declares a field of this type.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.widget.FrameLayout;

public class VrPanoramaView extends FrameLayout {
    public VrPanoramaView(Context context) {
        super(context);
    }
}
