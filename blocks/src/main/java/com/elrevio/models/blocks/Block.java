/*
 * Builds and describes the configurable UI blocks of a screen. Each block holds a map of string
 * attributes. Its getters mostly run these values through Template expansion and then parse them
 * into colors, sizes, fonts or data-source paths. The static factory getBlockWithAttributes picks
 * a concrete subclass by the "type" attribute. On first use it registers that class and its view
 * controller, taken from the BlockInfo table or, for external blocks, from class names in the
 * attributes, and it falls back to UnimplementedBlock. Scanners over the attribute values collect
 * ds, dsv, nds and autoProp references and merge them with those of the block's settings.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.elrevio.AppResource;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.EventHandler;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Template;
import com.elrevio.util.TemplateExpander;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the block models. Subclasses supply getType, which becomes their key in the class
 * registry, and getSettingClass, and may override the custom expander and formatter hooks that
 * registerBlock reads.
 */
public abstract class Block extends EventHandler {

	/**
	 * Values of the "type" attribute that getBlockWithAttributes looks up in BLOCK_INFO_MAP. A
	 * type string with no table entry is registered against the Unimplemented entry instead.
	 */
	public final static String ACTION_BAR         = "actionBar";
	public final static String ACTION_SHEET       = "actionSheet";
	public final static String AD_MARVEL_AD       = "adMarvelAd";
	public final static String AUDIO_PLAYER       = "audioPlayer";
	public final static String AUDIO_PLAYER_4_03  = "audioPlayerV4.03";
	public final static String BUTTON             = "button";
	public final static String BUTTON_4_01        = "button401";
	public final static String BUTTON_4_02        = "buttonV4.02";
	public final static String BUTTON_ROW         = "buttonRow";
	/**
	 * Protected attribute keys for captions rather than block types, so they have no BlockInfo
	 * entry.
	 */
	protected final static String CAPTION_BACKGROUND_COLOR = "captionBackgroundColor";
	protected final static String CAPTION_FONT     = "captionFont";
	protected final static String CAPTION_POSITION = "captionPosition";
	public final static String CARD_STACK         = "cardStack";
	public final static String CAROUSEL           = "carousel";
	public final static String CATEGORY_LIST      = "categoryList";
	public final static String CHART_BLOCK        = "lineGraph";
	public final static String CHAT_COMMENT       = "chatComment";
	public final static String CHAT_DISPLAY       = "chatDisplay";
	public final static String CHECKBOX_ROW       = "checkboxRow";
	public final static String CIRCULAR_CAROUSEL  = "circularCarousel3D";
	public final static String COMPOSITE_IMAGE    = "compositeImage";
	public final static String CONTAINER          = "container";
	public final static String COVER_FLOW         = "carousel3D";
	public final static String DATABASE_IMAGE     = "databaseImage";
	public final static String DATE_BAR           = "dateBar";
	public final static String DIALOG             = "dialog";
	public final static String EMBEDDED_BROWSER   = "embeddedBrowser";
	public final static String EMPTY              = "empty";
	public final static String EXPANDABLE_LIST    = "expandableList";
	public final static String FAVORITE_LIST      = "favoritesList2";
	public final static String FAVORITE_LIST_LAYOUT = "favoritesList3";
	public final static String FAVORITE_LIST_OLD  = "favoritesList";
	public final static String FORMATTED_LIST     = "formattedList";
	public final static String FORM_INPUT         = "formInput";
	public final static String GOOGLE_AD          = "googleAd";
	public final static String GOOGLE_AD_LEGACY   = "googleAdLegacy";
	public final static String GOOGLE_DFP_AD      = "googleDfpAd";
	public final static String HEADLINE_LIST      = "headlineList";
	public final static String HORIZONTAL_LIST    = "horizontalList";
	public final static String HORIZONTAL_PANEL   = "horizontalPanel";
	public final static String HTML               = "html";
	public final static String HTML_V4_01_BLOCK   = "htmlv401";
	public final static String IMAGE              = "image";
	public final static String IMAGE_V4_01        = "imageV4.01";
	public final static String IMAGEGALLERY       = "imageGallery";
	public final static String IMAGEGALLERY_INTERSTITIAL = "ImageGalleryInterstitial";

	public final static String ITER_HTML   = "iteratingHtmlBlock";
	public final static String LIST        = "list";
	public final static String LIST_HTML   = "listHtml";
	public final static String LIST_V4_20  = "listV4.2";
	public final static String SLIDER      = "sliderV2";
	public final static String STATIC_LAYOUT_V04_01  = "canvasV4.1";
	public final static String STATIC_LAYOUT_V04_11  = "canvasV4.11";
	public final static String STACK_LAYOUT  = "linearLayout";
	public final static String STACK_LAYOUT_4_10  = "stackV4.1";
	public final static String PATTERN_LAYOUT = "patternLayout";
	public final static String PATTERN_LAYOUT_V04_01 = "patternLayoutV4.1";
	public final static String TEXT = "text";
	public final static String TEXT_4_01 = "textV4.01";

