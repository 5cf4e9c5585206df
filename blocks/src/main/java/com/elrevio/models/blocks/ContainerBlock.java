/*
 * Defines a container block with type "container". It holds another block by id and can borrow
 * that block's height when it has none of its own.
 */
package com.elrevio.models.blocks;

import com.elrevio.AppResource;

public class ContainerBlock extends Block {


    @Override
    public String getType() {
        return "container";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }


    public String getContainedBlockId() {
        // The expanded value is the id used to look up the contained block in AppResource.
        return expandKey("block");
    }


    @Override
    public int getHeight() {
        int h = super.getHeight();
        // A non-positive own height falls back first to the contained block's height, then to its
        // default height. For example, own 0 and contained -1 gives the contained default. If the
        // id matches no block, the non-positive height is returned unchanged.
        if(h<=0){
            Block containedBlock = AppResource.getInstance().getBlockWithID(getContainedBlockId());
            if(containedBlock!=null){
                int mh = containedBlock.getHeight();
                if (mh > 0) {
                    h = mh;
                } else {
                    h = containedBlock.getDefaultHeight();
                }

            }
        }
        return h;
    }
}
