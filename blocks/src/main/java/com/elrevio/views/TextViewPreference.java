package com.elrevio.views;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * An EditTextPreference that ignores clicks.
 */
public class TextViewPreference extends EditTextPreference {

    /**
     * Shows a value as a preference row while the edit dialog never opens.
     */
    public TextViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overrides the click event so it doesn't bother opening the dialog
     */
    @Override
    protected void onClick() {
    }
}
