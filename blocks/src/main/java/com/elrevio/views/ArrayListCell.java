/*
 * A list row view that shows a text label between optional left and right images, with an optional
 * disclosure indicator drawn either as an image or as text. initUI is called once to size the row,
 * style the label and attach tap listeners. updateDisplay is called for each row position to fill
 * in images and label and to stamp that position on the image views. A tap reads the position back
 * from the tapped image view, picks the matching Setting from the list given to initUI, and passes
 * it the event name with the host activity.
 */
package com.elrevio.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.Setting;

import java.util.List;

public class ArrayListCell extends LinearLayout {

	/**
	 * Settings for every row, indexed by list position; tap handlers look up the row's Setting
	 * here using the position stored on the image view.
	 */
	private List<Setting> mSettings;

	/**
	 * Each listener names the event it sends; the disclosure one ignores the clicked view, which
	 * may be the text indicator.
	 */
	protected OnClickListener leftImgClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            handleTap((ESImageView) v, "tapLeft");
        }
    };

    protected OnClickListener disclosureClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            handleTap((ESImageView) findViewById(R.id.disclosure_indicator_img), "tapDisclosure");
        }
    };

    protected OnClickListener rightImgClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            handleTap((ESImageView) v, "tapRight");
        }
    };

	public ArrayListCell(Context context) {
		super(context);
	}
	
	public ArrayListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The listeners are attached only when settings is non-null and the Setting at position
	 * handles the event, so handleTap is only reached with mSettings set.
	 */
	public void initUI(List<Setting> settings, ESArrayListAdapter.ListCellConfig config, FontSpec fontSpec, boolean showDisclosureIndicator,
	        String disclosureIndicatorImg, int maxLines, int position) {

	    mSettings = settings;
	    
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,config.getCellHeight());
		setLayoutParams(params);

		TextView label = (TextView) findViewById(R.id.textlist_label);
		// A value of zero or less keeps the label's current line limit.
		if(maxLines > 0) {
		    label.setMaxLines(maxLines);
		}

		if(fontSpec != null) {
	        label.setTextSize(fontSpec.getPointSize()); 
			label.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
			// A colour of 0 is read as "no colour given" and becomes black, so a fully transparent
			// colour cannot be chosen here.
			int color = fontSpec.getColor() == 0 ? Color.BLACK : fontSpec.getColor();
            label.setTextColor(color);
		}

		if (showDisclosureIndicator) {
			
			// disclosureIndicatorImg must be non-null here; an empty string selects the text
			// indicator instead of the image.
			if (disclosureIndicatorImg.length() > 0) {
				ESImageView small = (ESImageView) findViewById(R.id.disclosure_indicator_img);
				if(mSettings != null && mSettings.get(position).handlesEvent("tapDisclosure"))
				    small.setOnClickListener(disclosureClickListener);
				small.setVisibility(View.VISIBLE);
				small.setImagePathAndDisplay(disclosureIndicatorImg, "scale", null);
			} else {
			    View image = findViewById(R.id.disclosure_indicator_txt);
				image.setVisibility(View.VISIBLE);
                if(mSettings != null && mSettings.get(position).handlesEvent("tapDisclosure"))
                    image.setOnClickListener(disclosureClickListener);
			}
		}

		ESImageView leftImage = (ESImageView) findViewById(R.id.textlist_left_imgview);
		if(mSettings != null && mSettings.get(position).handlesEvent("tapLeft"))
		    leftImage.setOnClickListener(leftImgClickListener);

		// Both images are sized from the left image width, so the left and right slots are always
		// the same size.
		setImageConfig(leftImage, config);
		ESImageView rightImage = (ESImageView) findViewById(R.id.textlist_right_imgview);
        if(mSettings != null && mSettings.get(position).handlesEvent("tapRight"))
            rightImage.setOnClickListener(rightImgClickListener);
		setImageConfig(rightImage, config);
	}

	private void setImageConfig(ESImageView image, ESArrayListAdapter.ListCellConfig config) {

		// The drawable is made smaller than its slot by the margin on each side; for example a
		// width of 60 with a margin of 5 gives a 50-pixel image in a 60-pixel slot with 5-pixel
		// margins.
		image.setCustomWidth(config.getLeftImageWidth() - config.getImageMarginWidth() * 2);
		image.setCustomHeight(config.getCellHeight() - config.getImageMarginHeight() * 2);

		LinearLayout.LayoutParams params = (LayoutParams) image.getLayoutParams();
		params.width = config.getLeftImageWidth();
		params.height = config.getImageHeight();
		params.setMargins(config.getImageMarginWidth(), config.getImageMarginHeight(), config.getImageMarginWidth(),
		    config.getImageMarginHeight());
	}

	/**
	 * The context must be an AppViewControllerActivity, or the cast throws when a tap arrives.
	 */
	private void handleTap(ESImageView imgView, String event) {
        Setting setting = mSettings.get(imgView.getPosition());
        setting.handleEvent((AppViewControllerActivity) getContext(), event, imgView);
    }

    public void updateDisplay(String imgLeftPath, String itemLabel, String rightImgPath, int curPosition) {

        // Only the image indicator gets the row position; the text indicator has none, so
        // its taps are dispatched through the image indicator.
        ESImageView disclosure = (ESImageView) findViewById(R.id.disclosure_indicator_img);
        disclosure.setPosition(curPosition);
    	ESImageView leftImageView = (ESImageView) findViewById(R.id.textlist_left_imgview);
        updateImg(leftImageView, imgLeftPath, curPosition);
    	
    	ESImageView rightImageView = (ESImageView) findViewById(R.id.textlist_right_imgview);
        updateImg(rightImageView, rightImgPath, curPosition);
    	
        TextView text = (TextView) findViewById(R.id.textlist_label);

        if (TextUtils.isEmpty(itemLabel)) {
            text.setVisibility(View.GONE);
        } else {
			text.setText(itemLabel);
            text.setVisibility(View.VISIBLE);
        }
    }

    private void updateImg(ESImageView imgView, String imgPath, int position) {
        imgView.setPosition(position);
        // GONE rather than INVISIBLE, so a missing image gives its space to the label.
        if (TextUtils.isEmpty(imgPath)) {
        	imgView.setVisibility(View.GONE);
        } else {
        	imgView.setImagePathAndDisplay(imgPath, "scale", null);
        	imgView.setVisibility(View.VISIBLE);
        }
    }
}
