/*
 * Parses a font description such as "Arial 18 Bold #000000" into a typeface, point size, style
 * bits and color for drawing text. The constructor resolves the typeface by name from the built-in
 * families, then from faces registered through importTypeFace, lets a name-plus-style custom face
 * override both, and falls back to Typeface.DEFAULT; it then adjusts size for one device class and
 * swaps in the condensed sans-serif face when asked. Faces must be imported before a spec that
 * names them is built.
 */
package com.elrevio.models.other;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.elrevio.AppResource;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontSpec {
	/**
	 * Groups are name, size in digits, style word and six-digit hex color, each separated by one
	 * space.
	 */
	public final static String FONT_SPEC_PATTERN = "^([A-Za-z][A-Za-z0-9 ]+) (\\d+) ((?i)Normal|(?i)condensed bold|(?i)bold italic|(?i)bold||(?i)condensed italic|[A-Za-z]+) (#[0-9a-fA-F]{6})$";
	public static final int NORMAL = 0;
	public static final int BOLD = 1;
	public static final int ITALIC = 2;
	private static final String STYLE_CONDENSEDBOLD = "condensed bold";
	private static final String STYLE_CONDENSED = "condensed";
	private static final String ROBOTO_SANS_SERIF_CONDENSED = "sans-serif-condensed";

	public final static HashMap<String, Typeface> FONT_TYPEFACE = new HashMap<String, Typeface>();
	private static HashMap<String, Typeface> CUSTOM_TYPEFACE = new HashMap<String, Typeface>();

	public static final int DEFAULT_TEXT_SIZE = 18;

	private Typeface typeface;
	private String fontName;
	/**
	 * Kept when the string is null or does not match; typeface then stays null.
	 */
	private int pointSize = DEFAULT_TEXT_SIZE;
	private int style = Typeface.NORMAL;
	private int color = Color.WHITE;
	private final static Pattern pattern = Pattern.compile(FONT_SPEC_PATTERN);
	
	public static final String fontPath = "fonts/";
	
	static {
		FONT_TYPEFACE.put("Arial", Typeface.SANS_SERIF);
		FONT_TYPEFACE.put("Georgia", Typeface.SERIF);
		FONT_TYPEFACE.put("Courier", Typeface.MONOSPACE);
		FONT_TYPEFACE.put("Courier New", Typeface.MONOSPACE); 
	}	

	public FontSpec(String str) {
		super();
		
		if(str != null){
			Matcher matcher = pattern.matcher(str);
			
			boolean matchFound = matcher.find();
			if(matchFound && matcher.groupCount() == 4){
				this.fontName = matcher.group(1);
				// A digit run too long for an int throws NumberFormatException.
				this.pointSize = new Integer(matcher.group(2));
				String style = matcher.group(3);
				this.color = Util.parseColor(matcher.group(4));

				if (style != null) {
					if (style.toLowerCase().contains("bold")) {
						this.style |= BOLD;
					}
					if (style.toLowerCase().contains("italic")) {
						this.style |= ITALIC;
					}
					// NORMAL is 0, so this leaves the bits unchanged.
					if (style.toLowerCase().contains("normal")) {
						this.style |=NORMAL;
					}
				}
				
				// First, I'll check to see if I know about this font.
				if(this.fontName != null && FONT_TYPEFACE.containsKey(this.fontName)){
					this.typeface = FONT_TYPEFACE.get(this.fontName);
				} else if(this.fontName != null && CUSTOM_TYPEFACE.containsKey(this.fontName)){
					this.typeface = CUSTOM_TYPEFACE.get(this.fontName);
				}

				// A face imported under the name, a hyphen and the style as written, such as
				// "Foo-Bold", wins over the plain-name lookup.
				if (this.fontName != null && CUSTOM_TYPEFACE.containsKey(String.format("%s-%s", this.fontName, style))) {
					this.typeface = CUSTOM_TYPEFACE.get(String.format("%s-%s", this.fontName, style));
				}

				// If not assign the default
				if (this.typeface == null) {
					this.typeface = Typeface.DEFAULT;
				}
				
				if(this.pointSize == 0){
					this.pointSize = DEFAULT_TEXT_SIZE;
				}

				// The product is cast back to int, so 18 becomes 11.
				if (AppResource.getInstance().getApp().getDeviceClass() == App.DEVICE_CLASS.GTV && AppResource.getInstance().getScale() == 1.5) {
					this.pointSize *= 0.66;
				}
				
				// Finally I'll deal with the Android Roboto font which supports condensed only for the sans-serif family
				if (this.fontName != null && FONT_TYPEFACE.get(this.fontName) == Typeface.SANS_SERIF) {
					if (style.toLowerCase().contains(STYLE_CONDENSEDBOLD)) {
						this.typeface = Typeface.create(ROBOTO_SANS_SERIF_CONDENSED, Typeface.BOLD);
					} else if (style.toLowerCase().contains(STYLE_CONDENSED)) {
						this.typeface = Typeface.create(ROBOTO_SANS_SERIF_CONDENSED, Typeface.NORMAL);
					}
				}
			}
		}
	}

	/**
	 * Loads from the fonts/ asset folder and stores the face under the name and its lowercase
	 * form; a repeated name replaces the earlier face.
	 */
	public static void importTypeFace(String name, String fileName) {
		if (FontSpec.CUSTOM_TYPEFACE == null) {
			FontSpec.CUSTOM_TYPEFACE = new HashMap<String, Typeface>();
		}

		Typeface face = Typeface.createFromAsset(AppResource.getInstance().getBaseContext().getAssets(), fontPath + fileName);
		FontSpec.CUSTOM_TYPEFACE.put(name, face);
		FontSpec.CUSTOM_TYPEFACE.put(name.toLowerCase(), face);
	}

	public static Typeface getCustomTypeFace(String name) {
		return FontSpec.CUSTOM_TYPEFACE.get(name);
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getPointSize() {
		return pointSize;
	}

	/**
	 * Stores 90% of the value, truncated, so 20 is kept as 18; the getter returns the reduced
	 * value.
	 */
	public void setPointSize(int pointSize) {
		this.pointSize = (int)(pointSize * .9);
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public static String getDefaults() {

		return "Arial 18 Bold #000000";
	}

	public String description() {
		return this.getClass().getSimpleName() + " name=\"" + fontName + "\" style=\"" + style + "\" size=" + pointSize + "\" color=\"" + Util.intToHtmlHex(color) + "\"";
	}

	/**
	 * Only pointSize is set on the new TextPaint, so width is measured with its default typeface.
	 */
	public float getTextWidth(String text) {
		TextPaint tp = new TextPaint();
		tp.setTextSize(pointSize);
		return tp.measureText(text);
	}
}
