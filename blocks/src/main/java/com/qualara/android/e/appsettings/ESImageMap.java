/*
 * Holds a fixed lookup table from a logical image name, such as an icon or placeholder file name,
 * to the file name that image is stored under. The table is filled once when the class loads and
 * has no other logic.
 */
package com.qualara.android.e.appsettings;

import java.util.HashMap;

public final class ESImageMap {

    /**
     * Keys are the names callers ask for, and each value keeps its key's extension, so a .gif key
     * maps to a .gif file. HashMap.get returns null for a name that is not listed.
     */
    public static final HashMap<String, String> ImageNameToFileNameMap = new HashMap<String, String>();

    static {
        // Entries are added in the static initializer, so the map is complete before any other
        // code can read the field. Each key appears once, so no put overwrites an earlier entry.
        ImageNameToFileNameMap.put("ajax-loader.gif","mf_19123_793165.gif");
        ImageNameToFileNameMap.put("androidshare.png","mf_19123_793155.png");
        ImageNameToFileNameMap.put("galleryiconarticle.png","mf_19123_801891.png");
        ImageNameToFileNameMap.put("galleryiconlarge.png","mf_19123_793121.png");
        ImageNameToFileNameMap.put("gameonplayicon.png","mf_19123_793122.png");
        ImageNameToFileNameMap.put("medianotavailable.jpg","mf_19123_997346.jpg");
        ImageNameToFileNameMap.put("not_available.jpg","mf_19123_984897.jpg");
        ImageNameToFileNameMap.put("outbrain_amelia.png","mf_19123_1136832.png");
        ImageNameToFileNameMap.put("outbrain_amelia_splash.png","mf_19123_1136831.png");
        ImageNameToFileNameMap.put("outbrain_recommendedby.png","mf_19123_1136833.png");
        ImageNameToFileNameMap.put("outbrain_word_logo.png","mf_19123_1142160.png");
        ImageNameToFileNameMap.put("outbrain_word_logo_lg.png","mf_19123_1142161.png");
        ImageNameToFileNameMap.put("placeholder.png","mf_19123_793150.png");
        ImageNameToFileNameMap.put("playicon.png","mf_19123_793133.png");
        ImageNameToFileNameMap.put("playicon2.png","mf_19123_1205032.png");
        ImageNameToFileNameMap.put("playicon3.png","mf_19123_1204462.png");
        ImageNameToFileNameMap.put("playicon_large.png","mf_19123_1205619.png");
        ImageNameToFileNameMap.put("replayiconwhite.png","mf_19123_793160.png");
        ImageNameToFileNameMap.put("shadowbottom.png","mf_19123_793134.png");
        ImageNameToFileNameMap.put("sharestorybutton.png","mf_19123_793139.png");
        ImageNameToFileNameMap.put("spacer.png","mf_19123_793161.png");
        ImageNameToFileNameMap.put("tutorial1.png","mf_19123_907393.png");
        ImageNameToFileNameMap.put("tutorial2.png","mf_19123_907392.png");
    }
}
