/*
 * Wraps the home_enews_featured_video_item layout, a ConstraintLayout tile with image, title,
 * live, timer, up-next, replay, share, ad and video-container views. inflate builds the tree and
 * passes it to bind. bind finds every child by id in a fixed order and hands them all to the
 * private constructor, which only stores them. A missing child stops the lookup at that point and
 * throws a NullPointerException carrying that id's resource name, so a successful bind leaves
 * every public field non-null. featuredVideoRoot is not looked up; it is the root itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;
import com.santalu.aspectratioimageview.AspectRatioImageView;

/**
 * A view Binding object class for the R.layout.home_enews_featured_video_item layout file.
 */
@SuppressWarnings("unused")
public final class HomeEnewsFeaturedVideoItemBinding implements ViewBinding {
  /**
   * getRoot returns this view, and it is the same object as featuredVideoRoot because both come
   * from rootView in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * adLayout and adLayoutLive have distinct ids, and bind requires both to exist.
   */
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final LinearLayout adLayoutLive;

  @NonNull
  public final LinearLayout bottomContent;

  /**
   * This field is declared as AspectRatioImageView, while eNewsImageLoader2 is a plain ImageView.
   * The layout must use matching classes or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final ImageView eNewsImageLoader2;

  @NonNull
  public final ImageView featuredPhotoBottomImage;

  @NonNull
  public final ImageView featuredVideoBottomImage;

  @NonNull
  public final ImageView featuredVideoCenterImage;

  @NonNull
  public final TextView featuredVideoDescriptionLive;

  /**
   * Being a plain View, this field accepts any view class under its id.
   */
  @NonNull
  public final View featuredVideoDivider;

  @NonNull
  public final TextView featuredVideoDuration;

  /**
   * featuredVideoImage and featuredVideoImageVertical are both AspectRatioImageView, and both are
   * required.
   */
  @NonNull
  public final AspectRatioImageView featuredVideoImage;

  @NonNull
  public final ConstraintLayout featuredVideoImageContainer;

  @NonNull
  public final ImageView featuredVideoImageTimer;

  @NonNull
  public final AspectRatioImageView featuredVideoImageVertical;

  @NonNull
  public final TextView featuredVideoLive;

  @NonNull
  public final TextView featuredVideoPosition;

  /**
   * This field is not found by id. bind casts the root, so this field and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout featuredVideoRoot;

  @NonNull
  public final FrameLayout featuredVideoTileLive;

  @NonNull
  public final ConstraintLayout featuredVideoTimerContainer;

  @NonNull
  public final TextView featuredVideoTitle;

  @NonNull
  public final TextView featuredVideoTitleLive;

  @NonNull
  public final TextView heroAuthor;

  @NonNull
  public final TextView heroTime;

  @NonNull
  public final LinearLayout replayLayout;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView snipe;

  /**
   * timer, timerCancel and timerLayout are looked up independently. Every lookup searches from the
   * root, so timerLayout being present does not mean the other two sit inside it.
   */
  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView timerCancel;

  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final TextView upNext;

  @NonNull
  public final TextView upNextTitle;

  /**
   * This is the last view in the lookup order, so its id is reported only when every other child
   * was found.
   */
  @NonNull
  public final FrameLayout videoContainer;

