/*
 * Process-wide singleton property store backed by a native handle. instance creates it on first
 * use, getting and initialising the handle through JNI, and finalize releases the handle only when
 * this object owns it. saveDefaultOrientation works out the device's natural orientation from the
 * current rotation and records it in the store.
 */
package com.im360;

import android.view.Display;
import android.view.Surface;
import android.view.Window;

import com.im360.device.ScreenOrientation;
import com.im360.util.PropertyBag;

public class Config extends PropertyBag
{
    //
    // Properties
    //

    public static String sdkVersion = "0.6.4-RC14";

    //
    // Singleton interface
    //

    private static Config _instance;

    private Config()
    {
        super(0, false);
        _handle = jniGetHandle();
        _myHandle = true;
        jniInit(_handle);
    }

    public static synchronized Config instance()
    {
        if (_instance == null)
            _instance = new Config();
        return _instance;
    }

    protected void finalize() throws Throwable
    {
        if (_handle != 0 && _myHandle)
            jniDestroy(_handle);
        super.finalize();
    }

    //
    // Functionality
    //

    public static synchronized void saveDefaultOrientation(Window w)
    {
        //get default orientation
        Display display = w.getWindowManager().getDefaultDisplay();
        int naturalWidth = 0, naturalHeight = 0;
        // Width and height are reported for the current rotation, so for 90 or 270 they are
        // swapped back. For example, a 1920 by 1080 display at ROTATION_90 gives a natural 1080 by
        // 1920, which is portrait. Any other rotation value leaves both at 0 and also gives
        // portrait.
        switch (display.getRotation())
        {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                naturalWidth = display.getWidth();
                naturalHeight = display.getHeight();
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                naturalWidth = display.getHeight();
                naturalHeight = display.getWidth();
                break;
        }
        // Only landscape-left or portrait is ever chosen, and the chosen value's ordinal is what
        // gets saved under "info.screenOrientation".
        ScreenOrientation so;
        if (naturalWidth > naturalHeight)
            so = ScreenOrientation.LANDSCAPE_LEFT;
        else
            so = ScreenOrientation.PORTRAIT;

        //save default orientation
        Config.instance().setInt("info.screenOrientation", so.ordinal());
    }

    //
    // Interface with native library
    //

    private native long jniGetHandle();
    private native void jniInit(long handle);
    private native void jniDestroy(long handle);
}
