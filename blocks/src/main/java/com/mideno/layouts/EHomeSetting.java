/*
 * Reads a home-layout setting's match value, block id and block height from its attribute map,
 * giving blank strings for missing text values.
 */
package com.mideno.layouts;

import android.view.ViewGroup.LayoutParams;

import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;

import java.util.HashMap;

public class EHomeSetting extends Setting {

	public EHomeSetting(HashMap<String, String> attributesMap) {
		super(attributesMap);
	}

	public String getMatchValue() {
		return Util.blankIfNull(expandKey("matchValue"));
	}

	public String getBlockID() {
		return Util.blankIfNull(expandKey("block"));
	}

	/**
	 * A negative parsed height becomes WRAP_CONTENT.
	 */
	public int getBlockHeight() {
		int height = Util.getHeightV2(expandKey("blockHeight"));
		if (height < 0) {
			height = LayoutParams.WRAP_CONTENT;
		}
		return height;
	}
}
