package com.elrevio.util;

/**
 * Thin wrapper that passes straight through to HtmlDecoder and HtmlEncoder.
 */
public class HtmlUtil
{
   /**
    * Unescape HTML
    * 
    * @param htmlString - String to unescape
    * @return Unescaped string
    */
   public static String unescapeHTML( String htmlString )
   {
      // The null and empty behaviour is whatever HtmlDecoder.unescapeHtml does.
      return HtmlDecoder.unescapeHtml( htmlString );
   }

   /**
    * Encode for inclusion into HTML document
    * 
    * @param htmlString - String to escape
    * @return Escaped string
    */ 
   public static String forHTML( String htmlString )
   {
      return HtmlEncoder.forHTML( htmlString );
   }
}
