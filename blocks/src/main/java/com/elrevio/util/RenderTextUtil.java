/*
 * Turns a small double-brace markup into HTML. One case-insensitive pattern finds image, font and
 * line-break instructions, and each is replaced in place. A font instruction with attributes opens
 * a font element with optional bold and italic tags. A bare font instruction closes it, adding
 * closing tags for any bold or italic it opened.
 */
package com.elrevio.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenderTextUtil {

  private static String esInstRegex = "\\{\\{((?i)img|(?i)font|(?i)br)\\s*([^\\}]*)?\\s*\\}\\}";
  private static int fontCloseCount = 0;

  public static String getHtmlFromTextMarkup(String text) {

    // A trailing bare font instruction is appended so the last font run is closed.
    if(text != null && text.contains("{{font")) text = text+"{{font}}";
    StringBuffer builder = null;
    boolean hasBold = false, hasItalics = false;

    fontCloseCount = 0;

    if(text != null){

      Pattern pattern = Pattern.compile(esInstRegex);
      Matcher matcher = pattern.matcher(text);

      while (matcher.find()) {

        if(builder == null) builder = new StringBuffer();

        String tagName = matcher.group(1);
        String replaceText = "";

        if(tagName.equalsIgnoreCase("img")){

          replaceText = getImgTag(matcher.group(0));

        }else if(tagName.equalsIgnoreCase("font")){

          replaceText = getFontTag(matcher.group(0));

          if(replaceText.contains("<b>")) hasBold = true;
          if(replaceText.contains("<i>")) hasItalics = true;

          // The two checks prepend in turn, so with both styles open the result is
          // "</i></b></font>".
          if(replaceText.equals("</font>")){
            if(hasBold){
              replaceText = "</b>"+replaceText;
              hasBold = false;
            }
            if(hasItalics){
              replaceText = "</i>"+replaceText;
              hasItalics = false;
            }
          }


        }else if(tagName.equalsIgnoreCase("br")){

          // "{{br}}" becomes "<br>", and any attributes stay inside the tag.
          replaceText = matcher.group(0).replace("{{", "<").replace("}}", ">");

        }

        // The replacement is read as a Matcher template, so a "$" or backslash in it is treated
        // specially.
        matcher.appendReplacement(builder, replaceText);
      }
      if(builder != null) matcher.appendTail(builder);

    }//end-text != null

    // If nothing matched, the input is returned unchanged, and null stays null. Text after the
    // last match is appended.
    return builder != null ? builder.toString() : text;
  }

  private static String getFontTag(String text) {

    if(text.equals("{{font}}")){
      return "</font>";
    }

    fontCloseCount++;
    // Attributes run from just after the first space to the first closing brace, so "{{font Arial
    // 12 bold #FF0000}}" gives "Arial 12 bold #FF0000".
    String fontAttrs = text.substring(text.indexOf(' ')+1, text.indexOf('}'));

    Pattern pattern = Pattern.compile("^([A-Za-z][A-Za-z0-9 ]+) (\\d+) ((?i)Normal|(?i)condensed bold|(?i)bold italic|(?i)bold||(?i)condensed italic|[A-Za-z]+) (#[0-9a-fA-F]{6})$");
    Matcher matcher = pattern.matcher(fontAttrs);
    String fontName = "", pointSize = "", bold = "", italic = "", color = "";
    boolean matchFound = matcher.find();

    // The expected form is name, size, style and six-digit hex colour. The example above yields
    // "arial", "12", "<b>" and "#ff0000". If nothing matches, all fields stay empty but the tag is
    // still emitted.
    if(matchFound && matcher.groupCount() == 4){
      fontName = matcher.group(1).toLowerCase();
      pointSize = matcher.group(2).toLowerCase();
      String style = matcher.group(3).toLowerCase();
      color = matcher.group(4).toLowerCase();

      if(style != null){
        if(style.toLowerCase().contains("bold")) bold = "<b>";
        if(style.toLowerCase().contains("italic")) italic = "<i>";
      }
    }

    // Each opening font tag first closes any italic, bold and font tags left open.
    return String.format("</i></b></font><font face=\"%s\" size=\"%s\" color=\"%s\">%s%s",fontName,pointSize,color,bold,italic);

  }

  private static String getImgTag(String text) {
    text.toLowerCase();
    // The text after "{{img " becomes the src value, and the closing braces end the tag.
    return text.replace("{{img ", "<img src=\"").replace("}}", "\" />");
  }

}
