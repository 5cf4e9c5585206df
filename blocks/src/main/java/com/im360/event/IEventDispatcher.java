/*
 * Contract for objects that expose a native handle and accept EventListener registration and
 * removal.
 */
package com.im360.event;

public interface IEventDispatcher {
    public long getNativeHandle();
    
    public void addEventListener(EventListener listener);
    
    public void removeEventListener(EventListener listener);
}