	public final static String LOCATIONS_LIST     = "locationsList";
	public final static String MAP                = "map";
	public final static String MASTER_DETAIL      = "masterDetailLayout";
	public final static String MULTI_PANEL        = "multiPanel";
	public final static String NBC_CHAT_COMMENT   = "nbcChatComment";
	public final static String NBC_LOGIN          = "nbcLogin";
	public final static String PAGED_CAROUSEL     = "pagedCarousel";
	public final static String PAGE_INDICATOR     = "pageIndicator";
	public final static String PHONE_SETTINGS     = "phoneSettings";
	public final static String PICKER             = "picker";
	public final static String REMOTE_QUERY       = "remoteQuery";
	public final static String SEARCH_BAR         = "searchBar";
	public final static String SELECTOR           = "selector";
	public final static String SLOT               = "slotMachine";
	public final static String STATIC_LAYOUT      = "staticLayout";
	public final static String TABBAR             = "tabBar";
	public final static String TABBAR_DATA        = "dataBar";
	public final static String TABBED_CONTAINER   = "tabbedContainer";
	public final static String TABS               = "tabs";
	public final static String TEXT_INPUT         = "textInput";
	public final static String TEXT_INPUT_KEYPAD  = "textInputKeypad";
	public final static String TEXT_LIST          = "textList";
	public final static String THUMBNAILS         = "thumbnails";
	public final static String TIME_LINE          = "timeline";
	public final static String TIME_SYNCHRONIZER  = "timeSynchronizer";
	public final static String TITLE_BAR          = "titleBar";
	public final static String TOOLBAR            = "toolbar";
	public final static String TO_DO_LIST         = "toDoList";
	public final static String USTREAM            = "uStreamVideo";
	public final static String VERTICAL_PANEL     = "blockList";  // vertical.. not horizontal
	public final static String VERTICAL_SIZER     = "verticalSizer";
	public final static String VIDEO              = "video";
	public final static String VIDEO_AD           = "videoAd";
	public final static String VIDEO_EMBEDDED     = "video2";
	public final static String YOC_AD             = "yocAd";
	public final static String ZOOMABLE_IMAGE     = "zoomableImage";

	// widget types
	public final static String WIDGET_BUTTON      = "androidWidgetButton";
	public final static String WIDGET_IMAGE       = "androidWidgetImage";
	public final static String WIDGET_TEXT        = "androidWidgetText";
	
	/**
	 * Key of the fallback BlockInfo entry, used when a requested type string is not in the table.
	 */
	public final static String UNIMPLEMENTED = "unimplemented";


	/**
	 * Attribute values keyed by name. The map handed to the constructor or to setAttributes is
	 * stored, not copied, so putAttribute writes into the caller's map. Getters read it either raw
	 * (getValueForKey, getBlockID, getName) or through Template.expand.
	 */
	protected HashMap<String, String> mAttributesMap = new HashMap<>();

	/**
	 * Settings added by addSetting. Their data-source paths join the block's own in both path
	 * collectors, and getDescription prints each one.
	 */
	protected LinkedList<Setting> mSettings;

	// Basic dataSource matching. Look for ds, dsv, with one slash separator.
	// Ignores the ds= property.
	protected static final Pattern dsPattern      = Pattern.compile("\\[\\[(?:ds|dsv):/?([^/]+/[^/]+)[^]]*\\]\\]");
	/**
	 * Like dsPattern above, whose group 1 keeps only the first two path segments:
	 * "[[ds:/feed/items/title]]" yields "feed/items", and "[[ds:feed]]" has no slash and does not
	 * match. This one does the same for nds: references, so "[[nds:/feed/items/0]]" captures
	 * "feed/items".
	 */
	protected static final Pattern nonDsPattern   = Pattern.compile("\\[\\[nds:/?([^/]+/[^/]+)[^]]*\\]\\]");
	/**
	 * Group 1 is the name up to the first colon or closing brackets, and group 2 is an optional
	 * ":suffix". "[[autoProp:/user/name:Guest]]" gives "user/name" and ":Guest"; "[[autoProp:]]"
	 * matches with an empty group 1.
	 */
	protected static final Pattern autoPropPattern = Pattern.compile("\\[\\[auto[pP]rop:/?([^]:]*)(:[^]]*)?\\]\\]");
	/**
	 * Format strings that qualify the short class names from BlockInfo with their packages, e.g.
	 * "ButtonController" becomes "com.elrevio.controllers.blocks.ButtonController".
	 */
	private static final String BLOCK_PKG = "com.elrevio.models.blocks.%s";
	private static final String CONTROLLER_PKG = "com.elrevio.controllers.blocks.%s";
	private static final String CLASSTAG = Block.class.getSimpleName();

	/**
	 * Starts with an empty settings list. The no-argument form, which the factory reaches through
	 * newInstance, gets a fresh empty map that setAttributes then replaces with the caller's map.
	 */
	public Block(HashMap<String, String> anAttrMap) {
		super();
		mAttributesMap = anAttrMap;
		mSettings = new LinkedList<>();
	}

	public Block() {
		this(new HashMap<String, String>());
	}

