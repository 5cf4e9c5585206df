/*
 * Turns XML text into nested maps and reads values back by slash paths. parseXml walks pull-parser
 * events with a stack of open element maps and a parallel stack of text slots. Each element
 * becomes a map of its attributes under dot-prefixed names, its text under #text and its children
 * by name, with repeated siblings gathered into an ArrayList. getObjectAtPath and getStringAtPath
 * descend through that structure, and the last parse's error state sits in static fields shared by
 * every caller.
 */
package com.elrevio.models.parsers;

import android.util.Xml;

import com.elrevio.managers.LogMgr;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GenericParser
{
   private static final String CLASSTAG = GenericParser.class.getSimpleName();

   /**
    * Reset at the start of each parseXml call, so they describe only the most recent parse.
    */
   private static boolean mHadParseError = false;
   private static int mErrorLineNumber = 0;

   /**
    * The first component is always skipped, so paths are written with a leading slash. Example: on
    * {a={b=[{c=x}, {c=y}]}}, /a/b[1]/c splits into "", a, b[1], c; a gives the inner map, b[1]
    * picks the second list entry, and c returns y.
    */
   public static Object getObjectAtPath(String path, HashMap dict) {
      String[] components = path.split("/");
      Object obj = null;
      int n = components.length, leftI, rightI, arrayObjectIndex;
      for(int i=1; i<n; i++) {
         String component = components[i];
         arrayObjectIndex = -1;
         leftI = component.indexOf("[");
         rightI = component.indexOf("]");
         if (leftI != -1  &&  rightI != -1  &&  leftI < rightI) {
            // A non-numeric index between the brackets makes Integer.parseInt throw
            // NumberFormatException out of this method.
            arrayObjectIndex = Integer.parseInt(component.substring(leftI + 1, rightI));
            component = component.substring(0, leftI);
         }
         obj = dict.get(component);

         if (obj == null) {
            obj = null;
            break;
         }
         // Only an exact ArrayList counts as a list. Without an index it is returned whole, and an
         // index past its end gives null. On a non-list, index 0 passes because a lone child is
         // stored as a map, but a higher index gives null.
         if (obj.getClass().equals(ArrayList.class)) {
            ArrayList objList = (ArrayList)obj;
            if (arrayObjectIndex != -1 && arrayObjectIndex >= objList.size()) return null;
            if (arrayObjectIndex >= 0) {
               obj = objList.get(arrayObjectIndex);
            }
         }
         else if (arrayObjectIndex > 0) return null;
         // Every component except the last must land on a HashMap to keep descending; otherwise
         // the result is null.
         if (i < n-1) {
            if (obj.getClass().equals(HashMap.class)) {
               dict = (HashMap)obj;                 
            }
            else return null;
         }
      }
      return obj;
   }


   /**
    * Elements resolve to maps and repeated elements to lists, so a string comes back only for
    * #text or .attribute leaves such as /a/b/#text; anything else is null.
    */
   public static String getStringAtPath(String path, HashMap dict) {
      Object obj = getObjectAtPath(path, dict);
      if (obj != null)
      {
         if (String.class.equals(obj.getClass())) {
            obj = (String)obj;
         }
         else
         {
            obj = null;
         }
      }

      return (String)obj;
   }


   /**
    * A failure while setting the input is logged and null returned.
    */
   public static HashMap parseXml(String xmlContents) {
      HashMap dict = null;
      try {
         XmlPullParser xpp = Xml.newPullParser();
         xpp.setInput(new StringReader(xmlContents));
         dict = parseXml(xpp);
      }
      catch (XmlPullParserException e) {
         LogMgr.error(CLASSTAG, e);
      }
      return dict;
   }


   /**
    * Example: <a x="1"><b>t</b><b>u</b></a> yields {a={.x=1, b=[{#text=t}, {#text=u}]}}. The root
    * entry is wrapped in a holding map keyed by its name, which stays at the bottom of the
    * dictionary stack, one place below the text stack, so the final getLast returns it.
    */
   public static HashMap parseXml(XmlPullParser xpp) 
   {
      mHadParseError = false;
      mErrorLineNumber = 0;
      boolean hadParseError = false;
      int eventType;
      String elementName;
      LinkedList<HashMap<String, Object>> mDictStack = new LinkedList<HashMap<String, Object>>();
      LinkedList<String> mTextStack = new LinkedList<String>();

      try
      {
         eventType = xpp.getEventType();

         do
         {
            switch (eventType)
            {
            case XmlPullParser.START_TAG:
               elementName = xpp.getName();
               HashMap<String, Object> newEntry = new HashMap<String, Object>();
               Object dictObject = null;
               for (int i = 0, size = xpp.getAttributeCount(); i < size; i++)
               {
                  newEntry.put("." + xpp.getAttributeName(i), xpp.getAttributeValue(i));
               }
               // occurs if there are no preceding peer elements
               if (mDictStack.size() > 0)
               {
                  dictObject = mDictStack.getLast().get(elementName);
               }
               if (dictObject == null)
               {
                  HashMap<String, Object> holding = new HashMap<String, Object>();
                  holding.put(elementName, newEntry);
                  if (mDictStack.size() > 0)
                  {
                     mDictStack.getLast().put(elementName, newEntry);
                  }
                  else
                  {
                     // Only the root element reaches here; wrapping it keeps its name as the
                     // top-level key.
                     mDictStack.add(holding);
                  }

               }
               else
               {
                  // pre-existing list
                  if (dictObject.getClass().equals(ArrayList.class))
                  {
                     ((ArrayList) dictObject).add(newEntry);
                  }
                  // 2nd instance of a List
                  else
                  {
                     // Replaces the single map with a list holding both; a third same-named
                     // sibling then takes the pre-existing list branch.
                     ArrayList holding = new ArrayList();
                     holding.add(dictObject);
                     holding.add(newEntry);
                     mDictStack.getLast().put(elementName, holding);
                  }
               }
               // Pushing a map and a null text slot together lets END_TAG pop both, keeping the
               // stacks in step.
               mDictStack.add(newEntry);
               mTextStack.add(null);
               break;
            case XmlPullParser.END_TAG:
               // always the accompaniment to a START_TAG
               if (mTextStack.size() > 0 && mTextStack.getLast() != null)
               {
                  // Each open element has one text slot on the stack, holding the last text seen
                  // directly inside it, until its closing tag.
                  mDictStack.getLast().put("#text", mTextStack.getLast());
               }
               if (mDictStack.size() > 0)
               {
                  mDictStack.removeLast();
               }
               if (mTextStack.size() > 0)
               {
                  mTextStack.removeLast();
               }

               break;
            case XmlPullParser.TEXT:
               if (mTextStack.size() > 0)
               {
                  mTextStack.set(mTextStack.size() - 1, xpp.getText());
               }
               break;
            }
            eventType = xpp.next();
         }
         while (eventType != XmlPullParser.END_DOCUMENT);
      }
      catch (XmlPullParserException e) {
         // On a pull-parser error the flags are set and null is returned instead of a partial
         // tree.
         mErrorLineNumber = e.getLineNumber();
         mHadParseError = true;
         hadParseError = true;
         LogMgr.error(CLASSTAG,"-XmlPullParserException at line: " + Integer.toString(mErrorLineNumber), e);
      }
      catch (Exception e) {
         // Other exceptions are only logged; hadParseError stays false, so the partly built root
         // map is still returned.
         LogMgr.error(CLASSTAG, e);
      }

      return  hadParseError ? null : mDictStack.getLast();
   }

   /**
    * Reads the static field, so it reports the last parse by any caller rather than one tied to
    * this instance.
    */
   public int getErrorLineNumber()
   {
      return mErrorLineNumber;
   }

   public boolean hadParseError()
   {
      return mHadParseError;
   }

}
