/*
 * Applies font sizes in two passes. First each font tag in the source is rewritten without its
 * size attribute and followed by a private marker tag, while the sizes are queued in document
 * order. Then android.text.Html parses the result, and the tag handler pairs each marker with the
 * next queued size and spans the marked text.
 */
package com.elrevio.util;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * android.text.Html with the point size of &lt;font size="N"&gt; applied, as the text markup
 * writes it; a font tag without a valid size gets the default size when one is given.
 */
public class Html {
	private static final Pattern FONT_TAG = Pattern.compile("<font([^>]*)>", Pattern.CASE_INSENSITIVE);
	/**
	 * Only digits and dots count as a size, quoted or not, so size="+2" does not match and falls
	 * back to the default.
	 */
	private static final Pattern SIZE_ATTR = Pattern.compile("\\ssize\\s*=\\s*[\"']?([0-9.]+)[\"']?", Pattern.CASE_INSENSITIVE);
	private static final String SIZE_TAG = "essize";

	public static Spanned fromHtml(String source) {
		return fromHtml(source, 0);
	}

	/**
	 * For example, <font size="12" color="red">Hi</font> becomes <font
	 * color="red"><essize>Hi</essize></font> with 12 queued, and Hi gets a 12 dip size span.
	 */
	public static Spanned fromHtml(String source, int defaultFontSize) {
		final LinkedList<Integer> sizes = new LinkedList<Integer>();
		StringBuffer sb = new StringBuffer();
		Matcher matcher = FONT_TAG.matcher(source);
		while (matcher.find()) {
			String attributes = matcher.group(1);
			Matcher size = SIZE_ATTR.matcher(attributes);
			int pointSize = defaultFontSize;
			if (size.find()) {
				try {
					// Decimal sizes are truncated, so 12.5 becomes 12; a value such as 1.2.3 fails
					// to parse and uses the default.
					pointSize = (int) Float.parseFloat(size.group(1));
				} catch (NumberFormatException e) {
					pointSize = defaultFontSize;
				}
				// The size attribute is removed so that the framework parser never sees it.
				attributes = size.replaceFirst("");
			}
			sizes.add(pointSize);
			matcher.appendReplacement(sb, Matcher.quoteReplacement("<font" + attributes + "><" + SIZE_TAG + ">"));
		}
		matcher.appendTail(sb);
		// Every closing font tag, case-insensitive, gets the marker closed just before it, so the
		// marker ranges nest inside their font ranges.
		String html = sb.toString().replaceAll("(?i)</font>", "</" + SIZE_TAG + "></font>");

		return android.text.Html.fromHtml(html, null, new android.text.Html.TagHandler() {
			private final ArrayList<int[]> mOpen = new ArrayList<int[]>();

			@Override
			public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
				if (!SIZE_TAG.equalsIgnoreCase(tag)) {
					return;
				}
				if (opening) {
					// Sizes are consumed in the order the markers open, which matches the order in
					// which the font tags were found; when the queue runs out, 0 is used.
					Integer size = sizes.isEmpty() ? 0 : sizes.removeFirst();
					mOpen.add(new int[] {output.length(), size});
				} else if (!mOpen.isEmpty()) {
					// Open markers form a stack, so a nested font closes against the most recently
					// opened one.
					int[] open = mOpen.remove(mOpen.size() - 1);
					// No span is added for size 0, which happens when there is no valid size and
					// no default, or for an empty range.
					if (open[1] > 0 && output.length() > open[0]) {
						output.setSpan(new AbsoluteSizeSpan(open[1], true), open[0], output.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		});
	}
}