	/**
	 * Static table of type string, block class name and controller class name. The first five
	 * entries name no controller, so registerBlockAndController registers only their block class.
	 * Types may share a class: the image gallery and its interstitial both use ImageGalleryBlock
	 * with different controllers.
	 */
	private enum BlockInfo {
		ActionSheet("actionSheet",                          "ActionSheetBlock",                 null),
		Dialog("dialog",                                    "DialogBlock",                      null),
		WidgetButton("androidWidgetButton",                 "WidgetButtonBlock",                null),
		WidgetImage("androidWidgetImage",                   "WidgetImageBlock",                 null),
		WidgetText("androidWidgetText",                     "WidgetTextBlock",                  null),
		Unimplemented("unimplemented",                      "UnimplementedBlock",               "UnimplementedController"),
		ActionBar("actionBar",                              "ActionBarBlock",                   "ActionBarController"),
		AdMarvelAd("adMarvelAd",                            "AdMarvelAdBlock",                  "AdMarvelAdController"),
		AudioPlayer("audioPlayer",                          "AudioBlock",                       "AudioPlayerController"),
		AudioPlayer_4_03("audioPlayerV4.03",                "AudioPlayer_4_03Block",            "AudioPlayer_4_03Controller"),
		Button("button",                                    "ButtonBlock",                      "ButtonController"),
		Button_4_01("button401",                            "Button_4_01Block",                 "Button_4_01Controller"),
		Button_4_02("buttonV4.02",                          "Button_4_02Block",                 "Button_4_02Controller"),
		ButtonRow("buttonRow",                              "ButtonRowBlock",                   "ButtonRowController"),
		CardStack("cardStack",                              "CardStackBlock",                   "CardStackController"),
		Carousel("carousel",                                "CarouselBlock",                    "CarouselController"),
		CategoryList("categoryList",                        "CategoryListBlock",                "CategoryListController"),
		Chart("lineGraph",                                  "ChartBlock",                       "ChartBlockController"),
		ChatComment("chatComment",                          "ChatCommentBlock",                 "ChatCommentController"),
		ChatDisplay("chatDisplay",                          "ChatDisplayBlock",                 "ChatDisplayController"),
		CheckboxRow("checkboxRow",                          "CheckboxRowBlock",                 "CheckboxRowController"),
		CircularCarousel("circularCarousel3D",              "CircularCarouselBlock",            "CircularCarouselController"),
		CompositeImage("compositeImage",                    "CompositeImageBlock", 	            "CompositeImageController"),
		Container("container",                              "ContainerBlock",                   "ContainerController"),
		CoverFlow("carousel3D",                             "CoverFlowBlock",                   "CoverFlowController"),
		DateBar("dateBar",                                  "DateBarBlock",                     "DateBarController"),
		DatabaseImage("databaseImage",                      "DatabaseImageBlock",               "DatabaseImageController"),
		EmbedderBrowser("embeddedBrowser",                  "EmbeddedBrowserBlock",             "EmbeddedBrowserController"),
		Empty("empty",                                      "EmptyBlock",             			"EmptyController"),
		ExpandableList("expandableList",                    "ExpandableListBlock",              "ExpandableListController"),
		FavoriteList("favoritesList2",                      "FavoritesListBlock",               "FavoritesListController"),
		FavoritesListLayout("favoritesList3",               "FavoritesListLayoutBlock",         "FavoritesListLayoutController"),
		FavoriteListOld("favoritesList",                    "FavoritesListOldBlock",            "FavoritesListOldController"),
		FormatInput("formInput",                            "FormInputBlock",                   "FormInputController"),
		GoogleAd("googleAd",                                "GoogleAdBlock",                    "GoogleAdController"),
		GoogleAdLegacy("googleAdLegacy",                    "GoogleAdLegacyBlock",              "GoogleAdLegacyController"),
		GoogleDFPAd("googleDfpAd",                          "GoogleDFPAdBlock",                 "GoogleDFPAdController"),
		HeadlineList("headlineList",                        "HeadlineListBlock",                "HeadlineListController"),
		HorizontalList("horizontalList",                    "HorizontalListBlock",              "HorizontalListController"),
		HorizontalPanel("horizontalPanel",                  "HorizontalPanelBlock",             "HorizontalPanelController"),
		Html("html",                                        "HtmlBlock",                        "HtmlController"),
		IteratingHtml("iteratingHtmlBlock",                 "IteratingHtmlBlock",               "IteratingHtmlController"),
		Html_V4_01_Block("htmlv401",                        "Html_v4_01_Block",                 "Html_v4_01_Controller"),
		Image("image",                                      "ImageBlock",                       "ImageController"),
		Image_V04_01("imageV4.01",                          "ImageV4_01Block",                  "ImageV4_01Controller"),
		ImageGallery("imageGallery",                        "ImageGalleryBlock",                "ImageGalleryController"),
		ImageGalleryInterstitialAd("ImageGalleryInterstitial",
																	"ImageGalleryBlock",		"ImageGalleryInterstitialAdController"),
		ListBlock("list",                                   "ListBlock",                        "ListController"),
		LIST_V4_20("listV4.2",                              "List_V4_20_Block",                 "List_V4_20_Controller"),
		ListHtml("listHtml",                                "ListHtmlBlock",                    "ListController"),
		StackLayout("linearLayout",                         "LinearLayoutBlock",                "LinearLayoutController"),
		StackLayout_4_10("stackV4.1",                       "StackLayout_4_10Block",            "StackLayout_4_10Controller"),
		LocationsList("locationsList",                      "LocationsListBlock",               "LocationsListController"),
		Map("map",                                          "MapBlock",                         "MapController"),
		MasterDetail("masterDetailLayout",                  "MasterDetailBlock",                "MasterDetailController"),
		MultiPanel("multiPanel",                            "MultiPanelBlock",                  "MultiPanelController"),
		NBCChatComment("nbcChatComment",                    "NBCChatCommentBlock",              "NBCChatCommentController"),
		NBCLogin("nbcLogin",                                "NBCLoginBlock",                    "NBCLoginController"),
		PageIndicator("pageIndicator",                      "PageIndicatorBlock",               "PageIndicatorController"),
		PagedCarousel("pagedCarousel",                      "PagedCarouselBlock",               "PagedCarouselController"),
		PatternLayout("patternLayout",                      "PatternLayoutBlock",           	"PatternLayoutController"),
		PatternLayoutV02("patternLayoutV4.1",               "PatternLayoutV04_01Block",     	"PatternLayoutV04_01Controller"),
		Picker("picker",                                    "PickerBlock",                      "PickerController"),
		PhoneSettings("phoneSettings",                      "PhoneSettingsBlock",       	    "PhoneSettingsController"),
		RemoteQuery("remoteQuery",                          "RemoteQueryBlock",       		    "RemoteQueryController"),
		SearchBar("searchBar",                              "SearchBarBlock",       		    "SearchBarController"),
		Selector("selector",                                "SelectorBlock",                    "SelectorController"),
		Slider("sliderV2",                                  "SliderBlock",                      "SliderBlockController"),
		Slot("slotMachine",                                 "SlotMachineBlock",                 "SlotMachineController"),
		StaticLayout("staticLayout",                        "StaticLayoutBlock",                "StaticLayoutController"),
		StaticLayoutV02("canvasV4.1",                       "StaticLayoutV04_01Block",    	    "StaticLayoutV04_01Controller"),
		StaticLayoutV03("canvasV4.11",                      "StaticLayoutV04_11Block",          "StaticLayoutV04_11Controller"),
		TabBar("tabBar",                                    "TabBarBlock",                      "TabBarController"),
		TabBarData("dataBar",                               "TabBarDataBlock",                  "TabBarDataController"),
		TabbedContainer("tabbedContainer",                  "TabbedContainerBlock",             "TabbedContainerController"),
		Tabs("tabs",                                        "TabsBlock",             			"TabsController"),
		Text("text",                                        "TextBlock",                        "TextController"),
		Text_4_10("textV4.01",                              "Text_4_01Block",                   "Text_4_01Controller"),
		TextInput("textInput",                              "TextInputBlock",                   "TextInputController"),
		TextInputKeypad("textInputKeypad",                  "TextInputKeypadBlock",             "TextInputKeypadController"),
		TextList("textList",                                "TextListBlock",                    "TextListController"),
		Thumbnails("thumbnails",                            "ThumbnailsBlock",                  "ThumbnailsController"),
		Timeline("timeline",                                "TimelineBlock",                    "TimelineController"),
		TitleBar("titleBar",                                "TitleBarBlock",                    "TitleBarController"),
		TimeShynchronizer("timeSynchronizer",               "TimeSynchronizerBlock",            "TimeSynchronizerController"),
		ToDoList("toDoList",                                "ToDoListBlock",                    "ToDoListController"),
		ToolBar("toolbar",                                  "ToolBarBlock",                     "ToolBarController"),
		UStreamVideo("uStreamVideo",                        "UStreamVideoBlock",                "UStreamVideoController"),
		YOCAd("yocAd",                                      "YOCAdBlock",                       "YOCAdController"),
		VerticalPanel("blockList",                          "VerticalPanelBlock",               "VerticalPanelController"),
		VerticalSizer("verticalSizer",                      "VerticalSizerBlock",               "VerticalSizerController"),
		Video("video",                                      "VideoBlock",                       "VideoController"),
		VideoAd("videoAd",                                  "VideoAdBlock",                     "VideoAdController"),
		VideoEmbedded("video2",                             "VideoEmbeddedBlock",               "VideoEmbeddedController"),
		ZoomableImage("zoomableImage",                      "ZoomableImageBlock",               "ZoomableImageController");

