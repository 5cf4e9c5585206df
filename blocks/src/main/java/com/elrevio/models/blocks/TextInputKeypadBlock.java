/*
 * Keypad variant of the text input that adds a launch-with-play flag and a horizontal alignment
 * read from its own attribute.
 */
package com.elrevio.models.blocks;

import android.view.Gravity;

import com.elrevio.util.Util;

public class TextInputKeypadBlock extends TextInputBlock {

    @Override
    public String getType() {
        return "textInputKeypad";
    }
    
    public boolean getPlayLaunchState() { return Util.getBool(expandKey("launchWithPlayButton")); }    
    
    public int getHorizontalAlignment() {
        String s = Util.blankIfNull(expandKey("horizontalAlignment"));
        // Case-sensitive: only "Center" and "Right" match, and anything else gives LEFT.
        return s.equals("Center") ? Gravity.CENTER_HORIZONTAL : s.equals("Right") ? Gravity.RIGHT : Gravity.LEFT;
    }

}
