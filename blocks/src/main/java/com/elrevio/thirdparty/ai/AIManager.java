/*
 * Holds static device flags and decides whether Iris keypad events are consumed. On key up, an AI
 * Iris2 device consumes number-pad keys by calling pauseResume, which has an empty body; key down
 * always returns false. The flags are private and nothing in this class assigns them, since
 * initData's body is empty. As written, every boolean getter therefore returns false and the home
 * screen id is null. isIris2HiddenBack reads the activity's switch-view id to decide whether a
 * back press is hidden.
 */
package com.elrevio.thirdparty.ai;

import android.view.KeyEvent;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.AudioPlayerController;
import com.elrevio.controllers.blocks.IMediaControlsLayerController;

import java.util.Map;

public class AIManager {

    private static final String IRIS_KEYPAD_PRESS = "irisKeyPress";
    public static final String IRIS_KEY_CAPTURE_VAR = "irisKeyCaptureVar";
    private static boolean mIsAiDevice;
    private static boolean mIsIris2Device;
    private static String mHomeScreenViewId;
    private static boolean mDisableLongHomePress;
    private static boolean mSaveFirstKeyPress;

    public static void initData(Map<String, String> dataModels) {
    }

    public static boolean handleIrisKeypadActionUp(AppViewControllerActivity appActivity,
                                            KeyEvent event, AudioPlayerController audioControl,
                                            IMediaControlsLayerController videoControl,
                                            String currentView) {
        // Both flags must be true; the number check below repeats the AI-device test.
        if(mIsAiDevice && mIsIris2Device) {
            if(isNumPadPushed(event.getNumber())) {
                pauseResume(appActivity, videoControl, audioControl, currentView);
                return true;
            }
        }
        return false;
    }

    private static void pauseResume(AppViewControllerActivity appActivity,
                            IMediaControlsLayerController videoControl,
                            AudioPlayerController audioControl,
                            String currentView) {
    }

    public static boolean handleIrisKeypadActionDown(AppViewControllerActivity activity, KeyEvent event,
                                                 AudioPlayerController audioControl,
                                                 IMediaControlsLayerController videoControl) {
        // This branch is empty, so the method returns false for every input.
        if (mIsAiDevice && !mIsIris2Device) {
        }
        return false;
    }

    public static boolean isNumPadPushed(char c) {
        // Accepts only '0' to '9', '*' and '#', and only on an AI device; for example '5' gives
        // true, 'a' gives false, and any key gives false when the AI flag is false.
        return (mIsAiDevice && ((('0' <= c && c <= '9') || '*' == c || '#' == c)));
    }

    public static boolean isAiDevice() { return mIsAiDevice; }

    public static boolean isIris2Device() { return mIsIris2Device; }

    public static String getHomeScreenViewId() { return mHomeScreenViewId; }

    /**
     * Iris2: Hide native back button from user
     *
     * @param keyCode
     * @return boolean - Indicates whether the hardware back button has been pressed or not.
     */
    public static boolean isIris2HiddenBack(final AppViewControllerActivity activity, final int keyCode) {
        // True only when all three hold: the device is Iris2, the key is BACK, and the activity
        // reports no switch-view id.
        if (mIsIris2Device && keyCode == KeyEvent.KEYCODE_BACK &&
                activity.getSwitchViewOccurredViewId() == null ) {
            return true;
        }
        return false;
    }

    /**
     * On a non-AI device this returns false whatever value the long-home-press flag holds.
     */
    public static boolean isDisableLongHomePress() { return (mIsAiDevice) ? mDisableLongHomePress : false; }

    public static boolean isSaveFirstKeyPress() { return mSaveFirstKeyPress; }

}
