package com.mideno.layouts.text;

import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Html;
import com.elrevio.util.RenderTextUtil;
import com.elrevio.views.EllipsizingTextView;

/**
 * Renders an ETextBlock, supporting inline curly brace formatting, ellipsizing and hot tab
 * recoloring.
 */
public class ETextController extends BlockViewController
  {

    private TextView mTextView;
    private boolean isHotTab;

    public ETextController(Block block)
      {
        super(block);
      }

    @Override
    public View getViewLayout(final AppViewControllerActivity context)
      {
        return getViewLayout(context, false);
      }

    @Override
    public View getViewLayout(final AppViewControllerActivity context, boolean usedInListContainer)
      {
        final ETextBlock block = (ETextBlock) this.block;

        isHotTab = block.isHotTab();

        // Below ICE_CREAM_SANDWICH a custom EllipsizingTextView is used, so the ellipsize settings
        // below take effect on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
          {
            mTextView = new EllipsizingTextView(context);
          }
        else
          {
            mTextView = new TextView(context);
          }

        mTextView.setGravity(block.getAlignment());

        int maxLines = block.getMaxLines();
        // Only a positive maxLines limits lines; 0 keeps the TextView's default multi-line,
        // unellipsized behaviour.
        if (maxLines > 0)
          {
            if (maxLines == 1)
              {
                mTextView.setSingleLine();
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
              }
            else
              {
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                mTextView.setSingleLine(false);
                mTextView.setMaxLines(maxLines);
              }
          }

        if (!usedInListContainer && block.handlesEvent("tap"))
          {
            mTextView.setOnClickListener(new View.OnClickListener()
            {
              @Override public void onClick(View v)
              {
                eventTriggered();    // tracks analytics tracking for eventListeners
                // Unlike the scrolling text controller, this passes the block's double tap setting
                // through to the event handler.
                block.handleEvent(context, "tap", v, block.isDisableDoubleTap());
              }
            });
          }

        FontSpec fontSpec = block.getFontSpec();
        if (fontSpec != null)
          {
            mTextView.setTextSize(fontSpec.getPointSize());
            mTextView.setTypeface(fontSpec.getTypeface(), fontSpec
                    .getStyle());

            // A font color of -18 is mapped to transparent
            int fontColor = fontSpec.getColor(); 
            // Only exactly -18 is remapped; every other value, including 0, is used as the color
            // directly.
            mTextView.setTextColor((fontColor == -18) ? 0 : fontColor);
          }

        int lineSpace = block.getAdditionalLineSpacing();
        if (lineSpace > 0)
          {
            // Line space needs to be scaled for any device
            mTextView.setLineSpacing(AppResource.getInstance().getScaledDimension(lineSpace), 1);
          }

        int shadowColor = block.getShadowColor();
        if (shadowColor != 0)
          {
            // Shadow radius is fixed at 1; only the offsets and color come from the block.
            mTextView.setShadowLayer(1, block.getShadowOffsetX(), block.getShadowOffsetY(), shadowColor);
          }

        setLayoutBackground(context, mTextView, block);

        return mTextView;

      }
    
    
    /**
     * Determines if block text has inline formatting
     * <p>
     * Curley brace formatting:
     * <p><pre class="prettyprint">
     * "{{font Arial-14-italic-maroonA0EC40}} This part of the text will be Arial 14,<br/> italic, maroon on a green background.",
     * </pre>
     * Has some html compatible markup but not 100% the same.
     * 
     * @return true if new <text> curley brace formatting symbols are detected.
     */
    private boolean isTextFormattedInline()
    {
      // Detects formatting by converting and comparing; any change to the string means markup was
      // present.
      String currentTextWithFormattingSymbols = ((ETextBlock) this.block).getText(getCurrentPositionFromEventListener());
      String currentTextWithoutFormattingSymbols = RenderTextUtil.getHtmlFromTextMarkup(currentTextWithFormattingSymbols);
      
      boolean retVal = !currentTextWithFormattingSymbols.equals(currentTextWithoutFormattingSymbols);

      return retVal;
    }
    
    /**
     * Converts text with inline formatting to a html string (keeping block level attributes separate)
     * <p>
     * Has default block level fontSpec attributes passed in to allow inline formatting to inherit from it.
     * @return Spanned (complete with all formatting) trimmed and ready for display.
     */
    private Spanned getBlockTextWithInlineHtmlFormatting()
    {
    	String currentTextWithCurlyBraceFormattingSymbols = ((ETextBlock) this.block).getText(getCurrentPositionFromEventListener());
        // The block's own font is prepended as a leading font tag so inline tags later in the text
        // override it.
        String font = String.format("{{font %s}}", ((ETextBlock) this.block).getFontSpecAsString());
        
        // Allow the block level fontSpec to be the default first and then new inline formatting comes to replace/override the older styles when applied.
    	String currentBlockTextWithHtmlRenderedInline = RenderTextUtil.getHtmlFromTextMarkup(String.format("%s %s", font, currentTextWithCurlyBraceFormattingSymbols));

    	return Html.fromHtml(currentBlockTextWithHtmlRenderedInline);
    }


    @Override
    public void refreshView()
      {
        if (mTextView != null)
        {
            // update text with new value
            final ETextBlock block = (ETextBlock) this.block;
            final String newText = block.getText(getCurrentPositionFromEventListener());
            
            
            // newText is a String while getText returns a CharSequence, so equals can report a
            // difference even for identical text and recolor on every refresh.
            if (isHotTab && !newText.equals(mTextView.getText()))
            {
                // getFontSpec can return null when no font is set, so the text color is only
                // applied when a font spec is present.
                if (block.getFontSpec() != null)
                {
                    int fontColor = block.getFontSpec().getColor();
                    mTextView.setTextColor((fontColor == -18) ? 0 : fontColor);
                }
                mTextView.setBackgroundColor(block.getFillColor());
            }
            if (block.isDynamicFont() && block.getFontSpec() != null)
            {
                // Unlike the hot tab path, -18 is not remapped to transparent here.
                mTextView.setTextColor(block.getFontSpec().getColor());
            }
            
            if (block.isCaptionInPhotoGallery())
            {
				// The background thread does no work itself; it only posts the text update to the
				// UI thread, so the text is set after this method returns.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						mContext.runOnUiThread(new Runnable()
						{
							public void run()
							{
								
								if (isTextFormattedInline())
								{
									mTextView.setText(getBlockTextWithInlineHtmlFormatting());
								}
								else 
								{
									mTextView.setText(newText);
								}
							}
						});
					}
				}).start();
            }
            else if (isTextFormattedInline())
            {
                mTextView.setText(getBlockTextWithInlineHtmlFormatting());
            }
            else
            {
                // Re-expands the text rather than using newText; both read the same current
                // position.
                mTextView.setText(block.getText(getCurrentPositionFromEventListener()));
            }
          }
      }

}