		private String blockType;
		private String blockClassName;
		private String blockControllerClassName;

		BlockInfo(String blockType, String blockClassName, String blockControllerClassName) {
			this.blockType = blockType;
			this.blockClassName = blockClassName;
			this.blockControllerClassName = blockControllerClassName;
		}

		public String getBlockType() {
			return blockType;
		}

		public String getBlockClassName() {
			return blockClassName;
		}

		public String getBlockControllerClassName() {
			return blockControllerClassName;
		}
	}

	/**
	 * Lookup from type string to BlockInfo, filled once from the enum when the class loads; a type
	 * repeated in the enum would keep its later entry.
	 */
	public static final Map<String, BlockInfo> BLOCK_INFO_MAP = new HashMap<>();
	static {
		for (BlockInfo info : BlockInfo.values()) {
			BLOCK_INFO_MAP.put(info.getBlockType(), info);
		}
	}

	/**
	 * Loads the class by fully qualified name and instantiates it with its no-argument
	 * constructor, so the instance can be asked for its type and its optional expander and
	 * formatter classes. Returns true only when loading and instantiation succeed and the class is
	 * stored. Any failure adds the name to mBlockClassesInvalid, so later calls with that name
	 * return false at once without trying reflection again.
	 */
	private static boolean registerBlock(String blockClassName) {
		boolean registered = false;
		if (!mBlockClassesInvalid.contains(blockClassName)) {
			try {
				Class<?> blockClass = Class.forName(blockClassName);
				Block block = (Block) blockClass.newInstance();
				// A missing expander or formatter class is only logged; the block class is still
				// registered below.
				try {
					String className = block.getCustomExpanderClass();
					if (className != null) {
						Template.registerCustomExpanders(Class.forName(className));
					}
					className = block.getCustomFormatterClass();
					if (className != null) {
						Template.registerCustomFormatters(Class.forName(className));
					}
				} catch (ClassNotFoundException cnfe) {
					LogMgr.error(CLASSTAG, cnfe);
				}
				// The registry key is the type the instance reports, not the type string the
				// caller asked for. When the two differ, getBlockWithAttributes will not find the
				// class under the requested type.
				String blockType = block.getType();
				mBlockClassesByType.put(blockType, blockClass);
				registered = true;
			} catch (Exception e) {
				// The warning is written only for ad hoc builds, while the class name is marked
				// invalid in every build.
				if (AppResource.getInstance().isAdHocBuild()) {
					LogMgr.warn(CLASSTAG, String.format("Block Class unavailable: %s Exception: %s",
							blockClassName, e.getMessage()));
				}
				mBlockClassesInvalid.add(blockClassName);
			}
		}
		return registered;
	}

