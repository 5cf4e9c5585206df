/*
 * A process-wide singleton that counts player initialisations and destructions and logs each new
 * total. The counts are static and have no getter, so they appear only in the debug log.
 */
package com.es.customblocks.vr.videoim360.v100;

import com.elrevio.managers.LogMgr;

public class OnPlayerCallbackCounter {
  private static final String         TAG    = OnPlayerCallbackCounter.class.getSimpleName();
  /**
   * This instance is created eagerly when the class loads. The private constructor makes it the
   * only instance.
   */
  private static       OnPlayerCallbackCounter ourInstance = new OnPlayerCallbackCounter();

  private static long mOnPlayerInitializedCount = 0;
  private static long mOnPlayerDestroyCount = 0;

  public static OnPlayerCallbackCounter getInstance() {
    return ourInstance;
  }

  public void incrementInitializedCount() {
    mOnPlayerInitializedCount++;
    LogMgr.debug(TAG, ".incrementInitializedCount() was just called: Count is now: " + mOnPlayerInitializedCount);
  }

  public void incrementDestroyedCount() {
    mOnPlayerDestroyCount++;
    LogMgr.debug(TAG, ".incrementDestroyedCount() was just called: Count is now: " + mOnPlayerDestroyCount);
  }

  private OnPlayerCallbackCounter() {
  }
}
