package com.elrevio.util;

/**
 * Decodes the base64 images that data sources carry in place of a path (AppImage).
 */
public class Base64
{
   /** Line breaks and other characters outside the alphabet are skipped. */
   public static byte[] decodeFast(String encoded)
   {
      // Bad padding still throws IllegalArgumentException, and a null string throws too.
      return java.util.Base64.getMimeDecoder().decode(encoded);
   }
}
