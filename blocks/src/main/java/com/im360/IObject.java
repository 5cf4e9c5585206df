package com.im360;

/**
 * A Java object that stands for an object of the native engine.
 */
public interface IObject {
    /**
     * The native object's handle, 0 when there is none.
     */
    long getNativeHandle();
}
