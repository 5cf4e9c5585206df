package com.im360.device;

/**
 * Screen orientations; the native engine receives the ordinal, so the order is fixed.
 */
public enum ScreenOrientation {
    /**
     * Ordinal 0; add new orientations only at the end.
     */
    PORTRAIT,
    PORTRAIT_UPSIDE_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT
}
