/*
 * Selector controller whose getBlock narrows the inherited block to ESelectorBlock, throwing
 * ClassCastException for any other block type.
 */
package com.mideno.layouts.selector;

import com.elrevio.controllers.blocks.SelectorController;
import com.elrevio.models.blocks.Block;

public class ESelectorController extends SelectorController
{
  public ESelectorController(Block block)
  {
    super(block);
  }

  @Override public ESelectorBlock getBlock()
  {
    return (ESelectorBlock) super.getBlock();
  }
}
