// Stand-in for the video ad SDK (FreeWheel): the constants the app passes.
package tv.freewheel.ad.interfaces;

public interface IConstants {
    String ADUNIT_PREROLL = "preroll";

    enum ActivityState { PAUSED, RESUMED }
}