	/**
	 * Replaces the whole attribute map by reference. Settings and the parent container id are left
	 * as they were.
	 */
	public void setAttributes(HashMap<String, String> anAttrMap) {
		mAttributesMap = anAttrMap;
	}

	/**
	 * Subclass hooks. A non-null, fully qualified class name returned here is loaded by
	 * registerBlock and passed to Template as a source of custom formatters, or of custom
	 * expanders for the method below.
	 */
	public String getCustomFormatterClass() {
		return null;
	}

	public String getCustomExpanderClass() {
		return null;
	}

	/**
	 * Process-wide registry of block classes, keyed by the type each instance reports and filled
	 * by registerBlock. mBlockClassesInvalid holds the class names whose loading failed.
	 */
	public static HashMap<String, Class> mBlockClassesByType = new HashMap<>();
	public static Set<String> mBlockClassesInvalid = new HashSet<>();

	/**
	 * Creates a block for an attribute map. On the first request for a type it registers the
	 * class, then instantiates it and hands it the same attrs map. For example, {type=button}
	 * finds the "button" entry, loads com.elrevio.models.blocks.ButtonBlock and registers
	 * ButtonController under "button"; later calls with that type go straight to instantiation.
	 * Never returns null, because an unregistered or failing class yields an UnimplementedBlock.
	 */
	public static Block getBlockWithAttributes(HashMap<String, String> attrs) {

		Block block = null;
		String blockType = attrs.get("type");
		String blockClassName = attrs.get("blockClass");
		boolean isBlockRegistered = mBlockClassesByType.containsKey(blockType);

		if (!isBlockRegistered && !mBlockClassesInvalid.contains(blockType)) {

			// External blocks name their classes directly, so "blockClass" must already be fully
			// qualified. Nothing is registered unless "controllerClass" is non-empty, and the
			// controller is registered even when the block class fails to load.
			if (Util.getBool(attrs.get("external"))) {
				if (!mBlockClassesInvalid.contains(blockClassName)) {
					String blockControllerClass = attrs.get("controllerClass");
					if (!TextUtils.isEmpty(blockControllerClass)) {
						registerBlock(blockClassName);
						BlockViewController.registerController(blockType, blockControllerClass);
					}
				}
			} else {

				// Built-in types come from the table. An unknown type string is served by the
				// Unimplemented entry, whose controller is then registered under that unknown
				// type.
				BlockInfo blockInfo = BLOCK_INFO_MAP.get(blockType);
				if (blockInfo == null) {
					blockInfo = BLOCK_INFO_MAP.get(UNIMPLEMENTED);
				}
				registerBlockAndController(blockType, blockInfo);
				// Register arbitrary interstitial ad block when the image gallery
				// block can display interstitial ads.
				if (blockType.equals(Block.IMAGEGALLERY)) {
					registerBlockAndController(IMAGEGALLERY_INTERSTITIAL, BLOCK_INFO_MAP.get(IMAGEGALLERY_INTERSTITIAL));
				}
			}
		}

		// The lookup uses the attribute's type string, so a class stored under a different
		// reported type is not found here and the fallback below applies.
		Class<?> blockClass = mBlockClassesByType.get(blockType);
		if (blockClass != null) {
			try {
				block = (Block) blockClass.newInstance();
			} catch (Exception e) {
				LogMgr.error(CLASSTAG, e);
			}
		}
		if (block == null) {
			// If the class is unknown or could not be instantiated, use the
			// placeholder "Unimplemented" block.
			block = new UnimplementedBlock();
		}
		// The block keeps a reference to attrs rather than a copy.
		block.setAttributes(attrs);
		return block;
	}

	/**
	 * Registers the controller only when the block class registered successfully and the entry
	 * names a controller. The controller is keyed by the requested blockType even when the block
	 * class is shared, as with the image gallery interstitial.
	 */
	private static void registerBlockAndController(String blockType, BlockInfo blockInfo) {
		String blockClassName = blockInfo.getBlockClassName();
		// Short class names are qualified with BLOCK_PKG, e.g. "ButtonBlock" becomes
		// "com.elrevio.models.blocks.ButtonBlock".
		if (registerBlock(String.format(BLOCK_PKG, blockClassName))) {
			blockClassName = blockInfo.getBlockControllerClassName();
			if (blockClassName != null) {
				BlockViewController.registerController(blockType, String.format(CONTROLLER_PKG, blockClassName));
			}
		}
	}

