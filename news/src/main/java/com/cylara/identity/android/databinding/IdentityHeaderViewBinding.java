/*
 * Holds the six child views of the identity_header_view layout, whose root is a ConstraintLayout:
 * a background image, a header image, a divider, a bottom spacer, a subtitle and a title. inflate
 * produces the tree and bind resolves each id under the root in order, failing on the first one
 * that is absent.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;

public final class IdentityHeaderViewBinding implements ViewBinding {
  /**
   * The object passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final View divider;

  @NonNull
  public final Space headerBottomSpace;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private IdentityHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull View divider, @NonNull Space headerBottomSpace,
      @NonNull ImageView headerImage, @NonNull TextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.background = background;
    this.divider = divider;
    this.headerBottomSpace = headerBottomSpace;
    this.headerImage = headerImage;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the root is added to it by addView.
   */
  @NonNull
  public static IdentityHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's root rather than the parent; parent, if
    // given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.identity_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order matters for the message. With divider and title both missing, id stops at
    // R.id.divider, and that is the only name reported.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as a plain View, so any view class under this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header_bottom_space;
      Space headerBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomSpace == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs after all six lookups, so a missing child is reported before a root that is
      // not a ConstraintLayout.
      return new IdentityHeaderViewBinding((ConstraintLayout) rootView, background, divider,
          headerBottomSpace, headerImage, subtitle, title);
    }
    // Converts the numeric id into its package:type/entry name, so the NullPointerException
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
