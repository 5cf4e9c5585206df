// Stand-in for the FreeWheel Android ad SDK (tv.freewheel, not served by any registry): the SDK's constants.
package tv.freewheel.ad.interfaces;

public interface IConstants {
    int ACTIVITY_STATE_START();
    int ACTIVITY_STATE_RESTART();
    int ACTIVITY_STATE_RESUME();
    int ACTIVITY_STATE_PAUSE();
    int ACTIVITY_STATE_STOP();
    int PARAMETER_LEVEL_GLOBAL();
    int ID_TYPE_CUSTOM();
    int VIDEO_ASSET_AUTO_PLAY_TYPE_NONE();
    int VIDEO_ASSET_DURATION_TYPE_EXACT();
    int TIME_POSITION_CLASS_PREROLL();
    int VIDEO_STATE_PLAYING();
    int VIDEO_STATE_PAUSED();
    int VIDEO_STATE_COMPLETED();
    String EVENT_REQUEST_COMPLETE();
    String EVENT_SLOT_ENDED();
    String EVENT_AD_IMPRESSION();
    String EVENT_AD_IMPRESSION_END();
    String EVENT_AD_CLICK();
    String INFO_KEY_SUCCESS();
    String INFO_KEY_CUSTOM_ID();
    String INFO_KEY_AD_ID();
}
