/*
 * Turns an image source named in HTML text into a Drawable for Android's Html rendering. A
 * negative id from AppImage.getResourceId sends the lookup to the app assets under that path; any
 * other id loads the app resource. A lookup that throws is logged as a warning, and the method
 * returns null.
 */
package com.es.customblocks.list.v440;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.AppImage;

public class ImageGetter implements Html.ImageGetter {
	private static final String TAG = ImageGetter.class.getSimpleName();

	@Override
	public Drawable getDrawable(String source) {
        int id=AppImage.getResourceId(source);
		Drawable d = null;
		try {
			if (id < 0)
				d = Drawable.createFromStream(AppResource.getInstance().getAssets().open(source), null);
			else
				d = AppResource.getInstance().getResources().getDrawable(id);
		} catch (Exception e) {
            LogMgr.warn(TAG,String.format("Image cannont be found: %s", source));
		}
		if(d != null) {
			// Html lays images out using their bounds, so a loaded drawable gets its own intrinsic
			// size; null is passed through untouched.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
		return d;
	}

}