  /**
   * The constructor is private, so instances come only from bind, which has already null-checked
   * each argument. The parameter order must match the call in bind, because many neighbouring
   * parameters share a type and a swap would still compile.
   */
  private HomeEnewsFeaturedVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adLayout, @NonNull LinearLayout adLayoutLive,
      @NonNull LinearLayout bottomContent, @NonNull AspectRatioImageView eNewsImageLoader,
      @NonNull ImageView eNewsImageLoader2, @NonNull ImageView featuredPhotoBottomImage,
      @NonNull ImageView featuredVideoBottomImage, @NonNull ImageView featuredVideoCenterImage,
      @NonNull TextView featuredVideoDescriptionLive, @NonNull View featuredVideoDivider,
      @NonNull TextView featuredVideoDuration, @NonNull AspectRatioImageView featuredVideoImage,
      @NonNull ConstraintLayout featuredVideoImageContainer,
      @NonNull ImageView featuredVideoImageTimer,
      @NonNull AspectRatioImageView featuredVideoImageVertical, @NonNull TextView featuredVideoLive,
      @NonNull TextView featuredVideoPosition, @NonNull ConstraintLayout featuredVideoRoot,
      @NonNull FrameLayout featuredVideoTileLive,
      @NonNull ConstraintLayout featuredVideoTimerContainer, @NonNull TextView featuredVideoTitle,
      @NonNull TextView featuredVideoTitleLive, @NonNull TextView heroAuthor,
      @NonNull TextView heroTime, @NonNull LinearLayout replayLayout,
      @NonNull LinearLayout shareLayout, @NonNull TextView snipe, @NonNull TextView timer,
      @NonNull TextView timerCancel, @NonNull LinearLayout timerLayout, @NonNull TextView upNext,
      @NonNull TextView upNextTitle, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.adLayoutLive = adLayoutLive;
    this.bottomContent = bottomContent;
    this.eNewsImageLoader = eNewsImageLoader;
    this.eNewsImageLoader2 = eNewsImageLoader2;
    this.featuredPhotoBottomImage = featuredPhotoBottomImage;
    this.featuredVideoBottomImage = featuredVideoBottomImage;
    this.featuredVideoCenterImage = featuredVideoCenterImage;
    this.featuredVideoDescriptionLive = featuredVideoDescriptionLive;
    this.featuredVideoDivider = featuredVideoDivider;
    this.featuredVideoDuration = featuredVideoDuration;
    this.featuredVideoImage = featuredVideoImage;
    this.featuredVideoImageContainer = featuredVideoImageContainer;
    this.featuredVideoImageTimer = featuredVideoImageTimer;
    this.featuredVideoImageVertical = featuredVideoImageVertical;
    this.featuredVideoLive = featuredVideoLive;
    this.featuredVideoPosition = featuredVideoPosition;
    this.featuredVideoRoot = featuredVideoRoot;
    this.featuredVideoTileLive = featuredVideoTileLive;
    this.featuredVideoTimerContainer = featuredVideoTimerContainer;
    this.featuredVideoTitle = featuredVideoTitle;
    this.featuredVideoTitleLive = featuredVideoTitleLive;
    this.heroAuthor = heroAuthor;
    this.heroTime = heroTime;
    this.replayLayout = replayLayout;
    this.shareLayout = shareLayout;
    this.snipe = snipe;
    this.timer = timer;
    this.timerCancel = timerCancel;
    this.timerLayout = timerLayout;
    this.upNext = upNext;
    this.upNextTitle = upNextTitle;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEnewsFeaturedVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root is created without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEnewsFeaturedVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. With attach true, LayoutInflater would return the parent, and
    // bind would receive the wrong view.
    View root = inflater.inflate(R.layout.home_enews_featured_video_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind succeeds only if every child id is present under rootView, and rootView itself must be a
   * ConstraintLayout.
   */
  @NonNull
  public static HomeEnewsFeaturedVideoItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view.
    int id;
    // The only normal exit is the return at the end; every null lookup breaks out to the
    // exception.
    missingId: {
      // The lookup order decides which id is reported when several are missing: the first missing
      // one in this sequence wins, so ad_layout is reported before video_container.
      id = R.id.ad_layout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.ad_layout_live;
      LinearLayout adLayoutLive = ViewBindings.findChildViewById(rootView, id);
      if (adLayoutLive == null) {
        break missingId;
      }

      id = R.id.bottom_content;
      LinearLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.e_news_image_loader;
      // findChildViewById is generic, so the type comes from the variable. A view of another class
      // under this id fails with ClassCastException, not with the missing-id exception.
      AspectRatioImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.e_news_image_loader_2;
      ImageView eNewsImageLoader2 = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader2 == null) {
        break missingId;
      }

      id = R.id.featured_photo_bottom_image;
      ImageView featuredPhotoBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredPhotoBottomImage == null) {
        break missingId;
      }

