/*
 * Holds shared string and number constants: generic keys, names of database package files, the
 * element, attribute and value names read from the app's XML definition, regular expressions for
 * [[...]] template variables, and accepted metadata date formats. Every field is a static final
 * compile-time constant, so Java copies the value into each class that uses it, and a changed
 * value only takes effect in classes recompiled against it. Several names share one string, so a
 * comparison by value cannot tell which constant was meant.
 */
package com.elrevio.util;

public final class Constants {
	
    /**
     * FIELD has the same value as XML_ATTR_FIELD and XML_VALUE_FIELD.
     */
    public static final String ROW_ID = "rowid";
    public static final String FIELD = "field";
    public static final String PATH = "path";
    
    /**
     * Equals the standard system error text for a full disk, so it can be compared with the
     * message of an I/O exception.
     */
    public static final String OUT_OF_SPACE_EXCEPTION = "No space left on device";
    
    public static final String DB_COMPRESSED_FILE_NAME = "dbsCompressed.zip";
    public static final String DB_INFO_FILE_NAME = "dbinfo.info";
    public static final String VERSION_FOLDER = "Version";

    /*
     * XML file name and nodes
     */
    public static final String XML_FILE =  "app.xml";
    public static final String XML_NODE_APPL = "app";
    public static final String XML_NODE_NAV = "nav";
    public static final String XML_NODE_VIEW = "view";
    public static final String XML_NODE_BLOCK = "block";
    /**
     * XML_NODE_SCRIPTS ('scripts') and XML_NODE_SCRIPT ('script') differ only by the final s, so
     * only an exact comparison keeps them apart.
     */
    public static final String XML_NODE_SCRIPTS = "scripts";
    public static final String XML_NODE_SEGMENT = "segment";
    public static final String XML_NODE_TABLE = "table";
    public static final String XML_NODE_EVENT = "event";
    
    /**
     * XML_NODE_DATASOURCE and XML_NODE_FONT have the same values as XML_ATTR_DATASOURCE and
     * XML_ATTR_FONT, so one string names both an element and an attribute.
     */
    public static final String XML_NODE_SETTING = "setting";
    public static final String XML_NODE_DATASOURCE = "dataSource";
    public static final String XML_NODE_FONT = "font";
    public static final String XML_NODE_SCRIPT = "script";
    public static final String XML_NODE_HIDE_STATUS_BAR = "defaultStatusBar";
    
    /**
     * Constants for XML Attributes
     */

