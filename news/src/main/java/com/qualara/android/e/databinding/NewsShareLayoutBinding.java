/*
 * Gives typed access to a share bar whose LinearLayout root holds four ImageViews: copyShare,
 * facebookShare, generalShare and twitterShare. inflate builds the view tree and optionally
 * attaches it, and bind resolves all four children by id. bind returns a binding only when every
 * child is present; otherwise it throws with the missing view's resource name.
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

public final class NewsShareLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract returns the concrete
   * LinearLayout type.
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

  private NewsShareLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView copyShare,
      @NonNull ImageView facebookShare, @NonNull ImageView generalShare,
      @NonNull ImageView twitterShare) {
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
  public static NewsShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation, and the view is attached by hand
    // afterwards. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.news_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsShareLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: copy, facebook, general, twitter. The first null breaks out with
    // id left at that view's id, and later views go unchecked. Example: if general_share is
    // missing, twitter_share is never looked up and the message names general_share.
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

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new NewsShareLayoutBinding((LinearLayout) rootView, copyShare, facebookShare,
          generalShare, twitterShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a view this binding needs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
