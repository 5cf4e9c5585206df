/*
 * Groups permission name String constants in a nested permission class for other code to
 * reference.
 */
package com.qualara.android.e;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "";
        public static final String UA_DATA = "";
    }
}