    public static final String XML_ATTR_MARKUP = "markup";
    /**
     * XML names are case-sensitive, so camel-cased values such as 'versionClean' must match the
     * definition file letter for letter.
     */
    public static final String XML_ATTR_BUILD = "build";
    public static final String XML_ATTR_VERSION = "version";
    public static final String XML_ATTR_VERSION_CLEAN = "versionClean";
    public static final String XML_ATTR_XV = "xv";
    public static final String XML_ATTR_NAME = "name";
    /**
     * Same value as XML_NODE_VIEW; likewise XML_ATTR_FEED, XML_ATTR_SOURCE and XML_ATTR_CRITERIA
     * equal XML_VALUE_FEED, XML_VALUE_SOURCE and XML_VALUE_CRITERIA, so one string serves both as
     * an attribute name and as an attribute value.
     */
    public static final String XML_ATTR_VIEW = "view";
    public static final String XML_ATTR_TITLE = "title";
    public static final String XML_ATTR_IMAGE = "image";
    public static final String XML_ATTR_TYPE = "type";
    public static final String XML_ATTR_FILL_COLOR = "fillColor";
    public static final String XML_ATTR_NAV_FILL_COLOR = "navFillColor";
    public static final String XML_ATTR_TABS_COLOR = "tabsColor";
    public static final String XML_ATTR_VERTICAL_MARGIN = "verticalMargin";
    public static final String XML_ATTR_HORIZONTAL_MARGIN = "horizontalMargin";
    public static final String XML_ATTR_ID = "id";
    public static final String XML_ATTR_SOURCE = "source";
    public static final String XML_ATTR_CAPTION = "caption";
    public static final String XML_ATTR_HEADLINE = "headline";
    public static final String XML_ATTR_SUB_HEAD = "subHead";
    public static final String XML_ATTR_INSTANCE = "instance";
    public static final String XML_ATTR_CONTROLLER_CLASS = "controllerClass";
    public static final String XML_ATTR_BLOCK_CLASS = "blockClass";
    public static final String XML_ATTR_LIST_ITEM_HEIGHT = "listItemHeight";
    public static final String XML_ATTR_SECTIONS = "sections";
    public static final String XML_ATTR_TITLE_IMAGE = "titleImage";
    public static final String XML_ATTR_DISCLOSURE_INDICATOR_IMAGE = "disclosureIndicatorImage";
    public static final String XML_ATTR_ICON = "icon";
    public static final String XML_ATTR_ASPECT_RATIO = "aspectRatio";
    public static final String XML_ATTR_SECTION_ICON = "sectionIcon";
    public static final String XML_ATTR_MARGIN = "margin";
    public static final String XML_ATTR_PLACEHOLDER = "placeholder";
    public static final String XML_ATTR_BACKGROUND_IMAGE = "backgroundImage";
    public static final String XML_ATTR_BACKGROUND_IMAGE_CROP = "backgroundImageCrop";
    public static final String XML_ATTR_BACKGROUND_IMAGE_GRAVITY = "backgroundImageGravity";
    public static final String XML_ATTR_SECTION_ICON_CROP = "sectionIconCrop";
    public static final String XML_ATTR_SECTION_ICON_GRAVITY = "sectionIconGravity";
    public static final String XML_ATTR_IMAGE_SOURCE = "imageSource";
    public static final String XML_ATTR_IMAGE_SOURCE_CROP = "imageSourceCrop";
    public static final String XML_ATTR_IMAGE_SOURCE_GRAVITY = "imageSourceGravity";
    public static final String XML_ATTR_LABEL = "label";
    public static final String XML_ATTR_HEIGHT = "height";
    public static final String XML_ATTR_SHOW_APP_NAV = "showNav";
    public static final String XML_ATTR_DISCLOSURE_INDICATORS = "disclosureIndicators";
    public static final String XML_ATTR_SEARCH_BAR = "searchBar";
    public static final String XML_ATTR_SEARCH_FIELD = "searchField";
    public static final String XML_ATTR_PUK = "puk";
    public static final String XML_ATTR_IMAGE_ACROSS = "imagesAcross";
    public static final String XML_ATTR_IMAGE_POSITION = "imagePosition";
    public static final String XML_ATTR_IMAGE_MARGIN = "imageMargin";
    public static final String XML_ATTR_IMAGE_WIDTH = "imageWidth";
    public static final String XML_ATTR_IMAGE_PLACEHOLDER = "placeholderImage";
    public static final String XML_ATTR_TITLE_TEXT = "titleText";
    public static final String XML_ATTR_HEADLINE_FONT = "headlineFont";
    public static final String XML_ATTR_SUB_HEAD_FONT = "subHeadFont";
    public static final String XML_ATTR_ITEM_FONT = "itemFont";
    public static final String XML_ATTR_CATEGORY_FONT = "categoryFont";
    public static final String XML_ATTR_LANDSCAPE = "landscape";
    public static final String XML_ATTR_ANCHOR = "anchor";
    public static final String XML_ATTR_ALLOWNAVIGATION = "allowNavigation";
    public static final String XML_ATTR_ACTION = "action";
    public static final String XML_ATTR_TRANSITION = "transition";
    public static final String XML_ATTR_BUTTON_SPACING = "buttonSpacing";
    public static final String XML_ATTR_LEFT_BUTTON_STYLE = "leftButtonStyle";
    public static final String XML_ATTR_RIGHT_BUTTON_STYLE = "rightButtonStyle";
    public static final String XML_ATTR_LEFT_BUTTON_TEXT = "leftButtonText";
    public static final String XML_ATTR_RIGHT_BUTTON_TEXT = "rightButtonText";
    public static final String XML_ATTR_VALUE = "value";
    public static final String XML_ATTR_KEY = "key";
    public static final String XML_ATTR_BUTTONS = "buttons";
    public static final String XML_ATTR_CANCEL_BUTTON = "cancelButton";
    public static final String XML_ATTR_RIGHT_BUTTON_IMAGE = "rightButtonImage";
    public static final String XML_ATTR_IMAGE_RIGHT = "rightImage";
    public static final String XML_ATTR_LEFT_BUTTON_IMAGE = "leftButtonImage";
    public static final String XML_ATTR_IMAGE_WIDTH_RIGHT = "rightImageWidth";
    public static final String XML_ATTR_HEADLINE_MAXIMUM_LINES = "headlineMaximumLines";
    public static final String XML_ATTR_SUB_HEAD_MAXIMUM_LINES = "subHeadMaximumLines";
    public static final String XML_ATTR_FEED = "feed";
    public static final String XML_ATTR_PUBLISHER_ID = "publisherId";
    public static final String XML_ATTR_AD_SPOT = "adSpot";
    public static final String XML_ATTR_EXTERNAL = "external";
    public static final String XML_ATTR_CATEGORY = "category";
    public static final String XML_ATTR_DATASOURCE = "dataSource";
    public static final String XML_ATTR_NAVIGATION_DATASOURCE = "navigationDataSource";
    public static final String XML_ATTR_HISTORY = "history";
    public static final String XML_ATTR_FONT = "font";
    public static final String XML_ATTR_CRITERIA = "criteria";
    public static final String XML_ATTR_FIELD = "field";
    /**
     * Constants for XML Attribute Values
     */
    public static final String XML_VALUE_IMAGE_HEIGHT = "imageHeight";
    /**
     * Includes a space on each side of '>', so joining 'A' and 'B' with it gives 'A > B'.
     */
    public static final String DISCLOSURE_INDICATOR_STRING = " > ";
    public static final String XML_VALUE_FILL = "fill";
    public static final String XML_VALUE_SCALE = "scale";
    public static final String XML_VALUE_TOP = "top";
    public static final String XML_VALUE_BOTTOM = "bottom";
    public static final String XML_VALUE_MIDDLE = "middle";
    public static final String XML_VALUE_FIELD = "field";
    public static final String XML_VALUE_FEED = "feed";
    /**
     * Capitalized, unlike most values here, as is XML_VALUE_NAV; String.equals is case-sensitive,
     * so 'back' would not equal it.
     */
    public static final String XML_VALUE_BACK = "Back";
    public static final String XML_VALUE_SWITCH = "switch";
    public static final String XML_VALUE_SOURCE = "source";
    public static final String XML_VALUE_CRITERIA = "criteria";
    public static final String XML_VALUE_FAVE_EDIT = "fave_edit";
    public static final String XML_VALUE_ANDROID_MENU_TAP = "androidMenuTap";
    public static final String XML_VALUE_NORMAL = "normal";
    public static final String XML_VALUE_NAV = "Nav";

