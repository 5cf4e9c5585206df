// Stand-in for the FreeWheel Android ad SDK (tv.freewheel, not served by any registry): an event and its data.
package tv.freewheel.ad.interfaces;

import java.util.HashMap;

public interface IEvent {
    String getType();

    HashMap<String, Object> getData();
}
