/*
 * Builds a single TextView for a TextBlock and fills it with text. getViewLayout sets line limits,
 * tap handling, the font, shadow and background, and refreshView sets the text, either plain or as
 * HTML converted from markup with the block's font prepended. Both register a one-shot layout
 * listener that limits the number of lines to what fits in the view's height.
 */
package com.elrevio.controllers.blocks;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TextBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.views.EllipsizingTextView;

/**
 * Controller for a Label, in reality any text.
 */
public class TextController extends BlockViewController
{
	private TextView mLabel;

	public TextController(Block block) {
		super(block);
	}
	
	/**
	 * Overrides default implementation to return view which contains label.
	 *
	 * @param context Given application context
	 * @return A view which contains a label
	 */
	@Override
	public View getViewLayout(final AppViewControllerActivity context) {
		// Outside a list container the label may get its own tap listener.
		return getViewLayout(context, false);
	}
	
	/**
	 * Overrides default implementation to return view which contains label.
	 *
	 * @param context Given application context
	 * @return A view which contains a label
	 */
	@Override
	@SuppressLint("NewApi")
    public View getViewLayout(final AppViewControllerActivity context, boolean usedInListContainer) {
		final TextBlock block = ((TextBlock)this.block);
		
		// Before Ice Cream Sandwich an EllipsizingTextView is used instead of a plain TextView.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mLabel = new EllipsizingTextView(context);
		} else {
			mLabel = new TextView(context);
		}
		mLabel.setGravity(block.getAlignment());

		int maxLines = block.getMaxLines();
		if(maxLines > 0) {
			// One line gets single-line mode with an end ellipsis; more than one gives multi-line
			// text with an ellipsis; 0 or less sets no limit here, leaving it to the layout
			// listener.
			if(maxLines == 1) {
				mLabel.setSingleLine();
				mLabel.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				mLabel.setEllipsize(TextUtils.TruncateAt.END);
				// This has to be this way or singleLine TRUE will override setMaxLines!
				mLabel.setSingleLine(false);

				mLabel.setMaxLines(maxLines);
			}
		}

		// Inside a list container no tap listener is attached to the label.
		if(!usedInListContainer && block.handlesEvent("tap")) {
			mLabel.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v){
					eventTriggered();
					block.handleEvent(context, "tap", v);
				}
			});
		}

		String orgText = block.getText(getCurrentPositionFromEventListener());

		// The font is applied only to text without {{ or }} markup; markup text gets its font from
		// the {{font}} prefix added in refreshView. A font colour of 0 is shown as white.
		if (!orgText.contains("{{") && !orgText.contains("}}")) {
			FontSpec fontSpec = block.getFontSpec();
			if(fontSpec != null) {
				mLabel.setTextSize(fontSpec.getPointSize());
				mLabel.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
				mLabel.setTextColor(fontSpec.getColor() == 0 ? Color.WHITE : fontSpec.getColor());
			}
		}

		// No text is set here; refreshView sets it.
		setViewTreeObserver();

		int shadowcolor = block.getShadowColor();
		// A shadow colour of 0 means no shadow; otherwise a shadow of radius 1 is drawn at the
		// block's offsets.
		if(shadowcolor != 0) {
			mLabel.setShadowLayer(1, block.getShadowOffsetX(), block.getShadowOffsetY(), shadowcolor);
		}

		setLayoutBackground(context, mLabel, block);

		return mLabel;
	}
	
	@Override
	public void refreshView() {
		if(mLabel!=null) {
			
			setViewTreeObserver();
			
			String orgText = ((TextBlock)this.block).getText(getCurrentPositionFromEventListener());
			
			String formateText = 
				com.elrevio.util.RenderTextUtil.getHtmlFromTextMarkup(orgText);
	
			// If converting the markup leaves the text unchanged, it is plain text and set as is;
			// otherwise the block's font is prepended as {{font ...}} markup and the whole
			// converted to HTML.
			if (orgText.equals(formateText)) {
				mLabel.setText(orgText);
			} else {
				String format = "{{font %s}}";		
				String fontString = String.format(format, ((TextBlock)this.block).stringFontSpec());
				orgText = String.format("%s %s", fontString, orgText);
			    String html = 
					com.elrevio.util.RenderTextUtil.getHtmlFromTextMarkup(orgText);
				mLabel.setText(Html.fromHtml(html));
			}				
		}
	}

	private void setViewTreeObserver()	{
		// once laid out, limit the max lines to what fits in the label's height
		ViewTreeObserver vto = mLabel.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// The lines that fit are the view height divided by the line height, e.g. 100 / 24
				// gives 4, capped by a positive block limit such as 3; a result of 0 leaves the
				// limit unchanged. The listener removes itself after one run, and each refreshView
				// registers a new one.
				int newMaxLines = mLabel.getHeight()/mLabel.getLineHeight();
				int maxLines = ((TextBlock)block).getMaxLines();
				if(maxLines > 0 && newMaxLines > maxLines)
					newMaxLines = maxLines;
				if (newMaxLines > 0)
					mLabel.setMaxLines(newMaxLines);
				mLabel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
}
