// Stand-in for the FreeWheel Android ad SDK (tv.freewheel, not served by any registry): the ad manager.
package tv.freewheel.ad.interfaces;

public interface IAdManager {
    void setServer(String url);

    void setNetwork(int networkId);

    IAdContext newContext();
}
