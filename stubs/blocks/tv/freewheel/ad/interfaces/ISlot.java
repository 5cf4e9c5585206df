// Stand-in for the FreeWheel Android ad SDK (tv.freewheel, not served by any registry): an ad slot.
package tv.freewheel.ad.interfaces;

import java.util.List;

public interface ISlot {
    String getCustomId();

    int getTimePositionClass();

    List<IAdInstance> getAdInstances();

    void play();
}
