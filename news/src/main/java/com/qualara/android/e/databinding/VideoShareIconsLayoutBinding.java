/*
 * Holds the four share-icon ImageViews of the video_share_icons_layout layout under a LinearLayout
 * root. It is used either on its own through inflate or, as the share area of the trending video
 * item, through bind on an included view. Either way, bind must find all four icons or it throws.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class VideoShareIconsLayoutBinding implements ViewBinding {
  /**
   * Root of the share row. bind casts the passed view to LinearLayout, so it must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView copyShare;

  @NonNull
  public final ImageView facebookShare;

  @NonNull
  public final ImageView generalShare;

  @NonNull
  public final ImageView twitterShare;

  private VideoShareIconsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView copyShare, @NonNull ImageView facebookShare,
      @NonNull ImageView generalShare, @NonNull ImageView twitterShare) {
    this.rootView = rootView;
    this.copyShare = copyShare;
    this.facebookShare = facebookShare;
    this.generalShare = generalShare;
    this.twitterShare = twitterShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoShareIconsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoShareIconsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned root is the share row itself, which bind
    // needs. addView below attaches it when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.video_share_icons_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoShareIconsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Icons are searched in field order, and each lookup replaces id first, so the first absent
    // icon decides the message.
    missingId: {
      id = R.id.copy_share;
      ImageView copyShare = ViewBindings.findChildViewById(rootView, id);
      if (copyShare == null) {
        break missingId;
      }

      id = R.id.facebook_share;
      ImageView facebookShare = ViewBindings.findChildViewById(rootView, id);
      if (facebookShare == null) {
        break missingId;
      }

      id = R.id.general_share;
      ImageView generalShare = ViewBindings.findChildViewById(rootView, id);
      if (generalShare == null) {
        break missingId;
      }

      id = R.id.twitter_share;
      ImageView twitterShare = ViewBindings.findChildViewById(rootView, id);
      if (twitterShare == null) {
        break missingId;
      }

      return new VideoShareIconsLayoutBinding((LinearLayout) rootView, copyShare, facebookShare,
          generalShare, twitterShare);
    }
    // For a missing general_share, the message reads "Missing required view with ID:" followed by
    // the package-qualified name ending in id/general_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
