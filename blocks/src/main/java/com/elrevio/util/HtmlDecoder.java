/*
 * Decodes HTML character references in a single left-to-right scan. Named references are looked up
 * in a fixed table, and numeric ones are parsed as decimal or hex code points. A reference that
 * cannot be decoded is copied as literal text.
 */
package com.elrevio.util;

import java.util.HashMap;

/**
 * Replaces HTML character references (named, decimal and hexadecimal) by the characters they
 * stand for. Unknown references stay as they are.
 */
public class HtmlDecoder {
	/**
	 * Maps reference names to characters; the lookup is case-sensitive, so &AMP; is not decoded.
	 */
	private static final HashMap<String, Character> ENTITIES = new HashMap<String, Character>();

	static {
		// names and chars are parallel arrays filled by index and must stay the same length and
		// order.
		String[] names = {"quot", "amp", "lt", "gt", "apos", "nbsp", "copy", "reg", "trade", "hellip", "mdash",
				"ndash", "lsquo", "rsquo", "ldquo", "rdquo", "bull", "middot", "deg", "euro", "pound", "yen", "cent",
				"sect", "para", "laquo", "raquo", "times", "divide", "eacute", "egrave", "aacute", "agrave", "ouml",
				"uuml", "auml", "ccedil", "ntilde", "szlig"};
		char[] chars = {'"', '&', '<', '>', '\'', '\u00a0', '\u00a9', '\u00ae', '\u2122', '\u2026', '\u2014',
				'\u2013', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u00b7', '\u00b0', '\u20ac', '\u00a3',
				'\u00a5', '\u00a2', '\u00a7', '\u00b6', '\u00ab', '\u00bb', '\u00d7', '\u00f7', '\u00e9', '\u00e8',
				'\u00e1', '\u00e0', '\u00f6', '\u00fc', '\u00e4', '\u00e7', '\u00f1', '\u00df'};
		for (int i = 0; i < names.length; i++) {
			ENTITIES.put(names[i], chars[i]);
		}
	}

	public static String unescapeHtml(String html) {
		// Null and text without any ampersand are returned unchanged without copying.
		if (html == null || html.indexOf('&') < 0) {
			return html;
		}
		StringBuilder sb = new StringBuilder(html.length());
		int i = 0;
		while (i < html.length()) {
			char c = html.charAt(i);
			int end = c == '&' ? html.indexOf(';', i) : -1;
			// The semicolon must follow the ampersand by 2 to 10 characters; for example &amp; has
			// a distance of 4, while &; is too short and stays literal.
			if (end > i + 1 && end - i <= 10) {
				String ref = html.substring(i + 1, end);
				String decoded = null;
				try {
					if (ref.startsWith("#x") || ref.startsWith("#X")) {
						// Hex and decimal code points above U+FFFF become surrogate pairs through
						// Character.toChars; for example &#x1F600; gives two chars.
						decoded = new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)));
					} else if (ref.startsWith("#")) {
						decoded = new String(Character.toChars(Integer.parseInt(ref.substring(1))));
					} else {
						Character entity = ENTITIES.get(ref);
						decoded = entity != null ? entity.toString() : null;
					}
				} catch (IllegalArgumentException e) {
					decoded = null;
				}
				if (decoded != null) {
					sb.append(decoded);
					i = end + 1;
					continue;
				}
			}
			// An undecoded ampersand is copied alone and the scan resumes on the next character,
			// so the rest of the reference stays literal.
			sb.append(c);
			i++;
		}
		return sb.toString();
	}
}
