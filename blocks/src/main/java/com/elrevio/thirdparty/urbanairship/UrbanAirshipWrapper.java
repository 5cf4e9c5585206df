/*
 * Gives access to one process-wide push implementation. On first use it loads a named class by
 * reflection. If anything goes wrong, it falls back to UrbanAirshipStub and logs a warning. The
 * abstract methods define the lifecycle, subscription, channel-id and confirmation-dialog
 * operations that both variants provide.
 */
package com.elrevio.thirdparty.urbanairship;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.elrevio.SplashScreenActivity;
import com.elrevio.managers.LogMgr;

public abstract class UrbanAirshipWrapper {

  private static final String TAG = UrbanAirshipWrapper.class.getSimpleName();

  private static final String IMPLEMENTATION = "com.es.thirdparty.urbanairship.UAMgr";

  private static UrbanAirshipWrapper instance;

  public static UrbanAirshipWrapper getInstance() {
    // The null check is repeated inside the class lock, so two threads that race past the first
    // check still create only one instance.
    if (instance == null) {
      synchronized (UrbanAirshipWrapper.class) {
        if (instance == null) {
          instance = getReflectedOrStubbedInstance();
        }
      }
    }
    return instance;
  }

  /**
   * Assigns the static field itself and also returns it, so getInstance stores the same object.
   */
  private static UrbanAirshipWrapper getReflectedOrStubbedInstance() {
    try {
      Class<?> impl = Class.forName(IMPLEMENTATION);
      // The named class needs a public no-argument constructor and must extend
      // UrbanAirshipWrapper; otherwise an exception leads to the stub.
      instance = (UrbanAirshipWrapper) impl.newInstance();
    } catch (Exception e) {
      instance = new UrbanAirshipStub();
      LogMgr.warn(TAG, "Urban airship plugin not present. Defaulting to an empty implementation that does nothing");
    }
    return instance;
  }

  public abstract void init(Application context);

  public abstract void onStart(Activity context);

  public abstract void onStop(Activity context);

  public abstract void subscribeToPush();

  public abstract void unsubscribeToPush();

  public abstract boolean isSubscribedToPush();

  public abstract String getChannelId();

  public abstract Dialog displayPushConfirmationDialog(SplashScreenActivity splashScreenActivity);

}
