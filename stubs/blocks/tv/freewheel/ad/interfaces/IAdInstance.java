// Stand-in for the FreeWheel Android ad SDK (tv.freewheel, not served by any registry): one ad in a slot.
package tv.freewheel.ad.interfaces;

public interface IAdInstance {
    int getAdId();

    IRendererController getRendererController();
}
