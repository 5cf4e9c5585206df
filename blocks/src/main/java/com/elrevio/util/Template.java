/*
 * Expands double-bracketed placeholders in a string by calling static String methods that are
 * collected by reflection from expander and formatter classes when the class loads. Class loading
 * fills two maps keyed by method name plus parameter count. expand finds each placeholder and
 * splits it into expander, text and formatter parts. It runs the expander, passes the result
 * through each formatter in turn, and joins the outputs with the text between placeholders. Every
 * piece of state is static, including a set of names already reported missing.
 */
package com.elrevio.util;

import android.text.TextUtils;
import android.util.Log;

import com.elrevio.managers.LogMgr;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expands [[expander:text:formatter|formatter]] placeholders by calling static methods found by
 * reflection, keyed by name plus parameter count.
 */
public class Template {
	/**
	 * Matches "[[...]]" bodies that contain no brackets, so in "[[a:[[b:x]]]]" only the inner
	 * "[[b:x]]" matches.
	 */
	private static final String TEMPLATE_PATTERN = "\\[\\[[^\\[\\]]*\\]\\]"; 
	
	private static final String BAR = "|";
	private static final String COLON = ":";
	private static final String BAR_ESCAPED = "\\|";
	private static final String BAR_DOUBLE = BAR+BAR;
	private static final String COLON_DOUBLE = COLON + COLON;
	/**
	 * The marker tags contain brackets, which a matched body cannot contain, so they never clash
	 * with real placeholder text while escapes are swapped out.
	 */
	private static final String BAR_TAG = "[[bar]]";
	private static final String COLON_TAG = "[[colon]]";
	
	private static final String TEMPLATE_EXPANDER_CLASS = "com.elrevio.util.TemplateExpander";
	private static final String TEMPLATE_FORMATTER_CLASS = "com.elrevio.util.TemplateFormatter";
	private static final String CUSTOM_HOOKS_CLASS_PATH = "com.elrevio.models.other.scripts.ESCustomHooks";

	private static final String CLASS_TAG = Template.class.getSimpleName();
	private static final Pattern pattern = Pattern.compile(TEMPLATE_PATTERN);
	
	private static Map<String,Method> mCustomExpanders;
	private static Map<String,Method> mCustomFormatters;
	private static Set<String> mMissingMethods;

	
	static {  // Register the built-in and custom expanders/formatters
		// Built-ins register first, so custom hook methods with the same name and count overwrite
		// them. If a built-in class fails to load, every later registration is skipped.
		try {
			registerCustomExpanders(Class.forName(TEMPLATE_EXPANDER_CLASS));
			registerCustomFormatters(Class.forName(TEMPLATE_FORMATTER_CLASS));
			// The inner catch lets the custom formatters still register when the custom expander
			// class cannot be loaded.
			try {
				registerCustomExpanders(Class.forName(CUSTOM_HOOKS_CLASS_PATH + "$TemplateExpander"));
			} catch (Exception e) {
				// log the exception and continue loading code
				LogMgr.error(CLASS_TAG, e);
			}
			registerCustomFormatters(Class.forName(CUSTOM_HOOKS_CLASS_PATH + "$TemplateFormatter"));
		} catch (Exception e) {
			LogMgr.error(CLASS_TAG, e);
		}
	}
	
	/**
	 * Public, so more classes can be added later; the map is created on first use.
	 */
	public static void registerCustomExpanders(Class<?> cls) {
		if (mCustomExpanders == null) {
			mCustomExpanders = new HashMap<String,Method>();
		}
		registerCustomMethods(cls, mCustomExpanders);
	}

	public static void registerCustomFormatters(Class<?> cls) {
		if (mCustomFormatters == null) {
			mCustomFormatters = new HashMap<String,Method>();
		}
		registerCustomMethods(cls, mCustomFormatters);
	}

