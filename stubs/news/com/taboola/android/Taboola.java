// Stand-in for the Taboola recommendation SDK: builds empty classic units; no recommendation
// service is reached.
package com.taboola.android;

import android.content.Context;
import com.taboola.android.listeners.TBLClassicListener;

public class Taboola {
    public static ClassicPage getClassicPage(String pageUrl, String pageType) {
        return new ClassicPage();
    }

    public static class ClassicPage {
        public TBLClassicUnit build(Context context, String placement, String mode, int type, TBLClassicListener listener) {
            return new TBLClassicUnit(context, listener);
        }
    }
}
