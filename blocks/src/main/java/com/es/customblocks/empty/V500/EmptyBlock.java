/*
 * Block model whose type string is "EmptyV5.00" and which returns null for its settings class.
 */
package com.es.customblocks.empty.V500;

import com.elrevio.models.blocks.Block;

public class EmptyBlock extends Block {
    @Override
    public String getType() {
        return "EmptyV5.00";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

}
