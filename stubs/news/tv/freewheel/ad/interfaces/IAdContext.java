// Stand-in for the video ad SDK (FreeWheel): one ad request and its slots.
package tv.freewheel.ad.interfaces;

import java.util.List;

public interface IAdContext {
    void setProfile(String profile);
    void setSiteSection(String siteSection);
    void setVideoAsset(String assetId, double duration);
    void addKeyValue(String key, String value);
    void addTemporalSlot(String customId, String adUnit, double timePosition);
    void submitRequest(Runnable onRequestComplete);
    List<ISlot> getTemporalSlots();
    void setActivityState(IConstants.ActivityState state);
    void dispose();
}
