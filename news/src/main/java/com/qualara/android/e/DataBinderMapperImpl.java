/*
 * Translates Android layout resource ids into concrete view-binding objects for the layouts of
 * this package, and answers the reverse lookups the data binding library asks for. The main path
 * is getDataBinder: a layout id is first narrowed through INTERNAL_LAYOUT_ID_LOOKUP to a small
 * index from 1 to 40. A switch on that index then checks the root view's tag and builds the
 * matching binding class. getLayoutId walks the same relation backwards from a tag string through
 * InnerLayoutIdLookup, and convertBrIdToString names bindable properties through InnerBrLookup.
 * All tables are static, filled once when their class is initialised, and only read afterwards.
 */
package com.qualara.android.e;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.databinding.CustomControlsBindingImpl;
import com.qualara.android.e.databinding.CustomControlsVerticalBindingImpl;
import com.qualara.android.e.databinding.EmptyBindingImpl;
import com.qualara.android.e.databinding.ExploreMyNewsSelectionItemBindingImpl;
import com.qualara.android.e.databinding.FragmentPlayerBindingImpl;
import com.qualara.android.e.databinding.HeadingProgressStaticBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsCategoryGridMobileArticleOrVideoBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsCategoryGridMobileGalleryBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsCategoryGridMobileGalleryLargeBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsTrendingBarItemBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsV2EmbedBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsV2GalleryBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsV2GridBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsV2HeroBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsV2MixedContentFeedArticleVideoGalleryBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsV2SeeMoreBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsV2VideoBigBindingImpl;
import com.qualara.android.e.databinding.HomeEnewsV2VideoSmallBindingImpl;
import com.qualara.android.e.databinding.HomeEshowsEpisodeItemBindingImpl;
import com.qualara.android.e.databinding.HomeEshowsSchedulePagerItemBindingImpl;
import com.qualara.android.e.databinding.HomeExploreItemBindingImpl;
import com.qualara.android.e.databinding.HomeExploreSettingsItemDisplayTextBindingImpl;
import com.qualara.android.e.databinding.HomeExploreSettingsItemHeaderBindingImpl;
import com.qualara.android.e.databinding.HomeExploreSettingsItemLinkBindingImpl;
import com.qualara.android.e.databinding.HomeExploreSettingsItemToggleBindingImpl;
import com.qualara.android.e.databinding.HomeExploreSettingsOnetrustBindingImpl;
import com.qualara.android.e.databinding.HomeExploreTrendingStoriesItemBindingImpl;
import com.qualara.android.e.databinding.HomeExploreTrendingStoriesItemSmallBindingImpl;
import com.qualara.android.e.databinding.IdentityLoggedinEInsiderBindingImpl;
import com.qualara.android.e.databinding.IdentityLoggedinEmailPrefsBindingImpl;
import com.qualara.android.e.databinding.IdentityLoggedinHeaderBindingImpl;
import com.qualara.android.e.databinding.IdentityLoggedinManageProfileBindingImpl;
import com.qualara.android.e.databinding.IdentityLoggedinSignoutBindingImpl;
import com.qualara.android.e.databinding.IdentityLoggedoutHeaderBindingImpl;
import com.qualara.android.e.databinding.ItemPlayerSubtitleBindingImpl;
import com.qualara.android.e.databinding.LoginCtaBindingImpl;
import com.qualara.android.e.databinding.MpsAdLayoutBindingImpl;
import com.qualara.android.e.databinding.MynewsItemBindingImpl;
import com.qualara.android.e.databinding.PhotoDetailListTopBlurBindingImpl;
import com.qualara.android.e.databinding.PhotosDetailListAdapterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper handed to the data binding library; every method reads the static tables, so one layout
 * needs matching entries in the constants, INTERNAL_LAYOUT_ID_LOOKUP, the switch in getDataBinder
 * and InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout indexes start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key, and getDataBinder treats 0 as "layout not handled here"; an index of 0 would make its
   * layout unreachable.
   */
  private static final int LAYOUT_CUSTOMCONTROLS = 1;

  private static final int LAYOUT_CUSTOMCONTROLSVERTICAL = 2;

  /**
   * Each index must stay unique: two layouts sharing one value would fall into the same switch
   * case and only one tag string could ever match there.
   */
  private static final int LAYOUT_EMPTY = 3;

  private static final int LAYOUT_EXPLOREMYNEWSSELECTIONITEM = 4;

  private static final int LAYOUT_FRAGMENTPLAYER = 5;

  private static final int LAYOUT_HEADINGPROGRESSSTATIC = 6;

  private static final int LAYOUT_HOMEENEWSCATEGORYGRIDMOBILEARTICLEORVIDEO = 7;

  private static final int LAYOUT_HOMEENEWSCATEGORYGRIDMOBILEGALLERY = 8;

  private static final int LAYOUT_HOMEENEWSCATEGORYGRIDMOBILEGALLERYLARGE = 9;

  private static final int LAYOUT_HOMEENEWSTRENDINGBARITEM = 10;

  private static final int LAYOUT_HOMEENEWSV2EMBED = 11;

  private static final int LAYOUT_HOMEENEWSV2GALLERY = 12;

  private static final int LAYOUT_HOMEENEWSV2GRID = 13;

  private static final int LAYOUT_HOMEENEWSV2HERO = 14;

  /**
   * Indexes follow the alphabetical order of the layout names, but only uniqueness and being above
   * zero matter to the lookups.
   */
  private static final int LAYOUT_HOMEENEWSV2MIXEDCONTENTFEEDARTICLEVIDEOGALLERY = 15;

  private static final int LAYOUT_HOMEENEWSV2SEEMORE = 16;

  private static final int LAYOUT_HOMEENEWSV2VIDEOBIG = 17;

  private static final int LAYOUT_HOMEENEWSV2VIDEOSMALL = 18;

  private static final int LAYOUT_HOMEESHOWSEPISODEITEM = 19;

  private static final int LAYOUT_HOMEESHOWSSCHEDULEPAGERITEM = 20;

  private static final int LAYOUT_HOMEEXPLOREITEM = 21;

  private static final int LAYOUT_HOMEEXPLORESETTINGSITEMDISPLAYTEXT = 22;

  private static final int LAYOUT_HOMEEXPLORESETTINGSITEMHEADER = 23;

  private static final int LAYOUT_HOMEEXPLORESETTINGSITEMLINK = 24;

  private static final int LAYOUT_HOMEEXPLORESETTINGSITEMTOGGLE = 25;

  /**
   * Index 26, used both as a value in INTERNAL_LAYOUT_ID_LOOKUP and as a case label in
   * getDataBinder.
   */
  private static final int LAYOUT_HOMEEXPLORESETTINGSONETRUST = 26;

  private static final int LAYOUT_HOMEEXPLORETRENDINGSTORIESITEM = 27;

  private static final int LAYOUT_HOMEEXPLORETRENDINGSTORIESITEMSMALL = 28;

  private static final int LAYOUT_IDENTITYLOGGEDINEINSIDER = 29;

  private static final int LAYOUT_IDENTITYLOGGEDINEMAILPREFS = 30;

  private static final int LAYOUT_IDENTITYLOGGEDINHEADER = 31;

  private static final int LAYOUT_IDENTITYLOGGEDINMANAGEPROFILE = 32;

  private static final int LAYOUT_IDENTITYLOGGEDINSIGNOUT = 33;

  private static final int LAYOUT_IDENTITYLOGGEDOUTHEADER = 34;

  private static final int LAYOUT_ITEMPLAYERSUBTITLE = 35;

  private static final int LAYOUT_LOGINCTA = 36;

  private static final int LAYOUT_MPSADLAYOUT = 37;

  private static final int LAYOUT_MYNEWSITEM = 38;

  private static final int LAYOUT_PHOTODETAILLISTTOPBLUR = 39;

  /**
   * Highest index, 40, which equals the number of layouts handled and the initial capacity given
   * to both lookup tables.
   */
  private static final int LAYOUT_PHOTOSDETAILLISTADAPTER = 40;

  /**
   * Maps an R.layout resource id, which is a large generated integer, to the dense local index
   * above so the switch can branch on small constants; the capacity of 40 fits all entries without
   * the array growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(40);

  static {
    // Filled in a static block, so the table is complete before any getDataBinder call can read
    // it; a layout missing here makes getDataBinder return null for it even if a switch case
    // exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_controls, LAYOUT_CUSTOMCONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_controls_vertical, LAYOUT_CUSTOMCONTROLSVERTICAL);
    // The layout named empty is mapped like any other; its binding is still built through the tag
    // check in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty, LAYOUT_EMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.explore_my_news_selection_item, LAYOUT_EXPLOREMYNEWSSELECTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.heading_progress_static, LAYOUT_HEADINGPROGRESSSTATIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_category_grid_mobile_article_or_video, LAYOUT_HOMEENEWSCATEGORYGRIDMOBILEARTICLEORVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_category_grid_mobile_gallery, LAYOUT_HOMEENEWSCATEGORYGRIDMOBILEGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_category_grid_mobile_gallery_large, LAYOUT_HOMEENEWSCATEGORYGRIDMOBILEGALLERYLARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_trending_bar_item, LAYOUT_HOMEENEWSTRENDINGBARITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_v2_embed, LAYOUT_HOMEENEWSV2EMBED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_v2_gallery, LAYOUT_HOMEENEWSV2GALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_v2_grid, LAYOUT_HOMEENEWSV2GRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_v2_hero, LAYOUT_HOMEENEWSV2HERO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_v2_mixed_content_feed_article_video_gallery, LAYOUT_HOMEENEWSV2MIXEDCONTENTFEEDARTICLEVIDEOGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_v2_see_more, LAYOUT_HOMEENEWSV2SEEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_v2_video_big, LAYOUT_HOMEENEWSV2VIDEOBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_enews_v2_video_small, LAYOUT_HOMEENEWSV2VIDEOSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_eshows_episode_item, LAYOUT_HOMEESHOWSEPISODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_eshows_schedule_pager_item, LAYOUT_HOMEESHOWSSCHEDULEPAGERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_explore_item, LAYOUT_HOMEEXPLOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_explore_settings_item_display_text, LAYOUT_HOMEEXPLORESETTINGSITEMDISPLAYTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_explore_settings_item_header, LAYOUT_HOMEEXPLORESETTINGSITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_explore_settings_item_link, LAYOUT_HOMEEXPLORESETTINGSITEMLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_explore_settings_item_toggle, LAYOUT_HOMEEXPLORESETTINGSITEMTOGGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_explore_settings_onetrust, LAYOUT_HOMEEXPLORESETTINGSONETRUST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_explore_trending_stories_item, LAYOUT_HOMEEXPLORETRENDINGSTORIESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_explore_trending_stories_item_small, LAYOUT_HOMEEXPLORETRENDINGSTORIESITEMSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identity_loggedin_e_insider, LAYOUT_IDENTITYLOGGEDINEINSIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identity_loggedin_email_prefs, LAYOUT_IDENTITYLOGGEDINEMAILPREFS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identity_loggedin_header, LAYOUT_IDENTITYLOGGEDINHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identity_loggedin_manage_profile, LAYOUT_IDENTITYLOGGEDINMANAGEPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identity_loggedin_signout, LAYOUT_IDENTITYLOGGEDINSIGNOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identity_loggedout_header, LAYOUT_IDENTITYLOGGEDOUTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_player_subtitle, LAYOUT_ITEMPLAYERSUBTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_cta, LAYOUT_LOGINCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mps_ad_layout, LAYOUT_MPSADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mynews_item, LAYOUT_MYNEWSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_detail_list_top_blur, LAYOUT_PHOTODETAILLISTTOPBLUR);
    // Last of 40 entries; keys are resource ids, so a duplicate key would silently overwrite the
    // earlier index.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photos_detail_list_adapter, LAYOUT_PHOTOSDETAILLISTADAPTER);
  }

  /**
   * Builds the binding for a single root view. A known layout with a matching tag yields a new
   * binding, a known layout with a missing or wrong tag throws, and an unknown layout yields null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id not in the table comes back as 0, which the next check turns into the null
    // result at the end of the method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only indexes 1 to 40 reach the tag check, so layouts this mapper does not handle never touch
    // the view at all.
    if(localizedLayoutId > 0) {
      // The root view's tag is read to confirm the view was inflated from the layout the caller
      // claims; the tag, not the id, picks nothing here, it only has to agree with the case chosen
      // by the id.
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be verified, so it fails with a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with "layout/<name>_0", return a new
      // binding on a match, otherwise throw IllegalArgumentException naming the layout and the tag
      // received.
      switch(localizedLayoutId) {
        // Worked trace: a caller passing R.layout.custom_controls gets index 1 from the table,
        // lands here, and with the tag "layout/custom_controls_0" receives a
        // CustomControlsBindingImpl built from the component and view.
        case  LAYOUT_CUSTOMCONTROLS: {
          // The constant string is the receiver of equals, so a tag of any type is compared
          // without a cast, and a non-String tag simply fails to match.
          if("layout/custom_controls_0".equals(tag)) {
            return new CustomControlsBindingImpl(component, view);
          }
          // Reached when the id says custom_controls but the tag says otherwise, for example a
          // view inflated from a different layout; the message includes the received tag to show
          // the mismatch.
          throw new IllegalArgumentException("The tag for custom_controls is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMCONTROLSVERTICAL: {
          if("layout/custom_controls_vertical_0".equals(tag)) {
            return new CustomControlsVerticalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_controls_vertical is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTY: {
          if("layout/empty_0".equals(tag)) {
            return new EmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty is invalid. Received: " + tag);
        }
        case  LAYOUT_EXPLOREMYNEWSSELECTIONITEM: {
          if("layout/explore_my_news_selection_item_0".equals(tag)) {
            return new ExploreMyNewsSelectionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for explore_my_news_selection_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYER: {
          if("layout/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADINGPROGRESSSTATIC: {
          if("layout/heading_progress_static_0".equals(tag)) {
            return new HeadingProgressStaticBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for heading_progress_static is invalid. Received: " + tag);
        }
        // The tag string must be the layout name plus the "_0" suffix exactly as stored in
        // InnerLayoutIdLookup, or getLayoutId and this check will disagree about the same view.
        case  LAYOUT_HOMEENEWSCATEGORYGRIDMOBILEARTICLEORVIDEO: {
          if("layout/home_enews_category_grid_mobile_article_or_video_0".equals(tag)) {
            return new HomeEnewsCategoryGridMobileArticleOrVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_category_grid_mobile_article_or_video is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEENEWSCATEGORYGRIDMOBILEGALLERY: {
          if("layout/home_enews_category_grid_mobile_gallery_0".equals(tag)) {
            return new HomeEnewsCategoryGridMobileGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_category_grid_mobile_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEENEWSCATEGORYGRIDMOBILEGALLERYLARGE: {
          if("layout/home_enews_category_grid_mobile_gallery_large_0".equals(tag)) {
            return new HomeEnewsCategoryGridMobileGalleryLargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_category_grid_mobile_gallery_large is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEENEWSTRENDINGBARITEM: {
          if("layout/home_enews_trending_bar_item_0".equals(tag)) {
            return new HomeEnewsTrendingBarItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_trending_bar_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEENEWSV2EMBED: {
          if("layout/home_enews_v2_embed_0".equals(tag)) {
            return new HomeEnewsV2EmbedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_v2_embed is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEENEWSV2GALLERY: {
          if("layout/home_enews_v2_gallery_0".equals(tag)) {
            return new HomeEnewsV2GalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_v2_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEENEWSV2GRID: {
          if("layout/home_enews_v2_grid_0".equals(tag)) {
            return new HomeEnewsV2GridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_v2_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEENEWSV2HERO: {
          if("layout/home_enews_v2_hero_0".equals(tag)) {
            return new HomeEnewsV2HeroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_v2_hero is invalid. Received: " + tag);
        }
        // The longest tag handled; a typo in either this string or the matching
        // InnerLayoutIdLookup key breaks only this one layout.
        case  LAYOUT_HOMEENEWSV2MIXEDCONTENTFEEDARTICLEVIDEOGALLERY: {
          if("layout/home_enews_v2_mixed_content_feed_article_video_gallery_0".equals(tag)) {
            return new HomeEnewsV2MixedContentFeedArticleVideoGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_v2_mixed_content_feed_article_video_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEENEWSV2SEEMORE: {
          if("layout/home_enews_v2_see_more_0".equals(tag)) {
            return new HomeEnewsV2SeeMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_v2_see_more is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEENEWSV2VIDEOBIG: {
          if("layout/home_enews_v2_video_big_0".equals(tag)) {
            return new HomeEnewsV2VideoBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_v2_video_big is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEENEWSV2VIDEOSMALL: {
          if("layout/home_enews_v2_video_small_0".equals(tag)) {
            return new HomeEnewsV2VideoSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_enews_v2_video_small is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEESHOWSEPISODEITEM: {
          if("layout/home_eshows_episode_item_0".equals(tag)) {
            return new HomeEshowsEpisodeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_eshows_episode_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEESHOWSSCHEDULEPAGERITEM: {
          if("layout/home_eshows_schedule_pager_item_0".equals(tag)) {
            return new HomeEshowsSchedulePagerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_eshows_schedule_pager_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEXPLOREITEM: {
          if("layout/home_explore_item_0".equals(tag)) {
            return new HomeExploreItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_explore_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEXPLORESETTINGSITEMDISPLAYTEXT: {
          if("layout/home_explore_settings_item_display_text_0".equals(tag)) {
            return new HomeExploreSettingsItemDisplayTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_explore_settings_item_display_text is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEXPLORESETTINGSITEMHEADER: {
          if("layout/home_explore_settings_item_header_0".equals(tag)) {
            return new HomeExploreSettingsItemHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_explore_settings_item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEXPLORESETTINGSITEMLINK: {
          if("layout/home_explore_settings_item_link_0".equals(tag)) {
            return new HomeExploreSettingsItemLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_explore_settings_item_link is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEXPLORESETTINGSITEMTOGGLE: {
          if("layout/home_explore_settings_item_toggle_0".equals(tag)) {
            return new HomeExploreSettingsItemToggleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_explore_settings_item_toggle is invalid. Received: " + tag);
        }
        // Same check as every other case: the binding class is only created once the tag confirms
        // the view.
        case  LAYOUT_HOMEEXPLORESETTINGSONETRUST: {
          if("layout/home_explore_settings_onetrust_0".equals(tag)) {
            return new HomeExploreSettingsOnetrustBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_explore_settings_onetrust is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEXPLORETRENDINGSTORIESITEM: {
          if("layout/home_explore_trending_stories_item_0".equals(tag)) {
            return new HomeExploreTrendingStoriesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_explore_trending_stories_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEXPLORETRENDINGSTORIESITEMSMALL: {
          if("layout/home_explore_trending_stories_item_small_0".equals(tag)) {
            return new HomeExploreTrendingStoriesItemSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_explore_trending_stories_item_small is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTITYLOGGEDINEINSIDER: {
          if("layout/identity_loggedin_e_insider_0".equals(tag)) {
            return new IdentityLoggedinEInsiderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for identity_loggedin_e_insider is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTITYLOGGEDINEMAILPREFS: {
          if("layout/identity_loggedin_email_prefs_0".equals(tag)) {
            return new IdentityLoggedinEmailPrefsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for identity_loggedin_email_prefs is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTITYLOGGEDINHEADER: {
          if("layout/identity_loggedin_header_0".equals(tag)) {
            return new IdentityLoggedinHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for identity_loggedin_header is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTITYLOGGEDINMANAGEPROFILE: {
          if("layout/identity_loggedin_manage_profile_0".equals(tag)) {
            return new IdentityLoggedinManageProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for identity_loggedin_manage_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTITYLOGGEDINSIGNOUT: {
          if("layout/identity_loggedin_signout_0".equals(tag)) {
            return new IdentityLoggedinSignoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for identity_loggedin_signout is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTITYLOGGEDOUTHEADER: {
          if("layout/identity_loggedout_header_0".equals(tag)) {
            return new IdentityLoggedoutHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for identity_loggedout_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLAYERSUBTITLE: {
          if("layout/item_player_subtitle_0".equals(tag)) {
            return new ItemPlayerSubtitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_player_subtitle is invalid. Received: " + tag);
        }
        // Worked trace: R.layout.login_cta maps to index 36, the tag "layout/login_cta_0" matches,
        // and a LoginCtaBindingImpl is returned.
        case  LAYOUT_LOGINCTA: {
          if("layout/login_cta_0".equals(tag)) {
            return new LoginCtaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_cta is invalid. Received: " + tag);
        }
        // A view with this layout id but the tag "layout/login_cta_0" would throw here rather than
        // being bound as the login layout.
        case  LAYOUT_MPSADLAYOUT: {
          if("layout/mps_ad_layout_0".equals(tag)) {
            return new MpsAdLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mps_ad_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MYNEWSITEM: {
          if("layout/mynews_item_0".equals(tag)) {
            return new MynewsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mynews_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PHOTODETAILLISTTOPBLUR: {
          if("layout/photo_detail_list_top_blur_0".equals(tag)) {
            return new PhotoDetailListTopBlurBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for photo_detail_list_top_blur is invalid. Received: " + tag);
        }
        // Last case, index 40; any new layout added to the table needs its own case before this
        // closing brace, or its id will fall through to the null return.
        case  LAYOUT_PHOTOSDETAILLISTADAPTER: {
          if("layout/photos_detail_list_adapter_0".equals(tag)) {
            return new PhotosDetailListAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for photos_detail_list_adapter is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case either
    // returns or throws.
    return null;
  }

  /**
   * Variant for layouts whose bindings span several root views; for the layouts in this table it
   * builds nothing and returns null on every path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any table lookup, so views[0] below is never read
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same id narrowing as the single-view method; 0 again means the layout is not handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      // A known layout whose first view has no tag throws, matching the single-view method's
      // treatment of a missing tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Both known layouts with a tag and unknown layouts end here with null.
    return null;
  }

  /**
   * Reverse of the tag check: turns a tag string such as "layout/login_cta_0" back into
   * R.layout.login_cta.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is only initialised on its first use here, so its table costs nothing
    // until a tag is looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored id; an unknown tag gives null from the map, which becomes 0 rather than a
    // NullPointerException from unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable property index into its name, for example 5 into "model"; an index not in the
   * table gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so indexes outside 0 to 8 yield null to the
    // caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists one further mapper, from the androidx base adapters library, to be consulted together
   * with this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on every call; no instance is cached in this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names of bindable properties, keyed by their integer index, read only by
   * convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 9 matches the entries 0 to 8 placed below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      // Index 0 is "_all", which differs from the layout tables where 0 means absent; here 0 is a
      // real key.
      sKeys.put(0, "_all");
      sKeys.put(1, "categorygriditem");
      sKeys.put(2, "exoSubtitleAlpha");
      sKeys.put(3, "exoSubtitleDrawable");
      sKeys.put(4, "listener");
      sKeys.put(5, "model");
      sKeys.put(6, "progressBarVisibility");
      // Index 5 is the value traced in the convertBrIdToString example.
      sKeys.put(7, "settingitem");
      sKeys.put(8, "viewModel");
    }
  }

  /**
   * Holds the tag-to-resource-id direction of the layout relation, read only by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 40 matches the number of layouts; each key must equal the tag string tested in the
     * corresponding getDataBinder case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(40);

    static {
      // Keys follow the "layout/<name>_0" form; the value is the resource id that
      // INTERNAL_LAYOUT_ID_LOOKUP also uses as its key, closing the loop between the two tables.
      sKeys.put("layout/custom_controls_0", R.layout.custom_controls);
      sKeys.put("layout/custom_controls_vertical_0", R.layout.custom_controls_vertical);
      sKeys.put("layout/empty_0", R.layout.empty);
      sKeys.put("layout/explore_my_news_selection_item_0", R.layout.explore_my_news_selection_item);
      sKeys.put("layout/fragment_player_0", R.layout.fragment_player);
      sKeys.put("layout/heading_progress_static_0", R.layout.heading_progress_static);
      sKeys.put("layout/home_enews_category_grid_mobile_article_or_video_0", R.layout.home_enews_category_grid_mobile_article_or_video);
      sKeys.put("layout/home_enews_category_grid_mobile_gallery_0", R.layout.home_enews_category_grid_mobile_gallery);
      sKeys.put("layout/home_enews_category_grid_mobile_gallery_large_0", R.layout.home_enews_category_grid_mobile_gallery_large);
      sKeys.put("layout/home_enews_trending_bar_item_0", R.layout.home_enews_trending_bar_item);
      sKeys.put("layout/home_enews_v2_embed_0", R.layout.home_enews_v2_embed);
      sKeys.put("layout/home_enews_v2_gallery_0", R.layout.home_enews_v2_gallery);
      sKeys.put("layout/home_enews_v2_grid_0", R.layout.home_enews_v2_grid);
      sKeys.put("layout/home_enews_v2_hero_0", R.layout.home_enews_v2_hero);
      sKeys.put("layout/home_enews_v2_mixed_content_feed_article_video_gallery_0", R.layout.home_enews_v2_mixed_content_feed_article_video_gallery);
      sKeys.put("layout/home_enews_v2_see_more_0", R.layout.home_enews_v2_see_more);
      sKeys.put("layout/home_enews_v2_video_big_0", R.layout.home_enews_v2_video_big);
      sKeys.put("layout/home_enews_v2_video_small_0", R.layout.home_enews_v2_video_small);
      sKeys.put("layout/home_eshows_episode_item_0", R.layout.home_eshows_episode_item);
      sKeys.put("layout/home_eshows_schedule_pager_item_0", R.layout.home_eshows_schedule_pager_item);
      sKeys.put("layout/home_explore_item_0", R.layout.home_explore_item);
      sKeys.put("layout/home_explore_settings_item_display_text_0", R.layout.home_explore_settings_item_display_text);
      sKeys.put("layout/home_explore_settings_item_header_0", R.layout.home_explore_settings_item_header);
      sKeys.put("layout/home_explore_settings_item_link_0", R.layout.home_explore_settings_item_link);
      sKeys.put("layout/home_explore_settings_item_toggle_0", R.layout.home_explore_settings_item_toggle);
      sKeys.put("layout/home_explore_settings_onetrust_0", R.layout.home_explore_settings_onetrust);
      sKeys.put("layout/home_explore_trending_stories_item_0", R.layout.home_explore_trending_stories_item);
      sKeys.put("layout/home_explore_trending_stories_item_small_0", R.layout.home_explore_trending_stories_item_small);
      sKeys.put("layout/identity_loggedin_e_insider_0", R.layout.identity_loggedin_e_insider);
      sKeys.put("layout/identity_loggedin_email_prefs_0", R.layout.identity_loggedin_email_prefs);
      sKeys.put("layout/identity_loggedin_header_0", R.layout.identity_loggedin_header);
      sKeys.put("layout/identity_loggedin_manage_profile_0", R.layout.identity_loggedin_manage_profile);
      sKeys.put("layout/identity_loggedin_signout_0", R.layout.identity_loggedin_signout);
      sKeys.put("layout/identity_loggedout_header_0", R.layout.identity_loggedout_header);
      sKeys.put("layout/item_player_subtitle_0", R.layout.item_player_subtitle);
      sKeys.put("layout/login_cta_0", R.layout.login_cta);
      sKeys.put("layout/mps_ad_layout_0", R.layout.mps_ad_layout);
      sKeys.put("layout/mynews_item_0", R.layout.mynews_item);
      sKeys.put("layout/photo_detail_list_top_blur_0", R.layout.photo_detail_list_top_blur);
      // Last of 40 entries; a tag added to the switch but not here makes getLayoutId return 0 for
      // it.
      sKeys.put("layout/photos_detail_list_adapter_0", R.layout.photos_detail_list_adapter);
    }
  }
}
