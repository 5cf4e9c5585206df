/*
 * Gives typed access to the views of the news detail layout: the collapsing app bar and toolbar,
 * header text, image and video area, news list, ad container and a set of share buttons. Inflating
 * builds the tree and calls bind. bind looks up eighteen descendants of the root in a fixed order
 * and stops at the first one that is absent. The resulting object holds every view as a non-null
 * final field, and getRoot returns the top ConstraintLayout. There is no nested include here, so
 * each lookup is a single typed search.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qualara.android.e.R;

public final class FragmentHomeNewsDetailBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout handed to bind. The CoordinatorLayout held in rootLayoutNews is a
   * separate view found beneath it, not this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionBarActionRight;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final ImageView eNewsImageLoader;

  @NonNull
  public final LinearLayout fabLayout;

  @NonNull
  public final ImageView imgExpand;

  @NonNull
  public final ImageView imgPlayBtn;

  /**
   * moreShareOptions, rootGeneralShare, shareFb, shareLink and shareTwitter are all
   * FloatingActionButtons. This class sets no listener or visibility on any of them.
   */
  @NonNull
  public final FloatingActionButton moreShareOptions;

  @NonNull
  public final RecyclerView rcvNews;

  /**
   * Shares its ID name with the photos detail layout. Each binding resolves it only within the
   * root passed to its own bind.
   */
  @NonNull
  public final LinearLayout rootAdLayout;

  @NonNull
  public final FloatingActionButton rootGeneralShare;

  /**
   * Found by ID below the root, like the other fields, so it must be a descendant rather than the
   * root view itself.
   */
  @NonNull
  public final CoordinatorLayout rootLayoutNews;

  @NonNull
  public final FloatingActionButton shareFb;

  @NonNull
  public final FloatingActionButton shareLink;

  @NonNull
  public final FloatingActionButton shareTwitter;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtHeader;

  /**
   * Plain FrameLayout; this binding adds no children to it and only exposes it.
   */
  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Private; reached only from bind, which passes nineteen arguments positionally. Same-typed
   * neighbours such as shareFb, shareLink and shareTwitter could be swapped without a compile
   * error, so their order must match the field assignments below.
   */
  private FragmentHomeNewsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionBarActionRight, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingLayout, @NonNull ImageView eNewsImageLoader,
      @NonNull LinearLayout fabLayout, @NonNull ImageView imgExpand, @NonNull ImageView imgPlayBtn,
      @NonNull FloatingActionButton moreShareOptions, @NonNull RecyclerView rcvNews,
      @NonNull LinearLayout rootAdLayout, @NonNull FloatingActionButton rootGeneralShare,
      @NonNull CoordinatorLayout rootLayoutNews, @NonNull FloatingActionButton shareFb,
      @NonNull FloatingActionButton shareLink, @NonNull FloatingActionButton shareTwitter,
      @NonNull Toolbar toolbar, @NonNull TextView txtHeader, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.actionBarActionRight = actionBarActionRight;
    this.appBar = appBar;
    this.collapsingLayout = collapsingLayout;
    this.eNewsImageLoader = eNewsImageLoader;
    this.fabLayout = fabLayout;
    this.imgExpand = imgExpand;
    this.imgPlayBtn = imgPlayBtn;
    this.moreShareOptions = moreShareOptions;
    this.rcvNews = rcvNews;
    this.rootAdLayout = rootAdLayout;
    this.rootGeneralShare = rootGeneralShare;
    this.rootLayoutNews = rootLayoutNews;
    this.shareFb = shareFb;
    this.shareLink = shareLink;
    this.shareTwitter = shareTwitter;
    this.toolbar = toolbar;
    this.txtHeader = txtHeader;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach; the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attachment is decided in one place, the check that
    // follows, instead of by the inflater.
    View root = inflater.inflate(R.layout.fragment_home_news_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeNewsDetailBinding bind(@NonNull View rootView) {
    // Set before every lookup, so a break leaves it naming the first missing view.
    int id;
    // A single labelled block shared by all eighteen checks. Any null jumps past the constructor
    // call to the throw below.
    missingId: {
      // Lookups run in this order, and the order decides which ID is reported when several views
      // are missing.
      id = R.id.action_bar_action_right;
      ImageView actionBarActionRight = ViewBindings.findChildViewById(rootView, id);
      if (actionBarActionRight == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.e_news_image_loader;
      ImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.fab_layout;
      LinearLayout fabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }

      id = R.id.img_expand;
      ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.img_play_btn;
      ImageView imgPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayBtn == null) {
        break missingId;
      }

      id = R.id.more_share_options;
      FloatingActionButton moreShareOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreShareOptions == null) {
        break missingId;
      }

      id = R.id.rcv_news;
      RecyclerView rcvNews = ViewBindings.findChildViewById(rootView, id);
      if (rcvNews == null) {
        break missingId;
      }

      id = R.id.root_ad_layout;
      LinearLayout rootAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootAdLayout == null) {
        break missingId;
      }

      id = R.id.root_general_share;
      FloatingActionButton rootGeneralShare = ViewBindings.findChildViewById(rootView, id);
      if (rootGeneralShare == null) {
        break missingId;
      }

      id = R.id.root_layout_news;
      CoordinatorLayout rootLayoutNews = ViewBindings.findChildViewById(rootView, id);
      if (rootLayoutNews == null) {
        break missingId;
      }

      id = R.id.share_fb;
      FloatingActionButton shareFb = ViewBindings.findChildViewById(rootView, id);
      if (shareFb == null) {
        break missingId;
      }

      id = R.id.share_link;
      FloatingActionButton shareLink = ViewBindings.findChildViewById(rootView, id);
      if (shareLink == null) {
        break missingId;
      }

      id = R.id.share_twitter;
      FloatingActionButton shareTwitter = ViewBindings.findChildViewById(rootView, id);
      if (shareTwitter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Otherwise a
      // ClassCastException is thrown even though every child lookup passed.
      return new FragmentHomeNewsDetailBinding((ConstraintLayout) rootView, actionBarActionRight,
          appBar, collapsingLayout, eNewsImageLoader, fabLayout, imgExpand, imgPlayBtn,
          moreShareOptions, rcvNews, rootAdLayout, rootGeneralShare, rootLayoutNews, shareFb,
          shareLink, shareTwitter, toolbar, txtHeader, videoContainer);
    }
    // For example, a layout variant lacking the toolbar breaks with id equal to R.id.toolbar. The
    // message then ends with that ID's full resource name, so the missing view can be located in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
