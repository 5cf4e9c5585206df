// Stand-in for the Google VR SDK's video widget (com.google.vr.sdk.widgets, not served by any registry): load callbacks.
package com.google.vr.sdk.widgets.video;

public class VrVideoEventListener {
    public void onLoadSuccess() {}

    public void onLoadError(String errorMessage) {}
}
