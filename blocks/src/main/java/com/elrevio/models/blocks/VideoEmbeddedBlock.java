/*
 * Variant of VideoBlock tagged "video2". It reads the maximize-button flag and the full-screen
 * height from attributes rather than fixed values, and adds a controls background color.
 */
package com.elrevio.models.blocks;

import com.elrevio.util.Util;

public class VideoEmbeddedBlock extends VideoBlock {

	@Override
	public String getType() {
		return "video2";
	}

	@Override
	public boolean hideMaximizeButton() { return Util.getBool(expandKey("hideMaximizeButton")); }

	public int getControlsBackgroundColor() { return Util.parseColor(expandKey("controlsBackgroundColor")); }

	@Override
	public int getFullScreenVideoHeight() { return Util.zeroIfNotValid(expandKey("fullScreenVideoHeight")); }

}
