/*
 * A badge that shows a count taken from a data source table, drawn as single-line text over a
 * background image. It starts hidden and only appears once a non-zero value arrives. When hosted
 * by an AppViewControllerActivity it registers with that activity for changes to the table's
 * result count key; each change is posted to the UI thread, where the text is set either to the
 * bare number or to the expanded template expression.
 */
package com.elrevio.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.util.AppImage;
import com.elrevio.util.GraphicUtils;
import com.elrevio.util.Template;

public class BadgeView extends LinearLayout {

	private TextComponent mText;
	private String mTextExpression;

	public BadgeView(Context context, DataSourcePath dsPath, String totalResultsExp, FontSpec font, String backgroundImg) {

		super(context);

		mTextExpression = totalResultsExp;
		setVisibility(GONE);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mText = new TextComponent(context);
		addView(mText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mText.setSingleLine();
		mText.setFontSpec(font);
		mText.setGravity(Gravity.CENTER);

		int imgID = AppImage.getResourceId(backgroundImg);
		// A negative resource id means the named image was not found, so the built-in badge
		// background is used.
		mText.setBackgroundResource(imgID < 0 ? R.drawable.badge_bg : imgID);
		
		// With any other context no listener is registered, so the badge stays hidden.
		if (context instanceof AppViewControllerActivity) {

		    DataSource dataSource = AppResource.getDataSourceByID(dsPath.getDatabase());
	        String key = QueryMgr.generateNumResultsRetrieveKey(dataSource.getName(), dsPath.getTable());
		    ((AppViewControllerActivity) context).addKeyChangedListener(key, new OnKeyValueChangeListener() {
				
				@Override
				public void valueChanged(int value, int range) {
					updateBadgeValue(value);
				}
			});
		}
	}

	public void setBadgeMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();
	
		// -1 means no margin given and is stored as 0, while gravity is still worked out from the
		// raw values, -1 included.
		param.leftMargin = (leftMargin == -1) ? 0 : leftMargin;
		param.topMargin = (topMargin == -1) ? 0 : topMargin;
		param.rightMargin = (rightMargin == -1) ? 0 : rightMargin;
		param.bottomMargin = (bottomMargin == -1) ? 0 : bottomMargin;
		setGravity(GraphicUtils.getGravity(leftMargin, topMargin, rightMargin, bottomMargin));
	}

	public void setText(String text) {
		mText.setText(text);
	}

	public void setFontSpec(FontSpec font) {
		mText.setFontSpec(font);
	}

	private void updateBadgeValue(final int value) {

		// Listener callbacks may arrive off the UI thread, so the view changes are posted through
		// the activity.
		Activity activity = (Activity) getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (value == 0) {
					// Only the text is hidden on zero; once shown, the badge view itself stays
					// visible.
					mText.setVisibility(GONE);
					return;
				}

				if(TextUtils.isEmpty(mTextExpression)) {
				    mText.setText(String.valueOf(value));
				} else {
				    // The expression is expanded on its own, without the value being passed in.
				    mText.setText(Template.expand(mTextExpression));
				}
				mText.setVisibility(VISIBLE);
				setVisibility(VISIBLE);
			}
		});
	}
}
