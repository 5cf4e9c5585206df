/*
 * Classifies a file name by asking native code for a numeric media type and mapping that number
 * onto MediaType.
 */
package com.im360.util;

public class MediaUtil {

	public enum MediaType {
		UNKNOWN,
		VIDEO,
		IMAGE,
		AUDIO,
		SCENE
	}

	private static native int jniGetMediaType(String fileName);

	public static MediaType getMediaType(String fileName) {
		MediaType result = MediaType.UNKNOWN;

		int mediaType = jniGetMediaType(fileName);
		// Codes 1 to 4 map to VIDEO, IMAGE, AUDIO and SCENE; 0 and any other value give UNKNOWN.
		switch (mediaType) {
		default:
		case 0:
			result = MediaType.UNKNOWN;
			break;
		case 1:
			result = MediaType.VIDEO;
			break;
		case 2:
			result = MediaType.IMAGE;
			break;
		case 3:
			result = MediaType.AUDIO;
			break;
		case 4:
			result = MediaType.SCENE;
			break;
		}

		return result;
	}

}
