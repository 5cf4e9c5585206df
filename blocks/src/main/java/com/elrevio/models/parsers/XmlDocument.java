/*
 * Parses XML, or JSON first converted to XML by JSONtoXML, into a dom4j Document and answers XPath
 * queries on it. The constructor strips the first default xmlns declaration and parses with an
 * entity resolver that returns empty input. It may then bind the root's namespace URI to the
 * prefix def. Each query method checks for a null document, so after a failed read they return 0,
 * null or an empty string.
 */
package com.elrevio.models.parsers;

import android.text.TextUtils;

import com.elrevio.managers.LogMgr;
import com.elrevio.util.JSONtoXML;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlDocument
{
   private Document mDocument;
   private static final String CLASS_TAG = XmlDocument.class.getSimpleName();

   /**
    * Tag name handed to JSONtoXML when wrapping converted JSON.
    */
   private static final String JSON_TAG_NAME = "json";
   private static final String DEFAULT_NAMESPACE_PREFIX = "def";

   public XmlDocument(String content)
   {
      this(content, false);
   }

   /**
    * JSON input is tried as an object first and then as an array, which goes through toStringES.
    * If neither parses or conversion fails, the error is logged and content is parsed as XML
    * unchanged.
    */
   public XmlDocument(String content, boolean isJson)
   {
      if (isJson)
      {
         boolean isJsonArray = false;
         Object json = null;
         try
         {
            json = new JSONObject(content);
         }
         catch (JSONException e)
         {
            try
            {
               json = new JSONArray(content);
               isJsonArray = true;
            }
            catch (JSONException e2)
            {
               LogMgr.error(CLASS_TAG, "JSON Exception1: " + e2.getLocalizedMessage());
            }
         }

         if (json != null)
         {
            try
            {
               if (isJsonArray)
               {
                  content = JSONtoXML.toStringES((JSONArray) json, JSON_TAG_NAME);
               }
               else
               {
                  content = JSONtoXML.toString(json, JSON_TAG_NAME);
               }
            }
            catch (JSONException e)
            {
               LogMgr.error(CLASS_TAG, "JSON Exception2: " + e.getLocalizedMessage());
            }
         }
         else
         {
            LogMgr.error(CLASS_TAG, "JSON not valid: " + content);
         }
      }

      try
      {
         // Drops the first default namespace declaration wherever it appears, so <r
         // xmlns="urn:a"><x/></r> becomes <r><x/></r> and paths such as /r/x match without a
         // prefix.
         content = content.replaceFirst(" xmlns=(\"[^\"]*\"|'[^']*')", "");
         SAXReader reader = new SAXReader();
         // external entities and DTDs resolve to nothing
         reader.setEntityResolver(new EntityResolver()
         {
            @Override
            public InputSource resolveEntity(String publicId, String systemId)
            {
               return new InputSource(new StringReader(""));
            }
         });
         mDocument = reader.read(new StringReader(content));

         Namespace rootNamespace = mDocument.getRootElement().getNamespace();

         // A root without a prefix gets its namespace URI bound to def. A prefixed root gets def
         // only when the foundPrefix loop finds an extra namespace with an empty prefix.
         if (rootNamespace != null)
         {
            Namespace newNamespace = null;

            if (!TextUtils.isEmpty(rootNamespace.getPrefix()))
            {
               @SuppressWarnings("unchecked")
               List<Namespace> namespaces = mDocument.getRootElement().additionalNamespaces();
               boolean foundPrefix = false;
               for (Namespace namespace : namespaces)
               {
                  if (TextUtils.isEmpty(namespace.getPrefix()))
                  {
                     foundPrefix = true;
                     break;
                  }
               }

               if (foundPrefix)
               {
                  newNamespace = DocumentHelper.createNamespace(DEFAULT_NAMESPACE_PREFIX, rootNamespace.getURI());
               }
            }
            else
            {
               newNamespace = DocumentHelper.createNamespace(DEFAULT_NAMESPACE_PREFIX, rootNamespace.getURI());
            }

            if (newNamespace != null)
            {
               mDocument.getRootElement().add(newNamespace);
            }
         }

      }
      catch (Exception e)
      {
         // A failure in reading leaves mDocument null; one in the namespace step keeps the parsed
         // document.
         LogMgr.error(CLASS_TAG, e);
      }
   }

   /**
    * numberValueOf evaluates the path as a number and intValue truncates it; a missing document
    * gives 0.
    */
   public int getIntForXPath(String path)
   {
      Number num = null;

      if (mDocument != null)
      {
         num = mDocument.numberValueOf(path);
      }

      return num != null ? num.intValue() : 0;
   }

   /**
    * Returns null when there is no document or the XPath throws, so callers must check for null
    * rather than an empty list.
    */
   public List getNodesForXPath(String path)
   {
      List nodes = null;

      if (mDocument != null)
      {
         try
         {
            nodes = mDocument.selectNodes(path);
         }
         catch (Exception e)
         {
         }
      }

      return nodes;
   }

   /**
    * Returns the string value of the first matching node, or "" when nothing matches. If
    * selectNodes throws, the path is evaluated again through getIntForXPath and the integer is
    * returned as text. If that also throws, the path is logged as invalid and "" is returned.
    */
   public String getStringForXPath(String path)
   {
      boolean checkIfInt = false;
      Node node = null;
      String s;

      if (mDocument != null)
      {
         try
         {
            List nodes = mDocument.selectNodes(path);
            if (nodes != null && nodes.size() > 0)
            {
               node = (Node)nodes.get(0);
            }

         }
         catch (Exception e)
         {
            checkIfInt = true;
         }
      }

      if (checkIfInt)
      {
         try
         {
            int n = getIntForXPath(path);
            s = Integer.toString(n);
         }
         catch (Exception e)
         {
            LogMgr.error(CLASS_TAG, "Invalid XPath: " + path);
            s = "";
         }
      }
      else
      {
         if (node == null)
         {
            s = "";
         }
         else
         {
            s = node.getStringValue();
            if (s == null)
            {
               s = "";
            }
         }
      }
      return s;
   }
}
