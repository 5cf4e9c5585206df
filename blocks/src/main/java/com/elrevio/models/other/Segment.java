/*
 * Holds the anchor name and the ordered list of blocks for one part of a view, filled by addBlock
 * and read back through getBlocks.
 */
package com.elrevio.models.other;

import com.elrevio.models.blocks.Block;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks a view shows at one anchor (top, middle or bottom), in document order.
 */
public class Segment {

    private String anchor;
    private final List<Block> blocks = new ArrayList<Block>();

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void addBlock(Block block) {
        blocks.add(block);
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    /**
     * Builds a one-line debug text such as Segment anchor="top" block="b1" block="b2"; an unset
     * anchor prints as anchor="null", and a segment without blocks gives only the anchor part.
     */
    public String getDescription() {
        String desc = getClass().getSimpleName() + " anchor=\"" + anchor + "\"";
        for (Block block : blocks) {
            desc += " block=\"" + block.getBlockID() + "\"";
        }
        return desc;
    }
}
