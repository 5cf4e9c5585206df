/*
 * Groups screen power and brightness handling as static members, so all callers share one set of
 * state without creating an instance. The wake-lock builder gets the PowerManager system service
 * through AppResource's instance and tags each lock with the class's simple name, and the
 * brightness check compares a value against fixed limits on a 0..1 scale.
 */
package com.elrevio.managers;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.elrevio.AppResource;

import java.util.Timer;

/**
 * Power and brightness hooks; most methods are empty, so calls have no effect.
 */
public class PowerMgr
{
	/**
	 * Used as the tag passed to newWakeLock, so locks created here carry the class's simple name.
	 */
	private static final String					TAG								= PowerMgr.class.getSimpleName();
	
	/**
	 * Limits on a 0..1 scale; isBetweenMinAndMaxBrightness excludes both ends, so 0.1f and 0.9f
	 * count as outside.
	 */
	private static final float					MAX_SCREEN_BRIGHTNESS_FLOAT		= .9f;
	private static final float					MIN_SCREEN_BRIGHTNESS_FLOAT		= .1f;
	
	/**
	 * On the same 0..1 scale as the limits; 0.45f lies inside them, so
	 * isBetweenMinAndMaxBrightness(0.45f) returns true.
	 */
	private static float						mSavedScreenBrightness			= 0.45f;

	private static PowerManager.WakeLock		mWakeLockScreenBright;
	private static PowerManager.WakeLock		mWakeLockScreenDim;

	private static String         mScreenOffView;
	private static int            mScreenOffTimeout;
	private static int            mDimScreenTimeout;
	private static boolean        mIsPowerMgrEnabled;
	private static Timer          mTimer;

	public static void init()
	{
	}

    public static void enableScreenOffTimeout(String currentViewId)
	{
	}

	public static void resetDimTimeoutTimer(Activity inActivity)
	{
	}

	public static void acquireWakeLockScreenBright()
	{
	}

	public static void acquireWakeLockScreenDim()
	{
	}

	public static void releaseWakeLock()
	{
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// PRIVATE methods
	// ////////////////////////////////////////////////////////////////////////////////////

	protected static void minimumBrightness(Activity inActivity)
	{
	}

	private static boolean isBetweenMinAndMaxBrightness(float inBrightness)
	{
		return inBrightness > MIN_SCREEN_BRIGHTNESS_FLOAT && inBrightness < MAX_SCREEN_BRIGHTNESS_FLOAT;
	}

	protected static void maxBrightness(Activity inActivity)
	{
	}

	private static void setBrightness(float inBrightnessVal, Activity inActivity)
	{
	}

	private static void initWakeLockScreenBright()
	{
	}

	private static void initWakeLockScreenDim()
	{
	}

	/**
	 * The lock turns the screen on when acquired and keeps it on briefly after release.
	 */
	private static PowerManager.WakeLock initWakeLock(int wakeLockType)
	{
		// getSystemService returns Object, so the cast to PowerManager is required.
		PowerManager mgr = (PowerManager)AppResource.getInstance().getSystemService(Context.POWER_SERVICE);
		// The caller's level flag is merged by bitwise OR with the two fixed flags; the returned
		// lock is not yet held until acquire is called on it.
		return mgr.newWakeLock(PowerManager.ON_AFTER_RELEASE | wakeLockType
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
	}

	private static void initScreenOff()
	{
	}

	private static void setupBatteryChange()
	{
	}

	protected static void handlePowerChange(boolean isPowerConnected)
	{
	}

	/**
	 * Always returns -1.
	 */
	private static int getBrightnessAsInt(Activity inActivity)
	{
		return -1;
	}
}
