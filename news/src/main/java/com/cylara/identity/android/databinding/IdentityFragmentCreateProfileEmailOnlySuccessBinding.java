/*
 * Binds the identity_fragment_create_profile_email_only_success layout, whose root is an
 * IdentityConstraintLayout, to typed fields for seven child views. The inflate overloads create
 * the view tree and hand it to bind. bind finds each child by id, then either builds the binding
 * through the private constructor or throws an exception naming the first missing id.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentCreateProfileEmailOnlySuccessBinding implements ViewBinding {
  @NonNull
  private final IdentityConstraintLayout rootView;

  @NonNull
  public final LoadingStateButton buttonLogin;

  @NonNull
  public final TextView buttonMaybeLater;

  @NonNull
  public final ImageView close;

  /**
   * Held as a required field like the others, so the layout must give this guideline the
   * guideline_33 id or bind throws.
   */
  @NonNull
  public final Guideline guideline33;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private IdentityFragmentCreateProfileEmailOnlySuccessBinding(
      @NonNull IdentityConstraintLayout rootView, @NonNull LoadingStateButton buttonLogin,
      @NonNull TextView buttonMaybeLater, @NonNull ImageView close, @NonNull Guideline guideline33,
      @NonNull ImageView logo, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonMaybeLater = buttonMaybeLater;
    this.close = close;
    this.guideline33 = guideline33;
    this.logo = logo;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public IdentityConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentCreateProfileEmailOnlySuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, giving a standalone view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentCreateProfileEmailOnlySuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the new root itself. parent only
    // supplies layout params, and the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.identity_fragment_create_profile_email_only_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentCreateProfileEmailOnlySuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search so that, on break, it holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.button_login;
      LoadingStateButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_maybe_later;
      TextView buttonMaybeLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonMaybeLater == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.guideline_33;
      Guideline guideline33 = ViewBindings.findChildViewById(rootView, id);
      if (guideline33 == null) {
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

      // The root cast happens only after all seven lookups succeed; a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new IdentityFragmentCreateProfileEmailOnlySuccessBinding((IdentityConstraintLayout) rootView,
          buttonLogin, buttonMaybeLater, close, guideline33, logo, subtitle, title);
    }
    // The message carries the resource name rather than the raw integer. For example, a missing
    // close view reports its full package:id/close name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
