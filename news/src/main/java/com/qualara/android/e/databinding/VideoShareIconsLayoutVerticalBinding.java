/*
 * Binds the same four share icons as the other share-icon binding, but for the
 * video_share_icons_layout_vertical layout. The vertical trending item binds its included share
 * view through this class. The child ids match those of the other share layout, so only the
 * inflated layout resource differs. bind checks for all four icons before constructing anything.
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

public final class VideoShareIconsLayoutVerticalBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind requires the passed view to be a LinearLayout because it casts
   * it without checking.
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

  private VideoShareIconsLayoutVerticalBinding(@NonNull LinearLayout rootView,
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
  public static VideoShareIconsLayoutVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoShareIconsLayoutVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating with false keeps root pointing at this layout's
    // LinearLayout rather than at parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.video_share_icons_layout_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoShareIconsLayoutVerticalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup, so a break leaves the id of the icon that was not found
    // for the message below.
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

      return new VideoShareIconsLayoutVerticalBinding((LinearLayout) rootView, copyShare,
          facebookShare, generalShare, twitterShare);
    }
    // If only general_share is missing, the two earlier lookups succeed and id holds
    // R.id.general_share when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
