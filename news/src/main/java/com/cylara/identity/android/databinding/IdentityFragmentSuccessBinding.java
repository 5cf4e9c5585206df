/*
 * Wraps the success screen layout, whose root is a ConstraintLayout, in an object that exposes its
 * eight child views as final fields. The inflate overloads inflate that layout and delegate to
 * bind. bind fetches each child by id in field order and either builds the binding or throws a
 * NullPointerException that names the first absent id. Beyond the references set once in the
 * private constructor, nothing here holds state.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityButton;
import com.cylara.identity.android.view.IdentityLink;
import com.cylara.identity.android.view.SuccessScreenExternalLinkView;

public final class IdentityFragmentSuccessBinding implements ViewBinding {
  /**
   * Returned by getRoot with its type narrowed to ConstraintLayout, so callers can use
   * constraint-specific API without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageButton closeButtonSuccess;

  @NonNull
  public final IdentityButton exploreButton;

  @NonNull
  public final SuccessScreenExternalLinkView externalLinkView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final IdentityLink whatsIncludedTv;

  /**
   * Reachable only from bind, which passes views it has already checked for null. It stores them
   * unchanged.
   */
  private IdentityFragmentSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull ImageButton closeButtonSuccess,
      @NonNull IdentityButton exploreButton,
      @NonNull SuccessScreenExternalLinkView externalLinkView, @NonNull ImageView logo,
      @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull IdentityLink whatsIncludedTv) {
    this.rootView = rootView;
    this.background = background;
    this.closeButtonSuccess = closeButtonSuccess;
    this.exploreButton = exploreButton;
    this.externalLinkView = externalLinkView;
    this.logo = logo;
    this.subtitle = subtitle;
    this.title = title;
    this.whatsIncludedTv = whatsIncludedTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs the root's LayoutParams during inflation. Attaching happens through
   * addView, and only when attachToParent is true. A true flag with a null parent throws
   * NullPointerException before bind is reached.
   */
  @NonNull
  public static IdentityFragmentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.identity_fragment_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters only for reporting: with logo and title both absent, the exception names logo,
   * because it is checked first.
   */
  @NonNull
  public static IdentityFragmentSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.close_button_success;
      ImageButton closeButtonSuccess = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonSuccess == null) {
        break missingId;
      }

      id = R.id.explore_button;
      IdentityButton exploreButton = ViewBindings.findChildViewById(rootView, id);
      if (exploreButton == null) {
        break missingId;
      }

      id = R.id.external_link_view;
      SuccessScreenExternalLinkView externalLinkView = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkView == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.whats_included_tv;
      IdentityLink whatsIncludedTv = ViewBindings.findChildViewById(rootView, id);
      if (whatsIncludedTv == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed. A tree whose root is not a
      // ConstraintLayout therefore fails here with ClassCastException.
      return new IdentityFragmentSuccessBinding((ConstraintLayout) rootView, background,
          closeButtonSuccess, exploreButton, externalLinkView, logo, subtitle, title, whatsIncludedTv);
    }
    // getResourceName turns the int id into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
