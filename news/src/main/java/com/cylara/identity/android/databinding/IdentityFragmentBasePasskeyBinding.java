/*
 * Gives typed access to the views of the identity_fragment_base_passkey layout: a ScrollView root
 * with a header, an image, a primary LoadingStateButton and a secondary link TextView. The inflate
 * overloads end in bind, which finds the four children by id and reuses the root as scrollRoot. If
 * a child cannot be found, bind throws and names the first one missing.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentBasePasskeyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingStateButton buttonPrimary;

  @NonNull
  public final IdentityHeaderView header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final TextView secondaryLink;

  private IdentityFragmentBasePasskeyBinding(@NonNull ScrollView rootView,
      @NonNull LoadingStateButton buttonPrimary, @NonNull IdentityHeaderView header,
      @NonNull ImageView image, @NonNull ScrollView scrollRoot, @NonNull TextView secondaryLink) {
    this.rootView = rootView;
    this.buttonPrimary = buttonPrimary;
    this.header = header;
    this.image = image;
    this.scrollRoot = scrollRoot;
    this.secondaryLink = secondaryLink;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentBasePasskeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentBasePasskeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets the root's layout params come from it. attachToRoot is false
    // so the inflater hands back the root that bind needs, and parent must therefore be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.identity_fragment_base_passkey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentBasePasskeyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the order button_primary, header, image, secondary_link, and only the first
      // absent one is reported.
      id = R.id.button_primary;
      LoadingStateButton buttonPrimary = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrimary == null) {
        break missingId;
      }

      id = R.id.header;
      IdentityHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // scroll_root names the root view, so it is cast rather than searched for. This happens
      // before secondary_link is checked, so a root that is not a ScrollView throws
      // ClassCastException first.
      ScrollView scrollRoot = (ScrollView) rootView;

      id = R.id.secondary_link;
      TextView secondaryLink = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLink == null) {
        break missingId;
      }

      // The binding keeps the root twice: as the private rootView returned by getRoot, and as the
      // public scrollRoot.
      return new IdentityFragmentBasePasskeyBinding((ScrollView) rootView, buttonPrimary, header,
          image, scrollRoot, secondaryLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
