package com.elrevio.models.blocks;

/**
 * Variant of ButtonBlock that changes only its reported type, to "button401".
 */
public class Button_4_01Block extends ButtonBlock {

    @Override
    public String getType() {
        return "button401";
    }


}
