/*
 * Gives typed access to an overlay layout whose LinearLayout root holds a down-arrow ImageView and
 * a TextView. inflate builds the tree, optionally adds it to a parent and passes it to bind. bind
 * looks both children up in a fixed order and either returns a binding with both non-null or
 * throws naming the first missing id.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class MoreVideosOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downArrowImageView;

  @NonNull
  public final TextView moreVideosTv;

  private MoreVideosOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downArrowImageView, @NonNull TextView moreVideosTv) {
    this.rootView = rootView;
    this.downArrowImageView = downArrowImageView;
    this.moreVideosTv = moreVideosTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreVideosOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreVideosOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached but with the parent's layout params, then attaches by hand when asked.
    // attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.more_videos_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreVideosOverlayBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to that view's id. Example: if
    // down_arrow_image_view exists but more_videos_tv does not, id is more_videos_tv when the
    // block exits.
    missingId: {
      id = R.id.down_arrow_image_view;
      ImageView downArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (downArrowImageView == null) {
        break missingId;
      }

      id = R.id.more_videos_tv;
      TextView moreVideosTv = ViewBindings.findChildViewById(rootView, id);
      if (moreVideosTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new MoreVideosOverlayBinding((LinearLayout) rootView, downArrowImageView,
          moreVideosTv);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
