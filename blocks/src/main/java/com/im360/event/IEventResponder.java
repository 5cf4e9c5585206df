package com.im360.event;

/**
 * Receives the events that an EventListener is given by the native engine.
 */
public interface IEventResponder {
    void onEvent(Event event);
}
