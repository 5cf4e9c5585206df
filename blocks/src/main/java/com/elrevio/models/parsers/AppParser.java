/*
 * Loads the app's configuration into model objects. parseXML walks app.xml (the downloaded copy in
 * the documents directory if present, otherwise the bundled asset) with a pull parser, creates
 * App, views, segments, blocks, settings, events, data sources, tables, fields and reporting maps,
 * and attaches each one to its enclosing owner when its end tag closes. parseAppJson reads
 * app.json with Jackson, registering event scripts and storing the update URL, platform id,
 * timestamp and test-ads flag in static fields. Those static fields drive the update path:
 * checkIfNewUpdateOnServer sends a HEAD request, and updatedAppFile downloads to a temp file,
 * validates it and replaces the live file. Because events look up scripts registered from JSON,
 * and update requests need the JSON fields, the JSON parse has to run before parseXML and before
 * any update request.
 */
package com.elrevio.models.parsers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.elrevio.AppResource;
import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.Field;
import com.elrevio.datasource.PrimaryTable;
import com.elrevio.datasource.local.LocalDataSource;
import com.elrevio.datasource.local.LocalField;
import com.elrevio.datasource.local.LocalPrimaryTable;
import com.elrevio.datasource.remote.RemoteDataSource;
import com.elrevio.datasource.remote.RemoteField;
import com.elrevio.datasource.remote.RemotePrimaryTable;
import com.elrevio.datasource.remote.RemoteSecondaryTable;
import com.elrevio.managers.HttpManager;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ListBlock;
import com.elrevio.models.other.App;
import com.elrevio.models.other.ESView;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.Nav;
import com.elrevio.models.other.Segment;
import com.elrevio.models.other.scripts.ESEventScripts;
import com.elrevio.models.other.scripts.ESPrivateData;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.reporting.ReportingMgr;
import com.elrevio.util.RenderTextUtil;
import com.elrevio.util.Util;
import com.es.core.expansionpacks.ExpansionPackWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppParser {

	/**
	 * A data source or table whose "type" attribute equals REMOTE becomes remote; any other value,
	 * or no type at all, gives a local data source.
	 */
	private static final String REMOTE 				= "remote";
	private static final String TYPE 				= "type";
	
	/**
	 * Live config paths; a download replaces these files, and both readers prefer them over the
	 * bundled assets of the same name.
	 */
	public static final String JSON_PATH 			= AppResource.getDocumentsPathForFile("app.json");
	public static final String XML_PATH  			= AppResource.getDocumentsPathForFile("app.xml");
	/**
	 * Downloads land here first, so a bad response never overwrites a live file until it has been
	 * validated.
	 */
	public static final String JSON_PATH_TMP 		= AppResource.getDocumentsPathForFile("app.jsonTMP");
	public static final String XML_PATH_TMP  		= AppResource.getDocumentsPathForFile("app.xmlTMP");
	
	private static final String CLASSTAG = AppParser.class.getSimpleName();
	/**
	 * Reset at the start of each parseXML and set only when the pull parser throws, since parseXML
	 * itself returns true either way.
	 */
	private static int errorLineNumber = 0;
	private static boolean hadParseError = false;
	
	
	/**
	 * Set true by updatedAppFile and cleared only when checkIfNewUpdateOnServer gets a 304; while
	 * true, getApplXmlPullParser downloads app.xml again before opening it.
	 */
	private static boolean mUpdateFromServer = false;
	/**
	 * These four are filled from app.json by parseAppJsonJackson and only read when building
	 * update URLs.
	 */
	private static String mUpdateUrl = null;
	private static String mPlatformId = null;
	private static String mTimeStamp = null;
	private static boolean mRequestTestAds = false;

	
	
	public static boolean parseXML(Context context) {
		return parseXML(context,null);
	}

	
	/**
	 * Returns true on every path, including errors, so callers must check hadParseError. Each open
	 * element is held in one local per kind; a start tag creates it and the matching end tag hands
	 * it to the innermost non-null owner, then clears it, so same-kind elements are not expected
	 * to nest.
	 */
	public static boolean parseXML(Context context, XmlPullParser parser) {
		App app = null;
		Block block = null;
		ESView view = null;
		Segment segment = null;
		Setting setting = null;
		PrimaryTable primaryTable = null;
		RemoteSecondaryTable secondaryTable = null;
		DataSource dataSource = null;
		Field field = null;
		
		// settingCount is never reset, so across the whole document only the first navSections
		// qualifying settings are built while a nav is open; with 3 sections, a fourth setting
		// inside the nav stays null and is dropped at its end tag.
		int navSections = 0;
		int settingCount = 0;

		String eventName = null;
		String eventMethod = null;
		
		Nav nav = null;

		ReportingMgr reportMgr = null;			// reporting maps

		// True between advanced tags; settings there go into the app's advanced map instead of
		// becoming Setting objects. This tag name is matched case-sensitively, unlike most others.
		boolean inAdvanced = false;

		hadParseError = false;
		errorLineNumber = 0;

		try {

			if (parser == null) {
				parser = getApplXmlPullParser();
			}

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// The app comes from the AppResource singleton; later tags dereference it, so
					// the app element must come first or the exception ends parsing through the
					// generic catch.
					if (name.equalsIgnoreCase("app")) {
						app = AppResource.getInstance().getApp(getAttributeMap(parser));
					}
					// advanced
					else if (name.equals("advanced")) {
						inAdvanced = true;
					}

					// nav
					else if (name.equalsIgnoreCase("nav")) {
						nav = app.getNav(getAttributeMap(parser));
						navSections = nav.getSections();
					}
					else if (name.equalsIgnoreCase("font")) {
					    // Typefaces are registered immediately from the family and file
					    // attributes; nothing is kept on the parse state.
					    HashMap<String, String> map = getAttributeMap(parser);
					    FontSpec.importTypeFace( map.get("family"),  map.get("file") );
					}
					
					// setting
					else if (name.equalsIgnoreCase("setting")) {
						// Inside a block the Setting subclass comes from the block and is built by
						// reflection, which needs a public constructor taking a HashMap; any
						// failure, including a missing item attribute, is logged and leaves no
						// setting.
						if (block != null) {
							Class clazz = block.getSettingClass();
							if (clazz != null) {
								try {
									HashMap<String, String> map = getAttributeMap(parser);
									
									// Exact class match, so subclasses of ListBlock are not
									// converted; the item is replaced only when markup conversion
									// actually changed it, and then isHtmlEnabled is added.
									if (block.getClass().equals(ListBlock.class)) {
										String item = map.get("item");
										String htmlItem = RenderTextUtil.getHtmlFromTextMarkup(item);
										if(!item.equals(htmlItem)) {
											map.put("item", htmlItem);
											map.put("isHtmlEnabled", "true");
										}
									}
																	
									Constructor c;
									c = clazz.getConstructor(HashMap.class);
									setting = (Setting) c.newInstance(map);
								} catch (Exception e) {
									LogMgr.error(CLASSTAG, e);
								}
							}
						}
						else if (inAdvanced) {
							app.putAdvanced(getAttributeMap(parser));
						}
						else if (settingCount < navSections) {
							setting = new Setting(getAttributeMap(parser));
							settingCount++;
						}
						else if (nav == null) {
							setting = new Setting(getAttributeMap(parser));
						}
					}

					// event
					else if (name.equalsIgnoreCase("event")) {
						// Only name and method are captured here; the scripts are looked up when
						// the event closes.
						eventName = parser.getAttributeValue(null, "name");
						eventMethod = parser.getAttributeValue(null, "method");
					}

					// block
					else if (name.equalsIgnoreCase("block")) {
						// Inside a segment a block is a reference by id to a block already
						// registered through app.putBlock, so block definitions must appear before
						// the segments that use them.
						if (segment != null) {
							block = app.getBlockByBlockID(parser.getAttributeValue(null, "id"));
						} else {
							block = Block.getBlockWithAttributes(getAttributeMap(parser));
						}
					}

					// segment
					else if (name.equalsIgnoreCase("segment")) {
						segment = new Segment();
						segment.setAnchor(parser.getAttributeValue(null, "anchor"));
					}

					// view
					else if (name.equalsIgnoreCase("view")) {
						view = new ESView(getAttributeMap(parser));
					}

					// dataSource
					else if (name.equalsIgnoreCase("dataSource")) {
						// Data sources before the app tag are ignored, and their tables and fields
						// with them, because those branches need a non-null dataSource.
						if (app != null) {
							HashMap<String, String> attributesMap = getAttributeMap(parser);
							String type = attributesMap.get(TYPE);
							if (type != null && type.equals(REMOTE)) {
								dataSource = new RemoteDataSource(attributesMap);
							}
							else {
								dataSource = new LocalDataSource(attributesMap);
							}
						}
					}
					
					// primary DataSource table
					// This table can either be local.db or remote
					else if (name.equalsIgnoreCase("table")) {
						if (dataSource != null) {
							HashMap<String, String> attributesMap = getAttributeMap(parser);
							String type = attributesMap.get(TYPE);
							// A secondary table is always a RemoteSecondaryTable; otherwise the
							// primary table kind follows the exact class of the open data source.
							if (type != null && type.equals("secondary")) {
								if (dataSource != null) {
									secondaryTable = new RemoteSecondaryTable(attributesMap);
								}
							}
							else if (dataSource.getClass().equals(LocalDataSource.class)) {
								primaryTable = new LocalPrimaryTable(attributesMap);
							}
							else {
								primaryTable = new RemotePrimaryTable(attributesMap);
							}
						}
					}

					// field
					else if (name.equalsIgnoreCase("field")) {
						if (dataSource != null) {
							if (dataSource.getClass().equals(LocalDataSource.class)) {
								field = new LocalField(getAttributeMap(parser));
							}
							else {
								field = new RemoteField(getAttributeMap(parser));
							}
						}
					}
					
					// reporting (views)
					else if (name.equalsIgnoreCase("reporting")) {
						reportMgr = ReportingMgr.getReportingMgr(getAttributeMap(parser));
					}

					// var (views)
					// This value is added to the ReportingMgr above
					else if (name.equalsIgnoreCase("var") && reportMgr != null) {
						reportMgr.addReportingData(getAttributeMap(parser));
					}

					break;

				case XmlPullParser.END_TAG:
					name = parser.getName();
					
					// advanced
					if (name.equals("advanced")) {
						inAdvanced = false;
					}
					
					// nav
					else if (name.equalsIgnoreCase("nav")) {
						nav = null;
					}

					// reporting
					else if (name.equalsIgnoreCase("reporting")) {
						// A reporting map reaches TrackingMgr only when its end tag is seen; an
						// unclosed one is never registered.
						if (reportMgr != null) {
							TrackingMgr.getInstance().addReportingMgr(reportMgr);
							reportMgr = null;
						}
					}
					
					// setting
					else if (name.equalsIgnoreCase("setting")) {
						// Owner priority is block, then nav, then view; a setting with none of
						// these open is discarded, and setting is cleared in every case.
						if (setting != null) {
							if (block != null) {
								block.addSetting(setting);
							} else if (nav != null) {
								nav.addSetting(setting);
							} else if (view != null) {
								view.addSetting(setting);
							}
						}
						setting = null;
					}

					// event
					else if (name.equalsIgnoreCase("event")) {
						// Scripts come from the registry that parseAppJson fills from the JSON
						// scripts section; an event whose method has no scripts there is silently
						// skipped. Owner priority is setting, block, view, then app.
						ArrayList<Script> scripts = ESEventScripts.getEventScript(eventMethod);
						if (scripts != null && scripts.size() > 0) {
							if (setting != null) {
								setting.addEvent(eventName, scripts);
							} else if (block != null) {
								block.addEvent(eventName, scripts);
							} else if (view != null) {
								view.addEvent(eventName, scripts);
							} else if (app != null) {
								app.addEvent(eventName, scripts);
							}
						}
						eventName = null;
					}

					// block
					else if (name.equalsIgnoreCase("block")) {
						if (block != null) {
							// A referenced block is added to its segment, and one in a segment
							// anchored "middle" is flagged; a block outside any segment is a
							// definition and is registered with the app.
							if (segment != null) {
								segment.addBlock(block);
								// see if we should mark this as a middle block
								if ("middle".equals(segment.getAnchor())){
									block.setIsMiddleBlock(true);
								}
							} else {
								app.putBlock(block);
							}
						}
						block = null;
					}

					// segment
					else if (name.equalsIgnoreCase("segment")) {
						// The segment is stored under its anchor only when a view is open;
						// otherwise it stays set and the next segment start replaces it.
						if (view != null && segment != null) {
							view.putSegment(segment.getAnchor(), segment);
							segment = null;
						}
					}

					// view
					else if (name.equalsIgnoreCase("view")) {
						if (view != null) {
							app.putView(view);
						}
						view = null;
					}

					// dataSource
					else if (name.equalsIgnoreCase("dataSource")) {
						if (dataSource != null) {
							app.putDataSource(dataSource);
						}
						dataSource = null;
					}
					
					// primary DataSource table
					// This table can either be local.db or remote
					else if (name.equalsIgnoreCase("table")) {
						// A secondary table must sit inside a remote data source, because it is
						// added through a cast to RemoteDataSource.
						if (primaryTable != null) {
							dataSource.addPrimaryTable(primaryTable);
							primaryTable = null;
						}
						if (secondaryTable != null) {
							((RemoteDataSource)dataSource).addSecondaryTable(secondaryTable);
							secondaryTable = null;
						}
					}

					// field
					else if (name.equalsIgnoreCase("field")) {
						if (field != null) {
							// A field belongs to the open secondary table if there is one,
							// otherwise to the primary table, which must then be open.
							if (secondaryTable != null) {
								secondaryTable.addField(field);
							}
							else {
								primaryTable.addField(field);
							}
						}
						field = null;
					}
					
					
					
					break;
				}

				// Advancing happens after the switch, so the first event examined is whatever
				// event the supplied parser is already positioned on.
				eventType = parser.next();	
			}
		} catch (XmlPullParserException xppe) {
			// The line number is kept for getErrorLineNumber; the partly built model stays as it
			// is.
			errorLineNumber = xppe.getLineNumber();
			hadParseError = true;
			LogMgr.error(CLASSTAG, "-XmlPullParserException at line: " + Integer.toString(errorLineNumber), xppe);
			
			return true;
		} catch(Exception e) {
			LogMgr.error(CLASSTAG, e);
			return true;
			
		}
		
		return true;
	}
	
	public static int getErrorLineNumber(){
		return errorLineNumber;
	}
	
	public static boolean hadParseError(){
		return hadParseError;
	}


	/**
	 * When an update is pending, the download and swap run first so the file opened below is the
	 * newest valid one. The stream is left open for the returned parser to read.
	 */
	public static XmlPullParser getApplXmlPullParser() throws XmlPullParserException, IOException {
		XmlPullParser xpp = Xml.newPullParser();

		boolean isParsed = false;
		if (mUpdateFromServer) {
			updatedAppFile(mUpdateUrl, false);
		}
		
		InputStream is;
		File file = new File(XML_PATH);
		if (file.exists()) {
			is = new FileInputStream(file);
			xpp.setInput(is, "UTF-8");
			isParsed = true;
		}
		
		if (!isParsed) {
			xpp.setInput(AppResource.getInstance().getAssets().open("app.xml"), "UTF-8");
		}

		return xpp;
	}
	
	/**
	 * The toast is posted to the UI thread of the current activity, so this needs an activity to
	 * be showing.
	 */
	private static void displayError(final String message) {
		final Activity context = AppResource.getInstance().getCurrentActivity();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}



	// For XML
	protected static HashMap<String, String> getAttributeMap(XmlPullParser parser) {
		// Names are taken without namespaces; if two attributes share a name, the later one wins.
		HashMap<String, String> map = new HashMap<String, String>();
		int size = parser.getAttributeCount();
		for (int i = 0; i < size; i++) {
			map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		return map;
	}

	/**
	 * Any status other than 304 counts as a new update, while an exception yields false and leaves
	 * mUpdateFromServer unchanged.
	 */
	public static final boolean checkIfNewUpdateOnServer() {
		boolean isNewUpdate = false;
		try {
			//need to pull down the "updateUrl" from prior app.json load
			if (mUpdateUrl == null) {
				parseAppJsonJackson(JSON_PATH, false);
			}
			// Example: update URL "u" builds
			// "u.json?platform=...&token=...&tryout_udid=...&timestamp=...", with only the token
			// URL-encoded.
			String url = String.format("%s.json?platform=%s&token=%s&tryout_udid=%s&timestamp=%s", mUpdateUrl, mPlatformId, URLEncoder.encode(ESPrivateData.appUpdateToken), Util.getTryOutDeviceID(), mTimeStamp);
			HttpResponse response = HttpManager.executeHead(url);
			if (response.getStatusLine().getStatusCode() == 304) {
				isNewUpdate = false;
				mUpdateFromServer = false;
			} else {
				isNewUpdate = true;
			}
		} catch (Exception e) {
			LogMgr.error(CLASSTAG, e);
		}
		return isNewUpdate;
	}
	
	
	
	/**
	 * On ad hoc builds with a non-empty update token, the first pass only reads the update URL,
	 * the download may replace app.json, and the final pass then registers scripts from whichever
	 * file is live. Any failure is shown to the user as a stack trace.
	 */
	public static final void parseAppJson(boolean updateFromServer) {
		try {
			if (updateFromServer && AppResource.getInstance().isAdHocBuild() && !TextUtils.isEmpty(ESPrivateData.appUpdateToken)) {
				parseAppJsonJackson(JSON_PATH, false);
				updatedAppFile(mUpdateUrl, true);
			}
			parseAppJsonJackson(JSON_PATH, true);
		} catch (Exception e) {
			LogMgr.error(CLASSTAG, e);
			displayError(Log.getStackTraceString(e));
		}
	}

	
	/**
	 * Reads the file if it exists, otherwise the bundled app.json, and walks the top-level fields.
	 * Known sections are skipped whole, four scalar fields are stored in static state, and scripts
	 * are registered only when shouldSetScripts is true. Input that does not begin with an object
	 * throws.
	 */
	private static void parseAppJsonJackson(String filePath, boolean shouldSetScripts) throws Exception {
		InputStream is;
		File file = new File(filePath);
		if (file.exists()) {
			is = new FileInputStream(file);
		}
		else {
			is = AppResource.getInstance().getAssets().open("app.json");
		}
		JsonFactory f = new JsonFactory();
		JsonParser jp = f.createJsonParser(is);
		
		JsonToken current = jp.nextToken();
		
		if (current != JsonToken.START_OBJECT ) {
			throw new Exception("JSON NOT VALID");
		}
		while(current != JsonToken.END_OBJECT) {
			// Steps past object boundaries so that current rests on a field name before it is
			// read.
			while (current == JsonToken.START_OBJECT || current == JsonToken.END_OBJECT) {
				current = jp.nextToken();
			}
			String fieldName = jp.getCurrentName();
			if (fieldName.equals("settings")) {
				// skipChildren jumps from the value's opening token to its matching close,
				// skipping the whole section.
				jp.nextToken();
				jp.skipChildren();
			}
			else if (fieldName.equals("reporting")) {
				jp.nextToken();
				jp.skipChildren();
			}
			else if (fieldName.equals("dataSources")) {
				jp.nextToken();
				jp.skipChildren();
			}
			else if (fieldName.equals("views")) {
				jp.nextToken();
				jp.skipChildren();
			}
			else if (fieldName.equals("blocks")) {
				jp.nextToken();
				jp.skipChildren();
			} 
			else if (fieldName.equals("events")) {
				jp.nextToken();
				jp.skipChildren();
			}
			else if (fieldName.equals("plugins")) {
				jp.nextToken();
				jp.skipChildren();
			}
			else if (fieldName.equals("scripts")) {
				if (!shouldSetScripts) {
					jp.nextToken();
					jp.skipChildren();
				}
				else {
					// Expects an object mapping event names to arrays of flat string objects.
					// Example: {"onLoad":[{"a":"1"}]} registers "onLoad" with one map {a=1}.
					while(current != JsonToken.END_OBJECT) {// <events>
						while (current != JsonToken.START_ARRAY && current != JsonToken.END_OBJECT) { // skip to the next event's script array
							current = jp.nextToken();
						}
						// The closing brace of the scripts object ends the scan; the outer advance
						// then moves to the next top-level field.
						if (current == JsonToken.END_OBJECT) {
							break;
						}

						// On a START_ARRAY token the current name is the field that owns the
						// array, here the event name.
						String eventName = jp.getCurrentName();
						current = jp.nextToken(); // <event>

						List<Map<String, String>> eventScriptList = new ArrayList<Map<String, String>>();
						while (current != JsonToken.END_ARRAY) {

							if (current == JsonToken.START_OBJECT) {
								current = jp.nextToken();
							}

							String key, value;
							Map<String, String> scripts = new HashMap<String, String>();

							// Each key's value is read as text after a single advance, so every
							// value in a script object must be a scalar.
							while (current != JsonToken.END_OBJECT) {
								key = jp.getCurrentName();
								current = jp.nextToken();
								value = jp.getText();
								scripts.put(key, value);
								current = jp.nextToken();
							}

							eventScriptList.add(scripts);
							// Moves from the end of one script object to the next script's start
							// or to the end of the array.
							current = jp.nextToken();
						}
						ESEventScripts.addEventScript(eventName, eventScriptList);
						// Moves past the array's end to the next event name or to the close of the
						// scripts object.
						current = jp.nextToken();
					}
				}
			}
			else if (fieldName.equals("updateUrl")) {
				mUpdateUrl = getValue(jp);
			}
			else if (fieldName.equals("platformId")) {
				mPlatformId = getValue(jp);
			}
			else if (fieldName.equals("timestamp")) {
				mTimeStamp = getValue(jp);
			}
			else if (fieldName.equals("requestTestAds")) {
				// Util.getBool turns the text into the flag that updatedAppFile sends as
				// requestTestAds.
				mRequestTestAds = Util.getBool(getValue(jp));
			}
			else {
				// Steps onto the value of an unrecognised field so that the advance below can move
				// on.
				jp.nextToken();
			}
			current = jp.nextToken();
		}
		
		jp.close();
	}
	
	/**
	 * Moves onto the field's value and returns its text.
	 */
	private static String getValue(JsonParser jp) throws Exception {
		jp.nextToken();
		return jp.getText();
	}
	
	public static void clearOldDocs() {
		// Removing the downloaded copies makes both parsers fall back to the bundled assets; the
		// temp files are left in place.
		File[] filelist = { new File(XML_PATH), new File(JSON_PATH) };
		if (filelist != null) {
			for (File f : filelist) {
				if (f.exists()) {
					f.delete();
				}
			}
		}
		ExpansionPackWrapper.getInstance().deleteExpansionPacks();
	}
	
	
	// Store the new app.json or app.xml file to be used by parser
	private static void storeFileFromStream(String filePath, InputStream is) {
		File file = new File(filePath);
		try {
			if (!file.exists()) {
				file = new File(filePath);
				file.createNewFile();
			}
			byte[] buf = new byte[4096];
			int numRead;

			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

			while (0 <= (numRead = is.read(buf))) {
				bos.write(buf, 0, numRead);
			}

			bos.flush();
			bos.close();
			is.close();
		} catch (IOException e) {
			LogMgr.error(CLASSTAG, e);
		}
	}
	
	
	// Download the update file from the server and replace the stored app.json or app.xml if it is valid
	private static void updatedAppFile(String urlString, boolean isJson) {
		// The flag is set before the request, so even a failed download leaves a later
		// getApplXmlPullParser call trying again.
		mUpdateFromServer = true;
		String url = String.format("%s%s?platform=%s&token=%s&tryout_udid=%s&requestTestAds=%b", urlString, isJson ? ".json" : ".xml", mPlatformId, URLEncoder.encode(ESPrivateData.appUpdateToken), Util.getTryOutDeviceID(), mRequestTestAds);
		try {
	    	HttpResponse response = HttpManager.executeGet(url, 60000);
	    	InputStream is = response.getEntity().getContent();

	    	// Only a 200 response is stored; anything else leaves the live file untouched.
	    	if(is != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	    		String tmpPath;
	        	if (isJson) {
	        		tmpPath = JSON_PATH_TMP;
	        	}
	        	else {
	        		tmpPath = XML_PATH_TMP;
	        	}
	        	storeFileFromStream(tmpPath, is);
	        	
	        	boolean doTheyMatch = false;
	        	if (isJson) {
	        		// JSON validation runs a full parse of the temp file, which also overwrites
	        		// the static update URL, platform id, timestamp and flag with the downloaded
	        		// values.
	        		doTheyMatch = isJsonValid(JSON_PATH_TMP);
	        	}
	        	else {
	        		doTheyMatch = isXmlValid(XML_PATH_TMP);
	        	}
	        	
	        	if (doTheyMatch) {
		        	String livePath;
		        	if (isJson) {
		        		livePath = JSON_PATH;
		        	}
		        	else {
		        		livePath = XML_PATH;
		        	}
	        		// The old live file is deleted before the validated temp file is renamed onto
	        		// its path.
	        		File oldFile = new File(livePath);
	        		if (oldFile.exists()) {
	            		oldFile.delete();
	        		}
	        		File newFile = new File(tmpPath);
	        		newFile.renameTo(oldFile);
	        		
	        		LogMgr.info(CLASSTAG, String.format("Updated %s file for autoupdate", isJson ? "json" : "xml"));
	        	}
	    	}
		} catch(Exception e) {
			LogMgr.error(CLASSTAG, String.format("URL: %s", urlString), e);
		}
	}
	
	// Test to see if the downloaded xml is a valid xml file
	private static boolean isXmlValid(String filePath) {
		File file = new File(filePath);
		try {
			InputStream is = new FileInputStream(file);
			Xml.parse(is, Xml.Encoding.UTF_8, new ContentHandler() {

				@Override
				public void startPrefixMapping(String prefix, String uri) throws SAXException {}
				
				@Override
				public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {}
				
				@Override
				public void startDocument() throws SAXException {}
				
				@Override
				public void skippedEntity(String name) throws SAXException {}
				
				@Override
				public void setDocumentLocator(Locator locator) {}
				
				@Override
				public void processingInstruction(String target, String data) throws SAXException {}
				
				@Override
				public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {}
				
				@Override
				public void endPrefixMapping(String prefix) throws SAXException {}

				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {}

				@Override
				public void endDocument() throws SAXException {}

				@Override
				public void characters(char[] ch, int start, int length) throws SAXException {}
				 
			});
			is.close();
			return true;
		}
		catch (Exception e) {
			LogMgr.error(CLASSTAG, e);
			displayError("Failed to Update App Xml");
		}
		return false;
	}
	
	// Test to see if the downloaded json is a valid json file
	private static boolean isJsonValid(String filePath) {
		try {
			parseAppJsonJackson(filePath, false);
			return true;
		}
		catch (Exception e) {
			LogMgr.error(CLASSTAG, e);
			displayError("Failed to Update App Json");
		}
		return false;
	}
}
