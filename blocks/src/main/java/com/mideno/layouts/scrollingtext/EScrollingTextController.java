/*
 * Builds a scrollable text label for a text block and later fills it with the block's text.
 * getViewLayout creates a TextView and applies alignment, line limits, tap handling, font, shadow
 * and background from the block. refreshView then sets the text for the position reported by the
 * event listener. It does nothing until getViewLayout has created the label.
 */
package com.mideno.layouts.scrollingtext;

import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TextBlock;
import com.elrevio.models.other.FontSpec;

public class EScrollingTextController extends BlockViewController
{
    /**
     * Label created by getViewLayout; it is null before that, which is why refreshView checks it.
     */
    private TextView mLabel;
    /**
     * Point size taken from the block's font spec at layout time; it stays 0 when the block has no
     * font.
     */
    private int mDefaultTextFontSize;

    public EScrollingTextController(Block block)
        {
            super(block);
        }

    /**
     * Passes usedInListContainer as false, so a tap listener can be attached.
     */
    @Override public View getViewLayout(final AppViewControllerActivity context)
      {
        return getViewLayout(context, false);
      }

    @Override public View getViewLayout(final AppViewControllerActivity context, boolean usedInListContainer)
        {
            final TextBlock block = (TextBlock) this.block;

            // Each call creates a new label, and refreshView updates whichever label was created
            // last.
            mLabel = new TextView(context);
            mLabel.setGravity(block.getAlignment());

            // The scrolling movement method lets text that is longer than the visible lines scroll
            // inside the label's bounds.
            mLabel.setMovementMethod(ScrollingMovementMethod.getInstance());
            mLabel.setVerticalScrollBarEnabled(true);

            // A value of 1 forces a single line, and a value above 1 caps the line count. A value
            // of 0 or less leaves the TextView defaults in place.
            int maxLines = block.getMaxLines();
            if (maxLines == 1)
                mLabel.setSingleLine();
            else if (maxLines > 1)
            {
                mLabel.setSingleLine(false);
                mLabel.setMaxLines(maxLines);
            }

            // Tap handling is attached only outside list containers.
            if (!usedInListContainer && block.handlesEvent("tap"))
            {
                mLabel.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                      {
                        eventTriggered();    // tracks analytics tracking for eventListeners
                        block.handleEvent(context, "tap", v);
                      }
                });
            }

            FontSpec fontSpec = block.getFontSpec();
            if (fontSpec != null)
              {
                mDefaultTextFontSize = fontSpec.getPointSize();
                mLabel.setTextSize(mDefaultTextFontSize);
                mLabel.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
                mLabel.setTextColor((fontSpec.getColor() == 0 ) ? Color.WHITE : fontSpec.getColor());   // Default to White text if this hasn't been defined
              }

            int shadowColor = block.getShadowColor();
            // A shadow color of 0 means no shadow; any other value draws a shadow with radius 1 at
            // the block's offsets.
            if (shadowColor != 0)
              {
                mLabel.setShadowLayer(1, block.getShadowOffsetX(), block.getShadowOffsetY(), shadowColor);
              }

            setLayoutBackground(context, mLabel, block);
            return mLabel;
        }




    @Override public void refreshView()
    {
        if (mLabel != null)
          {
             // The text is expanded for the current event-listener position, so the same block can
             // show different text per position.
             String orgText = ((TextBlock) this.block).getText(getCurrentPositionFromEventListener());
             mLabel.setText(orgText);
          }
    }
}
