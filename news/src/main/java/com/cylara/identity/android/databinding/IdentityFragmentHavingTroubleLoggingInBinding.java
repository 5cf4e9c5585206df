/*
 * Inflates or binds the having-trouble-logging-in layout, rooted in a ScrollView, and exposes its
 * child views as final fields. Both inflate overloads end in bind. bind looks up seven children by
 * id in a fixed order and throws with the resource name of the first one missing. The eighth
 * field, scrollRoot, is not looked up: it is the root itself, so it and getRoot return the same
 * ScrollView.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityButton;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.OutlinedIdentityButton;

public final class IdentityFragmentHavingTroubleLoggingInBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final IdentityButton buttonLogInOneTimeCode;

  @NonNull
  public final OutlinedIdentityButton buttonLogInPassword;

  @NonNull
  public final TextView contactSupportLink;

  @NonNull
  public final IdentityHeaderView header;

  /**
   * Typed as plain View, like rightGuideline, so anything beyond View methods needs a cast by the
   * caller.
   */
  @NonNull
  public final View leftGuideline;

  @NonNull
  public final TextView or;

  @NonNull
  public final View rightGuideline;

  /**
   * Same object as rootView. It is not found by id, which is why bind has no null check for it.
   */
  @NonNull
  public final ScrollView scrollRoot;

  /**
   * Private, so every instance comes from bind with all seven lookups already checked.
   */
  private IdentityFragmentHavingTroubleLoggingInBinding(@NonNull ScrollView rootView,
      @NonNull IdentityButton buttonLogInOneTimeCode,
      @NonNull OutlinedIdentityButton buttonLogInPassword, @NonNull TextView contactSupportLink,
      @NonNull IdentityHeaderView header, @NonNull View leftGuideline, @NonNull TextView or,
      @NonNull View rightGuideline, @NonNull ScrollView scrollRoot) {
    this.rootView = rootView;
    this.buttonLogInOneTimeCode = buttonLogInOneTimeCode;
    this.buttonLogInPassword = buttonLogInPassword;
    this.contactSupportLink = contactSupportLink;
    this.header = header;
    this.leftGuideline = leftGuideline;
    this.or = or;
    this.rightGuideline = rightGuideline;
    this.scrollRoot = scrollRoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentHavingTroubleLoggingInBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root comes back detached, and no layout params are built for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentHavingTroubleLoggingInBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the inflated root rather than the parent,
    // and that root is what bind must receive.
    View root = inflater.inflate(R.layout.identity_fragment_having_trouble_logging_in, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this line
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentHavingTroubleLoggingInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // id is set before each lookup, so a break leaves it naming the view just checked. Reordering
    // the lookups changes which id is reported when more than one is missing.
    missingId: {
      id = R.id.button_log_in_one_time_code;
      IdentityButton buttonLogInOneTimeCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogInOneTimeCode == null) {
        break missingId;
      }

      id = R.id.button_log_in_password;
      OutlinedIdentityButton buttonLogInPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogInPassword == null) {
        break missingId;
      }

      id = R.id.contact_support_link;
      TextView contactSupportLink = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportLink == null) {
        break missingId;
      }

      id = R.id.header;
      IdentityHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      View leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      View rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // Both this cast and the one below use the same rootView. If it is not a ScrollView, this
      // line throws ClassCastException before the constructor runs.
      ScrollView scrollRoot = (ScrollView) rootView;

      return new IdentityFragmentHavingTroubleLoggingInBinding((ScrollView) rootView,
          buttonLogInOneTimeCode, buttonLogInPassword, contactSupportLink, header, leftGuideline,
          or, rightGuideline, scrollRoot);
    }
    // Example: if button_log_in_one_time_code is found but button_log_in_password is not, id holds
    // R.id.button_log_in_password. The message then ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
