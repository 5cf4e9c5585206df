package com.im360.video;

import android.media.MediaPlayer;

/**
 * The media player that the native engine plays a scene's video with; a scene listens to it.
 */
public class AndroidNativeVideo extends MediaPlayer {
}
