/*
 * Keeps a static registry of event scripts keyed by method name. addEventScript builds Script
 * objects from attribute maps and stores the list, creating the map on first use. getEventScript
 * returns the stored list, or null when nothing is registered under that name.
 */
package com.elrevio.models.other.scripts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ESEventScripts
{
  private static Map<String, ArrayList<Script>> mEventScripts = null;
  private final static String TAG = ESEventScripts.class.getSimpleName();

  /**
   * Returns null both before any add and for an unknown name; nothing in this body throws, despite
   * the throws clause.
   */
  public static ArrayList<Script> getEventScript(final String methodName) throws Exception
  {
    ArrayList<Script> scripts = null;

    if (mEventScripts != null)
    {
      scripts = mEventScripts.get(methodName);
    }

    return scripts;
  }

  public static void addEventScript(final String methodName, final List<Map<String, String>> actions)
  {
    ArrayList<Script> scripts = null;

    if (mEventScripts == null)
    {
      mEventScripts = new HashMap<String, ArrayList<Script>>();
    }

    // A fresh list replaces any earlier one for the same name. Empty maps, null scripts and maps
    // whose conversion throws are all skipped.
    scripts = new ArrayList<Script>();

    for (Map<String, String> attributesMap : actions)
    {
      if (attributesMap.size() > 0)
      {
        try
        {
          final Script script = Script.getScriptWithDict(attributesMap);
          if (script != null)
          {
            scripts.add(script);
          }
        }
        catch (Exception ignore)
        {
        }
      }
    }

    // When a switch view is present, move any alerts to the end of the list
    if (scripts.size() > 0)
    {
      boolean containsSwitchView = false;
      // The loop stops at the first SwitchViewAction it finds.
      for (Script script : scripts)
      {
        if (script instanceof SwitchViewAction)
        {
          containsSwitchView = true;
        }
        if (containsSwitchView)
        {
          break;
        }
      }

      if (containsSwitchView)
      {
        // The loop iterates a copy because it removes and re-adds items in scripts, which would
        // throw ConcurrentModificationException on the list being iterated. Alerts keep their
        // relative order: [A1, S, A2] becomes [S, A1, A2].
        List<Script> scriptsTmp = new ArrayList<Script>(scripts);
        for (Script script : scriptsTmp)
        {
          if (script instanceof ShowAlertAction)
          {

            scripts.remove(script);
            scripts.add(script);
          }
        }
      }

      // The put sits inside the size check, so if no action builds, any earlier list stored for
      // that name stays in place.
      mEventScripts.put(methodName, scripts);
    }
  }
}