	private static void registerCustomMethods(Class<?> cls, Map<String,Method> methods) {
		Method[] mList = cls.getDeclaredMethods();
		for (Method m : mList) {
			Class<?>[] params = m.getParameterTypes();
			// Key is method name followed by parameter count, e.g. "upper1"; overloads with equal
			// counts overwrite each other.
			String s = String.format("%s%d", m.getName(), params.length);
			methods.put(s, m);
		}
	}

	public static String expand(String input) {
		return expand(input, null);
	}
	
	/**
	 * When numInGroup is non-null, two-parameter expanders are chosen. Null or empty input returns
	 * null.
	 */
	public static String expand(String input, String numInGroup){
		if (TextUtils.isEmpty(input)) {
			input = null;
		} else {
			Matcher myMatcher = pattern.matcher(input);
			if (input.contains("[[") && input.contains("]]")) {
				if (myMatcher == null) {
					myMatcher = pattern.matcher(input);
				} else {
					myMatcher.reset(input);
				}

				if (myMatcher.find()) {
					StringBuilder textBuffer = new StringBuilder(input);
					StringBuilder resultBuffer = new StringBuilder();
					int offset = 0;
					String text;
					
					do {
						// Drops the two-character "[[" and "]]" delimiters.
						String insideText = textBuffer.substring(myMatcher.start() + 2, myMatcher.end() - 2);

						// contains escaped COLONs
						boolean hasEscapedColons = insideText.contains(COLON_DOUBLE);
						// A "::" stands for a literal colon: "date:a::b:upper" becomes
						// "date:a[[colon]]b:upper", so the text becomes "a:b" and the formatter is
						// "upper".
						if(hasEscapedColons) {
							insideText = insideText.replace(COLON_DOUBLE, COLON_TAG);
						}
						
						String expanderText;
						String formatterText = null;
						text = null;
						
						int firstColon = insideText.indexOf(COLON);
						if (firstColon != -1) {
							expanderText = insideText.substring(0, firstColon);
							// Text runs from the first to the last colon, so single colons inside
							// text are kept; everything after the last colon is the formatter
							// list.
							int secondColon = insideText.lastIndexOf(COLON);
							// "name:Bob" has one colon, so the text is "Bob" and there are no
							// formatters. "name:a:b:upper|trim" gives the text "a:b" and the
							// formatters "upper|trim".
							if (secondColon != firstColon) {
								text = insideText.substring(firstColon + 1, secondColon);
								formatterText = insideText.substring(secondColon + 1);
							} else {
								text = insideText.substring(firstColon + 1);
							}
							
							if(hasEscapedColons) {
								if(text != null) {
									text = text.replace(COLON_TAG, COLON);
								}
								if(formatterText != null) {
									formatterText = formatterText.replace(COLON_TAG, COLON);
								}
							}
							
							text = expandText(text, expanderText, numInGroup);
							// Formatters are skipped when the expander returned null.
							if (!TextUtils.isEmpty(formatterText) && text != null) {
								String[] formatters = splitFormatter(formatterText);
								for (String f : formatters) {
									// Formatters run left to right, each on the previous result;
									// trimming allows "upper | trim".
									text = formatText(text, f.trim());
								}
							}
						} else {
							// A placeholder without a colon expands to an empty string.
							text = "";
						}

						// Offsets refer to the unchanged copy of the input, so the literal text
						// between the previous match and this one is copied verbatim.
						resultBuffer.append(textBuffer.substring(offset, myMatcher.start()));
						if (text != null) {
							resultBuffer.append(text);
						}
						offset = myMatcher.end();
					} while (myMatcher.find());
					// Copies any text after the final placeholder.
					resultBuffer.append(textBuffer.substring(offset, textBuffer.length()));
					
					// Only the text of the last placeholder decides this: if it expanded to null,
					// the whole input is returned unchanged.
					String returnValue = text == null ? input : resultBuffer.toString();
					// Whole HTML pages are not logged.
					if (LogMgr.isLoggable(Log.VERBOSE) && resultBuffer.indexOf("</html") == -1) {
						LogMgr.verbose(CLASS_TAG, String.format("expand: %s = %s",input,returnValue));
					}
					
					input = returnValue;
				}
			}
		}
		
		return input;
	}
	