	public abstract Class getSettingClass();

	/**
	 * Type string that registerBlock uses as the registry key for this class.
	 */
	public abstract String getType();

	/**
	 * Returns the expanded value, passed through Util.blankIfNull; getValueForKey below returns
	 * the raw, unexpanded value instead.
	 */
	public String getAttribute(String attrName) {
		return Util.blankIfNull(expandKey(attrName));
	}

	/**
	 * Writes into the current attribute map, which may be the very map the caller passed to the
	 * constructor or to setAttributes.
	 */
	public void putAttribute(String attrName, String attrValue) {
		mAttributesMap.put(attrName, attrValue);
	}

	public LinkedList<Setting> getSettings() {
		return mSettings;
	}

	public void addSetting(Setting setting) {
		mSettings.add(setting);
	}

	/**
	 * Tracking identity is the constant "b" together with the block id, which getBlockID reads
	 * raw.
	 */
	public String getTrackingType() {
		return "b";
	}

	public String getTrackingID() {
		return getBlockID();
	}

	// common attributes

	public int getHighlightFillColor() {
		return Util.parseColor(expandKey("highlightedFillColor"));
	}

	/**
	 * Read raw, without template expansion, unlike most getters here; getName does the same.
	 */
	public String getBlockID() {
		return Util.blankIfNull(mAttributesMap.get("id"));
	}

	public boolean isDisableDoubleTap() {
		return Util.getBool(expandKey("disableDoubleTap"));
	}

	public String getName() {
		return Util.blankIfNull(mAttributesMap.get("name"));
	}

	public int getRowBackgroundColor() {
		return Util.parseColor(expandKey("rowBackgroundColor"));
	}

	/**
	 * Expands the backgroundImage attribute and returns it as an image path.
	 *
	 * @return The background image path
	 */
	public String getBackgroundImage() {
		return expandKey("backgroundImage");
	}

	public String getBackgroundImageCrop() {
		return Util.blankIfNull(expandKey("backgroundImageCrop"));
	}

	public String getBackgroundImageGravity() {
		return Util.blankIfNull(expandKey("backgroundImageGravity"));
	}

	/**
	 * @return The fill color in ARGB format
	 */
	public int getFillColor() {
		return Util.parseColor(expandKey("fillColor"));
	}

	/**
	 * True only when the expanded fill color is exactly nine characters long, as in the #AARRGGBB
	 * form such as "#80FF0000". A seven-character "#FF0000" or a missing attribute gives false.
	 */
	public boolean hasAlphaFillColor() {
		String expanded = expandKey("fillColor");
		return expanded != null && expanded.length() == 9;
	}

	public int getHeight() {
		return getHeight(true);
	}

