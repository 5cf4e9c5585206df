/*
 * Contract for native-backed entities: clearing, keying, and JSON conversion.
 */
package com.im360.ws.entities;

import com.im360.IObject;

public interface IEntity extends IObject {
    void clear();
    long getKey();
    String getJson();
    void parseJson(String json);
}
