/*
 * Displays a Text_4_01Block as a single TextView label whose line limit, ellipsis, font, shadow
 * and tap handling come from the block. getViewLayout builds and styles the label; refreshView,
 * which does nothing until the label exists, fills in the text for the current event position,
 * rendering it as HTML when it contains markup. Both register a one-shot layout listener that caps
 * the visible lines to what fits in the label's height.
 */
package com.elrevio.controllers.blocks;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TextBlock;
import com.elrevio.models.blocks.Text_4_01Block;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Html;
import com.elrevio.util.RenderTextUtil;
import com.elrevio.views.EllipsizingTextView;

public class Text_4_01Controller extends BlockViewController {
    /**
     * Point size from the font spec, left at zero without one; refreshView passes it to
     * Html.fromHtml.
     */
    private int mDefaultTextFontSize;
    private TextView mLabel;

    public Text_4_01Controller(Block block) {
        super(block);
    }

    @Override
    public View getViewLayout(AppViewControllerActivity context) {
        // Treated as outside a list container, so a tap listener may be attached.
        return getViewLayout(context, false);
    }

    @Override
    public View getViewLayout(final AppViewControllerActivity context, boolean usedInListContainer) {
        final Text_4_01Block block = (Text_4_01Block) this.block;

        // A plain TextView is used when ellipsis is off or on Ice Cream Sandwich and later; only
        // older platforms with ellipsis get EllipsizingTextView.
        if (block.disableEllipsis() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mLabel = new TextView(context);
        } else {
            mLabel = new EllipsizingTextView(context);
        }

        mLabel.setGravity(block.getAlignment());

        // One line uses single-line mode and more lines allow wrapping up to that count; zero or
        // less sets no limit here and skips the end ellipsis.
        int maxLines = block.getMaxLines();
        if (maxLines > 0) {
            if (maxLines == 1) {
                mLabel.setSingleLine();
            } else {
                mLabel.setSingleLine(false);
                mLabel.setMaxLines(maxLines);
            }
            if (!block.disableEllipsis())
                mLabel.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Inside a list container no tap listener is set on the label.
        if (!usedInListContainer) {
            if (block.handlesEvent("tap")) {
                mLabel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        eventTriggered();
                        block.handleEvent(context, "tap", v, block.isDisableDoubleTap());
                    }
                });
            }
        }

        FontSpec fontSpec = block.getFontSpec();
        if (fontSpec != null) {
            mDefaultTextFontSize = fontSpec.getPointSize();

            mLabel.setTextSize(mDefaultTextFontSize);
            mLabel.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
            // A zero font colour falls back to white.
            mLabel.setTextColor(fontSpec.getColor() == 0 ? Color.WHITE : fontSpec.getColor());
        }

        setViewTreeObserver();

        //Handle shadow color if specified
        final int shadowColor = block.getShadowColor();
        // A zero shadow colour means no shadow; otherwise a shadow of radius 1 uses the block's
        // offsets.
        if (shadowColor != 0) {
            mLabel.setShadowLayer(1.0f, block.getShadowOffsetX(), block.getShadowOffsetY(), shadowColor);
        }

        setLayoutBackground(context, mLabel, block);

        return mLabel;
    }


    @Override
    public void refreshView() {
        if (mLabel != null) {
            // The layout listener removes itself after one run, so it is registered again before
            // new text is set.
            setViewTreeObserver();
            String orgText = ((TextBlock) block).getText(this.getCurrentPositionFromEventListener());
            String formateText = RenderTextUtil.getHtmlFromTextMarkup(orgText);
            // When conversion leaves the text unchanged it holds no markup and is shown as is;
            // otherwise the block's font spec is prefixed as a font markup tag so untagged text
            // keeps the block font, and the HTML is rendered at the default size.
            if (orgText.equals(formateText)) {
                mLabel.setText(orgText);
            } else {// add default font to match the rest of the text in case the markup didn't specify the system font.
                String font = String.format("{{font %s}}", ((TextBlock) block).stringFontSpec());
                String html = RenderTextUtil.getHtmlFromTextMarkup(String.format("%s %s", font, orgText));
                mLabel.setText(Html.fromHtml(html, mDefaultTextFontSize));
            }
        }
    }

    private void setViewTreeObserver() {
        final ViewTreeObserver observer = mLabel.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // if the text exceeds the space available, cap the number of lines displayed
                int newMaxLines = mLabel.getHeight() / mLabel.getLineHeight();
                final int maxLines = ((TextBlock) block).getMaxLines();
                if (maxLines > 0 && newMaxLines > maxLines) newMaxLines = maxLines;
                if (newMaxLines > 0) {
                    mLabel.setMaxLines(newMaxLines);
                }
                // Removing itself means the cap is computed only on the first layout after each
                // registration.
                mLabel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
}