	private static String expandText(String text, String expanderName, String numInGroup) {
		expanderName = expanderName.trim();
		if(mCustomExpanders != null) {
			// With numInGroup the two-parameter expander is looked up, otherwise the one-parameter
			// one.
			int numParams = numInGroup == null ? 1 : 2;
			// For example, expander "name" with numInGroup "3" looks up "name2" and calls it with
			// (text, "3").
			String methodName = String.format("%s%d",expanderName,numParams);
			text = runMethod(methodName, mCustomExpanders.get(methodName), text, numInGroup);
		} else {
			// With no expander map at all, every placeholder expands to an empty string.
			text = "";
		}
		
		return text;
	}
	
	private static String formatText(String text, String formatterName) {
		String formatterParam = null;
		
		int numParams = 1;
		// A space splits "name param" and selects the two-parameter formatter.
		int space = formatterName.indexOf(" ");
		// Only the first space splits the string, so "pad 5" looks up "pad2" and calls it with
		// (text, "5"), and the rest of the string is passed as the parameter.
		if(space != -1) {
			formatterParam = formatterName.substring(space + 1);
			formatterName = formatterName.substring(0, space);
			numParams = 2;
		}
		
		// With no formatter map, the text passes through unchanged, unlike expanders.
		if(mCustomFormatters != null) {
			String methodName = String.format("%s%d",formatterName,numParams);
			text = runMethod(methodName, mCustomFormatters.get(methodName), text, formatterParam);
		}
		
		return text;
	}
	
	/**
	 * Any invocation error or missing method yields an empty string rather than null; a null
	 * method result is passed through.
	 */
	private static String runMethod(String methodName, Method m, String text, String param) {
		if (m != null) {
			try {
				// Whether param is null decides the number of arguments, so "pad " with an empty
				// parameter still makes a two-argument call.
				if (param == null) {
					text = (String) m.invoke(null, text);
				} else {
					text = (String) m.invoke(null, text, param);
				}
			} catch (Exception e) {
				LogMgr.warn(CLASS_TAG, e);
				text = "";
			}
		} else {
			// The first miss for a name logs one message and later misses log another; both yield
			// "".
			if (mMissingMethods == null) {
				mMissingMethods = new HashSet<String>();
			}
			
			if (!mMissingMethods.contains(methodName)) {
				mMissingMethods.add(methodName);
				LogMgr.error(CLASS_TAG, String.format("Missing custom expander/formatter: [%s]",methodName));
			} else {
				LogMgr.error(CLASS_TAG, String.format("Called expander [%s], but it's missing.  Returning null string",methodName));
			}
			
			text = "";
		}
		
		return text;
	}
	
	/**
	 * "upper||x|trim" becomes "upper[[bar]]x|trim", which splits into "upper|x" and "trim". The
	 * split drops trailing empty entries.
	 */
	private static String[] splitFormatter(String formatters) {
		String[] result;
		//contains escaped BARs
		boolean hasEscapedBars = formatters.contains(BAR_DOUBLE);
		if(!hasEscapedBars) {
			// Without a bar, the whole string is a single formatter.
			result = formatters.contains(BAR) ? formatters.split(BAR_ESCAPED) : new String[] { formatters };
		} else {
			formatters = formatters.replace(BAR_DOUBLE, BAR_TAG);
			
			ArrayList<String> list = new ArrayList<String>();
			String[] split = formatters.split(BAR_ESCAPED);
			for(String s : split) {
				list.add(s.replace(BAR_TAG, BAR));
			}
			result = list.toArray(new String[0]);
		}
		
		return result;
	}
}
