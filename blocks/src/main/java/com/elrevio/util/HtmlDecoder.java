package com.elrevio.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns HTML character references back into text.
 */
public class HtmlDecoder {

    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");
    private static final Map<String, String> NAMED = new HashMap<String, String>();

    static {
        NAMED.put("amp", "&");
        NAMED.put("lt", "<");
        NAMED.put("gt", ">");
        NAMED.put("quot", "\"");
        NAMED.put("apos", "'");
        NAMED.put("nbsp", "\u00a0");
        NAMED.put("copy", "\u00a9");
        NAMED.put("reg", "\u00ae");
        NAMED.put("trade", "\u2122");
        NAMED.put("hellip", "\u2026");
        NAMED.put("mdash", "\u2014");
        NAMED.put("ndash", "\u2013");
        NAMED.put("lsquo", "\u2018");
        NAMED.put("rsquo", "\u2019");
        NAMED.put("ldquo", "\u201c");
        NAMED.put("rdquo", "\u201d");
    }

    /** Numeric and common named references are decoded; unknown names stay as written. */
    public static String unescapeHtml(String html) {
        if (html == null || html.indexOf('&') < 0) {
            return html;
        }
        Matcher matcher = ENTITY.matcher(html);
        StringBuffer out = new StringBuffer(html.length());
        while (matcher.find()) {
            String ref = matcher.group(1);
            String text;
            if (ref.charAt(0) == '#') {
                int code = ref.length() > 1 && (ref.charAt(1) == 'x' || ref.charAt(1) == 'X')
                        ? Integer.parseInt(ref.substring(2), 16) : Integer.parseInt(ref.substring(1));
                text = new String(Character.toChars(code));
            } else {
                text = NAMED.containsKey(ref) ? NAMED.get(ref) : matcher.group();
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(text));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