      id = R.id.featured_video_bottom_image;
      ImageView featuredVideoBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoBottomImage == null) {
        break missingId;
      }

      id = R.id.featured_video_center_image;
      ImageView featuredVideoCenterImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoCenterImage == null) {
        break missingId;
      }

      id = R.id.featured_video_description_live;
      TextView featuredVideoDescriptionLive = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoDescriptionLive == null) {
        break missingId;
      }

      id = R.id.featured_video_divider;
      View featuredVideoDivider = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoDivider == null) {
        break missingId;
      }

      id = R.id.featured_video_duration;
      TextView featuredVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoDuration == null) {
        break missingId;
      }

      id = R.id.featured_video_image;
      AspectRatioImageView featuredVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoImage == null) {
        break missingId;
      }

      id = R.id.featured_video_image_container;
      ConstraintLayout featuredVideoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoImageContainer == null) {
        break missingId;
      }

      id = R.id.featured_video_image_timer;
      ImageView featuredVideoImageTimer = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoImageTimer == null) {
        break missingId;
      }

      id = R.id.featured_video_image_vertical;
      AspectRatioImageView featuredVideoImageVertical = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoImageVertical == null) {
        break missingId;
      }

      id = R.id.featured_video_live;
      TextView featuredVideoLive = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoLive == null) {
        break missingId;
      }

      id = R.id.featured_video_position;
      TextView featuredVideoPosition = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoPosition == null) {
        break missingId;
      }

      // There is no lookup and no change to id here. A failed cast throws ClassCastException, not
      // the missing-id message.
      ConstraintLayout featuredVideoRoot = (ConstraintLayout) rootView;

      id = R.id.featured_video_tile_live;
      FrameLayout featuredVideoTileLive = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoTileLive == null) {
        break missingId;
      }

      id = R.id.featured_video_timer_container;
      ConstraintLayout featuredVideoTimerContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoTimerContainer == null) {
        break missingId;
      }

      id = R.id.featured_video_title;
      TextView featuredVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoTitle == null) {
        break missingId;
      }

      id = R.id.featured_video_title_live;
      TextView featuredVideoTitleLive = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideoTitleLive == null) {
        break missingId;
      }

      id = R.id.hero_author;
      TextView heroAuthor = ViewBindings.findChildViewById(rootView, id);
      if (heroAuthor == null) {
        break missingId;
      }

      id = R.id.hero_time;
      TextView heroTime = ViewBindings.findChildViewById(rootView, id);
      if (heroTime == null) {
        break missingId;
      }

      id = R.id.replay_layout;
      LinearLayout replayLayout = ViewBindings.findChildViewById(rootView, id);
      if (replayLayout == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.snipe;
      TextView snipe = ViewBindings.findChildViewById(rootView, id);
      if (snipe == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_cancel;
      TextView timerCancel = ViewBindings.findChildViewById(rootView, id);
      if (timerCancel == null) {
        break missingId;
      }

      id = R.id.timer_layout;
      LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.up_next;
      TextView upNext = ViewBindings.findChildViewById(rootView, id);
      if (upNext == null) {
        break missingId;
      }

      id = R.id.up_next_title;
      TextView upNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (upNextTitle == null) {
        break missingId;
      }

      id = R.id.video_container;
      // This is the last required child; reaching the return means all 32 id lookups succeeded.
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, and the first argument and
      // featuredVideoRoot are the same object.
      return new HomeEnewsFeaturedVideoItemBinding((ConstraintLayout) rootView, adLayout,
          adLayoutLive, bottomContent, eNewsImageLoader, eNewsImageLoader2,
          featuredPhotoBottomImage, featuredVideoBottomImage, featuredVideoCenterImage,
          featuredVideoDescriptionLive, featuredVideoDivider, featuredVideoDuration,
          featuredVideoImage, featuredVideoImageContainer, featuredVideoImageTimer,
          featuredVideoImageVertical, featuredVideoLive, featuredVideoPosition, featuredVideoRoot,
          featuredVideoTileLive, featuredVideoTimerContainer, featuredVideoTitle,
          featuredVideoTitleLive, heroAuthor, heroTime, replayLayout, shareLayout, snipe, timer,
          timerCancel, timerLayout, upNext, upNextTitle, videoContainer);
    }
    // Example: if only snipe is absent, id is R.id.snipe and getResourceName gives a name of the
    // form package:id/snipe, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller never gets a partial binding; a layout without a required view always ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
