/*
 * Static no-op facade, so callers can start or stop monitoring and forward pause and resume
 * without any beacon support.
 */
package com.elrevio.thirdparty.radiusnetwork;

/**
 * Empty implementation; every method does nothing and lookups return null.
 */
public class BeaconManager {
    protected static final String TAG = BeaconManager.class.getSimpleName();

    public static synchronized void startMonitoring(final String uuid) {
    }

    public static synchronized void stopMonitor() {
    }

    private static boolean verifyBluetooth() {
        return false;
    }

    /**
     * Returns null for every property name, so callers must handle a null value.
     */
    public static String getBeaconPropValue(String titleProp) {
        return null;
    }

    public static void onPause() {
    }

    public static void onResume() {
    }
}
