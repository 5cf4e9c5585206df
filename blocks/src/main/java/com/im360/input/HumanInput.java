package com.im360.input;

/**
 * The phases of a pan or pinch gesture, as the native engine receives them.
 */
public class HumanInput {
    /**
     * The native engine reads these numbers, so keep the values as they are.
     */
    public static final int STARTED = 0;
    public static final int CHANGED = 1;
    public static final int ENDED = 2;
}
