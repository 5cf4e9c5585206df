package com.elrevio.models.blocks;

/**
 * Defines a block of type "empty" with no setting class that reads no attributes.
 */
public class EmptyBlock extends Block {

    @Override
    public String getType() {
        return "empty";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }
}
