// Stand-in for the FreeWheel Android ad SDK (tv.freewheel, not served by any registry): event listener.
package tv.freewheel.ad.interfaces;

public interface IEventListener {
    void run(IEvent event);
}
