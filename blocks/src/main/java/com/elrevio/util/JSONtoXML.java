package com.elrevio.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON into XML so that remote JSON data can be read with the same XPaths as XML data.
 * Each key becomes an element of that name, an array under a key becomes repeated elements of
 * that name, and a top level array becomes "item" elements under the root tag.
 */
public class JSONtoXML {
	private static final String ARRAY_ITEM_TAG = "item";

	public static String toString(Object json, String tagName) throws JSONException {
		StringBuilder sb = new StringBuilder();
		append(sb, json, tagName);
		return sb.toString();
	}

	/**
	 * [1,2] under "list" gives <list><item>1</item><item>2</item></list>.
	 */
	public static String toStringES(JSONArray json, String tagName) throws JSONException {
		StringBuilder sb = new StringBuilder();
		String tag = elementName(tagName);
		sb.append('<').append(tag).append('>');
		for (int i = 0; i < json.length(); i++) {
			append(sb, json.get(i), ARRAY_ITEM_TAG);
		}
		sb.append("</").append(tag).append('>');
		return sb.toString();
	}

	private static void append(StringBuilder sb, Object value, String tagName) throws JSONException {
		String tag = elementName(tagName);
		// Arrays get no element of their own: {"a":[1,2]} gives <a>1</a><a>2</a>, and an empty
		// array gives nothing.
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				append(sb, array.get(i), tagName);
			}
			return;
		}
		sb.append('<').append(tag).append('>');
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				append(sb, object.get(key), key);
			}
		} else if (value != null && value != JSONObject.NULL) {
			sb.append(escape(value.toString()));
		}
		sb.append("</").append(tag).append('>');
	}

	/** Characters an XML name can't hold become "_", and a name can't start with a digit. */
	private static String elementName(String key) {
		String name = key.replaceAll("[^A-Za-z0-9_.\\-]", "_");
		// "2x" becomes "_2x", "a b" becomes "a_b", and an empty key becomes "_".
		if (name.length() == 0 || !Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') {
			name = "_" + name;
		}
		return name;
	}

	/**
	 * Apostrophes stay as they are, since element text doesn't need them escaped.
	 */
	private static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
