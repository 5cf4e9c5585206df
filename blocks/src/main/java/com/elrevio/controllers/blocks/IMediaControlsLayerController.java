package com.elrevio.controllers.blocks;

import android.view.KeyEvent;

/**
 * Playback controls driven by a media controls layer.
 */
public interface IMediaControlsLayerController {
	
	/**
	 * Tells the controller whether it is shown inside a layer.
	 */
	void setIsLayer(boolean isLayer);
	
	boolean isShowingControlsLayer();
	
	boolean onKeyUp(int keyCode, KeyEvent event);
	
	void doPauseResume();
	
	/**
	 * amt is the amount to rewind.
	 */
	void rewindVideo(int amt);
	
	void fastForwardVideo(int amt);
	
}
