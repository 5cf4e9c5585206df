/*
 * Wraps a timeline's settings dictionary in Setting without adding accessors.
 */
package com.elrevio.models.other.settings;

import java.util.HashMap;

public class TimelineSetting extends Setting {

	public TimelineSetting(HashMap<String, String> dictionary) {
		super(dictionary);
	}
}
