package com.im360.util;

public class MathUtil {
    /**
     * The squared distance between two points, e.g. (0,0) and (3,4) give 25.
     */
    public static double getDistanceSquared(float x1, float y1, float x2, float y2) {
        // No root is taken, so compare against squared limits, e.g. 25 for a distance of 5.
        double dx = x2 - x1;
        double dy = y2 - y1;
        return dx * dx + dy * dy;
    }
}
