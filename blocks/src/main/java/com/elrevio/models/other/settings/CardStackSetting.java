/*
 * Adds no accessors of its own, so a card stack uses only the inherited Setting behavior.
 */
package com.elrevio.models.other.settings;

import java.util.HashMap;

public class CardStackSetting extends Setting {

    public CardStackSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }
}
