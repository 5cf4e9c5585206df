package com.im360.math;

/**
 * A ray in scene space: an origin and a direction, each x, y, z.
 */
public class Ray3 {
    public final float[] origin;
    public final float[] direction;

    public Ray3(float[] origin, float[] direction) {
        // The arrays are kept, not copied; each holds x, y, z.
        this.origin = origin;
        this.direction = direction;
    }
}
