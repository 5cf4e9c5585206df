/*
 * Replaces the five HTML-special characters with entities and writes every character above 0x7e as
 * a decimal numeric reference.
 */
package com.elrevio.util;

/**
 * Escapes text for display inside an HTML document.
 */
public class HtmlEncoder {

	public static String forHTML(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default:
				// Every character above 0x7e, which includes DEL and all non-ASCII text, is
				// written as a code point reference, for example é becomes &#233;; control
				// characters below space pass through.
				if (c > 0x7e) {
					int cp = text.codePointAt(i);
					sb.append("&#").append(cp).append(';');
					// For a surrogate pair, the low half is skipped because the code point already
					// covers both chars.
					i += Character.charCount(cp) - 1;
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