    public static final String USE_NEXT_SCRIPTS = "useNextScripts";
    public static final String PUSH_NOTIFICATION_EVENT = "pushNotificationEvent";
    /**
     * Matches the package prefix of this class, com.elrevio.util.
     */
    public static final String PKG_NAME = "com.elrevio";
    
    public static final int SETTINGS_ITEM_ID = 9999;
    
    //------------------------------------------------------------------------------------------
    //- Template variable strings

    public static final String USER_AGENT = "User-agent";
    /**
     * Every template pattern below begins with this pair, so a string without '[[' cannot match
     * any of them.
     */
    public static final String DOUBLE_LEFT_BRACKET = "[[";
    
    /**
     * Matches a data source template opened by 'ds:' or 'dsv:', then an optional slash and two
     * slash-separated segments captured as group 1; anything after the second segment up to ']]'
     * is allowed but not captured. Example: '[[ds:/news/top/title]]' gives group 1 'news/top',
     * because the second segment stops at the next slash and '/title' goes to the trailing part.
     * For '[[dsv:a/b]]' the alternation tries 'ds', fails on 'v', then matches 'dsv'. A single
     * segment, as in '[[ds:news]]', does not match.
     */
    public static final String DATASOURCE_TEMPLATE_PATTERN = "\\[\\[(?:ds|dsv):/?([^/]+/[^/]+)[^]]*\\]\\]";
    /**
     * Same shape as the pattern above, with prefix 'nds'. The prefix must follow '[[' directly, so
     * a 'ds' template never matches here and an 'nds' template never matches above.
     */
    public static final String NONDEPENDENT_DATASOURCE_TEMPLATE_PATTERN = "\\[\\[nds:/?([^/]+/[^/]+)[^]]*\\]\\]";
    /**
     * Prefix 'wds'; for '[[wds:widgets/list]]' group 1 is 'widgets/list'.
     */
    public static final String WIDGET_DATASOURCE_TEMPLATE_PATTERN = "\\[\\[wds:/?([^/]+/[^/]+)[^]]*\\]\\]";
    /**
     * Matches 'autoProp' or 'autoprop' (only that p may vary in case), an optional slash, then
     * group 1 up to the first ':' or ']', and an optional group 2 running from that ':' to ']]'.
     * Example: '[[autoProp:/userName:guest]]' gives group 1 'userName' and group 2 ':guest';
     * '[[autoprop:count]]' gives group 1 'count' and a null group 2.
     */
    public static final String AUTO_PROP_TEMPLATE_PATTERN = "\\[\\[auto[pP]rop:/?([^]:]*)(:[^]]*)?\\]\\]";
    
    //-- END Template variable strings
    //------------------------------------------------------------------------------------------
    
    //- Allowable metadata date formats
    public static final String [] METADATA_DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss Z", "yyyy-MM-dd HH:mm:ss"};
    
    public static final int PADDING_LEFT = 2;
    public static final int PADDING_RIGHT = 2;
}
