/*
 * File-name extension helpers that work on the last dot and return null for a null input.
 */
package com.im360.util;

import java.io.File;

public class StringUtil {

	public static String getExtension(File f) {
		return f == null ? null : getExtension(f.getName());
	}

	/**
	 * A dot at index 0 is ignored, so ".cfg" has no extension. "a.b.txt" gives "txt", and "name."
	 * gives "".
	 */
	public static String getExtension(String name) {
		String extension = null;

		if (name != null) {
			int ix = name.lastIndexOf('.');
			if (ix > 0) {
				extension = name.substring(ix + 1);
			}
		}

		return extension;
	}

	/**
	 * "photo.jpg" with "png" gives "photo.png". A name with no dot or only a leading dot gains the
	 * extension instead, so ".cfg" becomes ".cfg.png".
	 */
	public static String replaceExtension(String name, String newExt) {
		String newName = null;

		if (name == null) {
			newName = null;
		} else {
			int ix = name.lastIndexOf('.');
			if (ix <= 0) {
				newName = name + "." + newExt;
			} else {
				newName = name.substring(0, ix) + "." + newExt;
			}
		}

		return newName;
	}

}
