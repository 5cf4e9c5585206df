package com.elrevio.models.blocks;

/**
 * Extends Button_4_01Block and changes only its reported type, to "buttonV4.02".
 */
public class Button_4_02Block extends Button_4_01Block {

    @Override
    public String getType() {
        return "buttonV4.02";
    }


}
