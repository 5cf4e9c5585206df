// Stand-in for a Taboola classic unit (a view that would show recommendations).
package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;
import com.taboola.android.listeners.TBLClassicListener;
import java.util.Map;

public class TBLClassicUnit extends FrameLayout {
    private final TBLClassicListener listener;

    TBLClassicUnit(Context context, TBLClassicListener listener) {
        super(context);
        this.listener = listener;
    }

    public TBLClassicUnit setUnitExtraProperties(Map<String, String> properties) {
        return this;
    }

    /**
     * Always fails here; Taboola's unit fetches recommendations from its service.
     */
    public void fetchContent() {
        listener.onAdReceiveFail("no recommendation service");
    }
}
