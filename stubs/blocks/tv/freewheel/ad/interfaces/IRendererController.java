// Stand-in for the FreeWheel Android ad SDK (tv.freewheel, not served by any registry): an ad's renderer.
package tv.freewheel.ad.interfaces;

public interface IRendererController {
    void processEvent(String eventName);
}
