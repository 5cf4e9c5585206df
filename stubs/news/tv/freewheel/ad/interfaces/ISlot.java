// Stand-in for the video ad SDK (FreeWheel): one ad slot of a request.
package tv.freewheel.ad.interfaces;

public interface ISlot {
    void play(Runnable onSlotEnded);
    void pause();
    void resume();
    void stop();
    double getPlayheadTime();
    double getTotalDuration();
}
