/*
 * Reads a text input field's attributes: password mode, prompt text, font and background, required
 * input, initial text, placeholder, length limit, result key and keyboard options. All of them
 * come from expandKey. The font getters return null when the value is null, and colors go through
 * Util.parseColor.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

public class TextInputBlock extends Block {
    
    public TextInputBlock() {
        super();
    }

    @Override
    public String getType() {
        return "textInput";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }
    /**
     * The attribute key is "passwordInput", which differs from the method name; likewise
     * getRequiresInput reads "requireInput".
     */
    public boolean isPasswordField()         { return Util.getBool(expandKey("passwordInput")); } 
    public String getPrompt()                { return Util.blankIfNull(expandKey("prompt")); } 
    
    public FontSpec getPromptFontSpec() {
        String s = expandKey("promptFont");
        // Returns null rather than a default FontSpec when expandKey yields null; getFontSpec
        // below does the same for textFont.
        return (s != null) ? new FontSpec(s) : null;
    }

    public int getPromptBackgroundColor()    { return Util.parseColor(expandKey("promptBackgroundColor"));  }
    /**
     * Image names are returned without blankIfNull.
     */
    public String getPromptBackgroundImage() { return expandKey("promptBackgroundImage"); } 
    public String getPromptBackgroundImageSelected() { return expandKey("promptBackgroundImageSelected"); }
    
    public boolean getRequiresInput()        { return Util.getBool(expandKey("requireInput")); } 
    public String getText()                  { return Util.blankIfNull(expandKey("text")); } 
    
    public FontSpec getFontSpec() {
        String s = expandKey("textFont");
        return (s != null) ? new FontSpec(s) : null;
    }

    public String getPlaceHolder()           { return Util.blankIfNull(expandKey("placeholder"));  } 
    public int getMaximumLength()            { return Util.zeroIfNotValid(expandKey("maximumLength"));  } 
    public String getResultKey()             { return Util.blankIfNull(expandKey("resultKey"));  } 
    public boolean showsKeyboard()           { return Util.getBool(expandKey("showKeyboard")); } 
    /**
     * An exact, case-sensitive match on "Numeric"; any other keyboardType gives false.
     */
    public boolean hasNumericKeyboard()      { return Util.blankIfNull(expandKey("keyboardType")).equals("Numeric"); } 
    public boolean saveOnChange()             { return Util.getBool(expandKey("saveOnChange")); }

}
