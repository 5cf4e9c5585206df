// Stand-in for the FreeWheel Android ad SDK (tv.freewheel, not served by any registry): one ad request and its slots.
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

public interface IAdContext {
    IConstants getConstants();

    void setParameter(String name, Object value, int level);

    void addEventListener(String eventName, IEventListener listener);

    void setProfile(String profile, String globalProfile, String serverProfile, String clientProfile);

    void setSiteSection(String id, int randomNumber, int networkId, int idType, int fallbackId);

    void setVideoAsset(String id, double duration, String location, int autoPlayType, int randomNumber,
                       int networkId, int idType, int fallbackId, int durationType);

    void setActivity(Activity activity);

    void registerVideoDisplayBase(FrameLayout displayBase);

    void submitRequest(double timeoutSeconds);

    List<ISlot> getSlotsByTimePositionClass(int timePositionClass);

    ISlot getSlotByCustomId(String customId);

    void setActivityState(int state);

    void setVideoState(int state);
}