	/**
	 * A value ending in "%" goes to Util.getHeight and ignores adjustForScreenRes. Anything else
	 * is parsed by Util.zeroIfNotValid and, when the flag is true, scaled by AppResource. So "50%"
	 * takes the percentage path, while "44" becomes getScaledDimension(44). The public getHeight()
	 * always asks for scaling.
	 */
	protected int getHeight(boolean adjustForScreenRes) {

		String heightStr = expandKey("height");
		int height;

		if (heightStr != null && heightStr.endsWith("%")) {
			height = Util.getHeight(heightStr);
		} else {
			if (adjustForScreenRes)
				height = AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(heightStr));
			else
				height = Util.zeroIfNotValid(heightStr);
		}
		return height;
	}

	/**
	 * When flexibleHeight is true, returns ViewGroup.LayoutParams.WRAP_CONTENT so the view sizes
	 * to its content; otherwise it returns 100 units scaled through AppResource.
	 */
	public int getDefaultHeight() {
		return Util.getBool(expandKey("flexibleHeight")) ? ViewGroup.LayoutParams.WRAP_CONTENT : AppResource.getInstance().getScaledDimension(100);
	}

	/**
	 * The DataSourcePath is built from whatever the expansion returns, including when the
	 * attribute is absent.
	 */
	public DataSourcePath getNavigationDatasource() {
		return new DataSourcePath(expandKey("navigationDataSource"));
	}

	public boolean allowsNavigation() {
		return Util.getBool(expandKey("allowNavigation"));
	}

	/* Pull-to-refresh attributes */
	public String getPullDowntoRefreshImage() {
		// The text and image getters for pull-to-refresh pass through Util.blankIfNull, while the
		// two FontSpec getters build a FontSpec from the raw expansion.
		return Util.blankIfNull(expandKey("pullDownToRefreshImage"));
	}

	public String getRefreshPullText() {
		return Util.blankIfNull(expandKey("refreshPullText"));
	}

	public FontSpec getReleaseTextSpec() {
		return new FontSpec(expandKey("releaseTextFont"));
	}

	public FontSpec getPullTextSpec() {
		return new FontSpec(expandKey("pullTextFont"));
	}

	public String getRefreshReleaseText() {
		return Util.blankIfNull(expandKey("refreshReleaseText"));
	}

	/* end */

	public String getValueForKey(String key) {
		return Util.blankIfNull(mAttributesMap.get(key));
	}

	/**
	 * Common read path for most getters: the raw value, which is null when the key is absent, goes
	 * to Template.expand. The two-argument form also passes position on to Template.expand.
	 */
	protected String expandKey(String key) {
		return Template.expand(mAttributesMap.get(key));
	}

	protected String expandKey(String key, String position) {
		return Template.expand(mAttributesMap.get(key), position);
	}

	/**
	 * Returns null for a missing or empty attribute without calling the expander. A value that
	 * already contains "[[" is expanded as written.
	 */
	protected String expandField(String fieldName) {
		// dataSource is often specified as an alias for a field in the attrs map
		String value = mAttributesMap.get(fieldName);
		if (TextUtils.isEmpty(value)) {
			return null;
		}

		if (value.contains("[[")) {
			// If value contains any DS syntax let the Template expander
			// take care of resolving it.
			return Template.expand(value);
		}
		// A bare path such as "feed/items" is wrapped as "[[ds:feed/items]]" before expansion, so
		// the attribute can name a data-source path without template syntax.
		return Template.expand(String.format("[[ds:%s]]", value));
	}

	protected boolean expandBool(String attrName) {
		return Util.getBool(expandKey(attrName));
	}

	protected int expandColor(String attrName) {
		return Util.parseColor(expandKey(attrName));
	}

	/**
	 * Returns null when the expansion is null. By contrast, getReleaseTextSpec, getPullTextSpec
	 * and getBadgeFontSpec always construct a FontSpec.
	 */
	protected FontSpec expandFontSpec(String attrName) {
		String rawSpec = expandKey(attrName);
		return rawSpec != null ? new FontSpec(rawSpec) : null;
	}

	/**
	 * Combines the name of this block with the given name to yield a
	 * flash key.
	 *
	 * @param s the property name
	 * @return The flash key
	 */
	public String flashKeyWithName(String s) {
		// With name "profile" and s "email" the key is "profile.email"; the name is read raw,
		// without expansion.
		return getName() + "." + s;
	}

	/**
	 * Id of the enclosing container block. It is null until setParentContainerBlockId is called,
	 * and this class never sets it itself.
	 */
	private String mParentContainerBlockId;

	public String getParentContainerBlockId() {
		return mParentContainerBlockId;
	}

	public void setParentContainerBlockId(String parentContainerBlockId) {
		mParentContainerBlockId = parentContainerBlockId;
	}

	/**
	 * Padding comes from the innerMargin attributes, parsed by Util.zeroIfNotValid and scaled
	 * through AppResource, so "8" yields getScaledDimension(8).
	 */
	public int getPaddingLeft() {
		return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginLeft")));
	}

	public int getPaddingTop() {
		return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginTop")));
	}

	public int getPaddingRight() {
		return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginRight")));
	}

	public int getPaddingBottom() {
		return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginBottom")));
	}

	/**
	 * Checks the sides in order and stops at the first positive one. Each call expands and scales
	 * the attributes again.
	 */
	public boolean hasPadding() {
		return (getPaddingLeft() > 0 || getPaddingTop() > 0
				|| getPaddingRight() > 0 || getPaddingBottom() > 0);
	}

	// common set of getters for badges
	public DataSourcePath getBadgeDataSourcePath() {
		
		// Uses getAttribute, so the path is expanded first. An empty result gives null rather than
		// an empty DataSourcePath.
		String dsPath = getAttribute("badgeDataSource");
		return TextUtils.isEmpty(dsPath) ? null : new DataSourcePath(dsPath);
	}

	public String getBadgeFormatExpression() {
		return getAttribute("badgeValue");
	}

	public String getBadgeBackgroundImage() {
		return expandKey("badgeBackgroundImage");
	}

	/**
	 * -1 marks an absent or empty attribute, so callers can tell it apart from an explicit "0".
	 * Present values are parsed by Util.zeroIfNotValid without the screen scaling that the padding
	 * getters apply; the other three badge positions follow the same rule.
	 */
	public int getBadgePositionTop() {
		
		String val = expandKey("badgePositionTop");
		return TextUtils.isEmpty(val) ? -1 : Util.zeroIfNotValid(val);
	}

	public int getBadgePositionLeft() {

		String val = expandKey("badgePositionLeft");
		return TextUtils.isEmpty(val) ? -1 : Util.zeroIfNotValid(val);
	}

	public int getBadgePositionBottom() {

		String val = expandKey("badgePositionBottom");
		return TextUtils.isEmpty(val) ? -1 : Util.zeroIfNotValid(val);
	}

	public int getBadgePositionRight() {

		String val = expandKey("badgePositionRight");
		return TextUtils.isEmpty(val) ? -1 : Util.zeroIfNotValid(val);
	}

	public FontSpec getBadgeFontSpec() {
		return new FontSpec(expandKey("badgeFontSpec"));
	}

	/**
	 * Tests the raw attribute, so an attribute whose expansion is empty still counts as present,
	 * while getADAText returns the expansion.
	 */
	public boolean hasADAText() {
		return !TextUtils.isEmpty(mAttributesMap.get("adaText"));
	}

	public String getADAText() {
		return getAttribute("adaText");
	}

	public boolean isADADisabled() {
		return Util.getBool(getAttribute("adaDisable"));
	}

	@Deprecated
	public boolean isMiddleBlock() {
		return mIsMiddleBlock;
	}

	@Deprecated
	public void setIsMiddleBlock(boolean isMiddleBlock) {
		mIsMiddleBlock = isMiddleBlock;
	}

	/**
	 * Plain flag, false until setIsMiddleBlock is called.
	 */
	private boolean mIsMiddleBlock;

	/*
	 * This method creates a set of strings from a map containing all of the DS paths.
	 * Use a set rather than a list because there generally there will be repeats.
	 */
	public static Set<String> getDataSourcePathsForMap(Map<String, String> map) {
		// Scans every value with dsPattern, reusing one Matcher through reset, and collects group
		// 1 of each match. The values "[[ds:/feed/items/title]]" and "[[ds:feed/items/id]]" both
		// yield "feed/items", which the set stores once.
		Set<String> dsPaths = new HashSet<>();
		Matcher myMatcher = null;

		for (String attr : map.values()) {
			if (myMatcher == null) {
				myMatcher = dsPattern.matcher(attr);
			} else {
				myMatcher.reset(attr);
			}

			while (myMatcher.find()) {
				if (myMatcher.groupCount() == 1) {
					String dsString = myMatcher.group(1);
					if (dsString != null) {
						// The dsv test looks at the whole attribute value, not at the match. When
						// one value holds both ds: and dsv: references, every match in it goes
						// through TemplateExpander.dsvToDsString.
						if (attr.contains("dsv:")) {
							dsString = TemplateExpander.dsvToDsString(dsString);
						}
						dsPaths.add(dsString);
					}
				}
			}
		}
		return dsPaths;
	}

	/*
	 * Extract all of the datasource references or paths from a block. Include both "regular" ds,
	 * dsv style path references (dsPattern), as well a settings.
	 */
	public ArrayList<String> getDataSourcePaths() {
		// Merges three sources into one set so duplicates collapse: the raw dataSource attribute,
		// taken as a path without parsing; the ds and dsv references in all attribute values; and
		// each setting's paths. Always returns a new list, empty when nothing is found, in no
		// defined order.
		Set<String> dsPaths = new HashSet<>();

		String dsPath = mAttributesMap.get("dataSource");
		if (dsPath != null) {
			dsPaths.add(dsPath);
		}

		dsPaths.addAll(getDataSourcePathsForMap(mAttributesMap));

		for (Setting setting : getSettings()) {
			dsPaths.addAll(setting.getDataSourcePaths());
		}

		return dsPaths.size() > 0 ? new ArrayList<>(dsPaths) : new ArrayList<String>();
	}

	/**
	 * Collects group 1 of every autoProp reference across the attribute values and drops the
	 * optional ":suffix". "[[autoProp:/user/name:Guest]]" contributes "user/name", and matches
	 * repeated across attributes are kept once.
	 */
	public Set<String> getBoundPropertyPaths() {
		Set<String> result = new HashSet<>();
		Matcher myMatcher = null;
		Iterator<String> valuesIter = mAttributesMap.values().iterator();
		while (valuesIter.hasNext()) {
			String attr = valuesIter.next();
			if (myMatcher == null) {
				myMatcher = autoPropPattern.matcher(attr);
			} else {
				myMatcher.reset(attr);
			}
			while (myMatcher.find()) {
				result.add(myMatcher.group(1));
			}
		}
		return result;
	}

	public boolean showsDataLoadingIndicator() {
		return Util.getBool(expandKey("showDataLoadingIndicator"));
	}

	/*
	 * Collect the dataSource attribute, all nds: references (nonDsPattern) and the
	 * datasource paths of the settings.
	 */
	public List<String> getNonDependentDataSourcePaths() {
		Set<String> result = new HashSet<>();

		// As in getDataSourcePaths, the raw dataSource value is added unparsed. Embedded ds: and
		// dsv: references are not collected in this method; only nds: ones are.
		String dsPath = mAttributesMap.get("dataSource");
		if (dsPath != null) {
			result.add(dsPath);
		}
		Matcher myMatcher = null;
		Iterator<String> valuesIter = mAttributesMap.values().iterator();
		while (valuesIter.hasNext()) {
			String attr = valuesIter.next();
			if (myMatcher == null) {
				myMatcher = nonDsPattern.matcher(attr);
			} else {
				myMatcher.reset(attr);
			}
			while (myMatcher.find()) {
				if (myMatcher.groupCount() == 1) {
					result.add(myMatcher.group(1));
				}
			}
		}

		for (Setting setting : getSettings()) {
			result.addAll(setting.getDataSourcePaths());
		}

		return new ArrayList<>(result);
	}

	/**
	 * Builds a debug string: the class's simple name, each attribute as key="value" in the map's
	 * iteration order, then whatever super.getDescription returns, then each setting on its own
	 * line indented by one space. A ButtonBlock with {id=a} and no settings starts with
	 * ButtonBlock id="a".
	 */
	public String getDescription() {
		StringBuilder builder = new StringBuilder();

		builder.append(getClass().getSimpleName());
		for (String key :
				mAttributesMap.keySet()) {
			builder.append(" ").append(key).append(
					"=\"").append(mAttributesMap.get(key)).append("\"");
		}
		builder.append(super.getDescription());
		for (Setting setting : mSettings) {
			builder.append("\n ").append(setting.getDescription());
		}
		return builder.toString();
	}

}
