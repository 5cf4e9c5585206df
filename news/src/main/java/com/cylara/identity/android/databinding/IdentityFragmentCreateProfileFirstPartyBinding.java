/*
 * Binds the identity_fragment_create_profile_first_party layout to typed fields. The layout is a
 * ScrollView root holding an IdentityConstraintLayout whose id is root. inflate produces the tree
 * and calls bind, which looks up nine children in a fixed order, throws on the first missing one,
 * and otherwise passes them to the private constructor. The ScrollView appears twice, as getRoot's
 * rootView and as scrollRoot. The field named root is the inner layout, not what getRoot returns.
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
import com.cylara.identity.android.view.ConfigOptInsView;
import com.cylara.identity.android.view.EmailAuthenticationView;
import com.cylara.identity.android.view.FirstPartyDataInputView;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentCreateProfileFirstPartyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView alreadyHaveProfileTv;

  @NonNull
  public final LoadingStateButton buttonCreateProfile;

  @NonNull
  public final FirstPartyDataInputView dataInputFields;

  @NonNull
  public final EmailAuthenticationView emailAuthView;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final IdentityHeaderView header;

  @NonNull
  public final ConfigOptInsView optins;

  @NonNull
  public final TextView requiredLabelFirstParty;

  /**
   * Found by the id root among the descendants, so it is a different view from rootView and from
   * getRoot's result.
   */
  @NonNull
  public final IdentityConstraintLayout root;

  @NonNull
  public final ScrollView scrollRoot;

  /**
   * Private: instances come only from bind, so each field is a non-null view from the same tree.
   */
  private IdentityFragmentCreateProfileFirstPartyBinding(@NonNull ScrollView rootView,
      @NonNull TextView alreadyHaveProfileTv, @NonNull LoadingStateButton buttonCreateProfile,
      @NonNull FirstPartyDataInputView dataInputFields,
      @NonNull EmailAuthenticationView emailAuthView, @NonNull TextView errorTv,
      @NonNull IdentityHeaderView header, @NonNull ConfigOptInsView optins,
      @NonNull TextView requiredLabelFirstParty, @NonNull IdentityConstraintLayout root,
      @NonNull ScrollView scrollRoot) {
    this.rootView = rootView;
    this.alreadyHaveProfileTv = alreadyHaveProfileTv;
    this.buttonCreateProfile = buttonCreateProfile;
    this.dataInputFields = dataInputFields;
    this.emailAuthView = emailAuthView;
    this.errorTv = errorTv;
    this.header = header;
    this.optins = optins;
    this.requiredLabelFirstParty = requiredLabelFirstParty;
    this.root = root;
    this.scrollRoot = scrollRoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentCreateProfileFirstPartyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the new tree detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentCreateProfileFirstPartyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // This local root is the inflated ScrollView, not the root field. Attachment is never
    // delegated to the inflater, since that would make it return parent instead of the new view
    // that bind needs.
    View root = inflater.inflate(R.layout.identity_fragment_create_profile_first_party, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentCreateProfileFirstPartyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id just before each search is what lets the code after the block name the missing
    // view. A lookup added without that assignment would report the previous id.
    missingId: {
      id = R.id.already_have_profile_tv;
      TextView alreadyHaveProfileTv = ViewBindings.findChildViewById(rootView, id);
      if (alreadyHaveProfileTv == null) {
        break missingId;
      }

      id = R.id.button_create_profile;
      LoadingStateButton buttonCreateProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateProfile == null) {
        break missingId;
      }

      id = R.id.data_input_fields;
      FirstPartyDataInputView dataInputFields = ViewBindings.findChildViewById(rootView, id);
      if (dataInputFields == null) {
        break missingId;
      }

      id = R.id.email_auth_view;
      EmailAuthenticationView emailAuthView = ViewBindings.findChildViewById(rootView, id);
      if (emailAuthView == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.header;
      IdentityHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.optins;
      ConfigOptInsView optins = ViewBindings.findChildViewById(rootView, id);
      if (optins == null) {
        break missingId;
      }

      id = R.id.required_label_first_party;
      TextView requiredLabelFirstParty = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabelFirstParty == null) {
        break missingId;
      }

      id = R.id.root;
      IdentityConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Cast after all nine lookups, so a non-ScrollView root passes every id check and then fails
      // with ClassCastException.
      ScrollView scrollRoot = (ScrollView) rootView;

      // rootView is cast again here; it is the same object as scrollRoot.
      return new IdentityFragmentCreateProfileFirstPartyBinding((ScrollView) rootView,
          alreadyHaveProfileTv, buttonCreateProfile, dataInputFields, emailAuthView, errorTv,
          header, optins, requiredLabelFirstParty, root, scrollRoot);
    }
    // Only reached by breaking out of the block above; a successful bind returns from inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
