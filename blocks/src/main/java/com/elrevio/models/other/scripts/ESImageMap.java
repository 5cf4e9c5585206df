/*
 * Holds one global, mutable map from image name to file name.
 */
package com.elrevio.models.other.scripts;

import java.util.HashMap;

public final class ESImageMap
{
  public static HashMap<String, String> ImageNameToFileNameMap = new HashMap<String, String>();
}
