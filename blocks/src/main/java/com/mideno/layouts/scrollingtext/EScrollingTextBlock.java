/*
 * Text block whose type name is "eScrollingText".
 */
package com.mideno.layouts.scrollingtext;

import com.elrevio.models.blocks.TextBlock;

public class EScrollingTextBlock extends TextBlock
{
    @Override public String getType()
      {
        return "eScrollingText";
      }
}
