/*
 * Placeholder block tagged "unimplemented" that has no setting class and reads no attributes.
 */
package com.elrevio.models.blocks;

public class UnimplementedBlock extends Block
{
    @Override
    public String getType() {
        return "unimplemented";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }
}
