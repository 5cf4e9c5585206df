/*
 * Binds one row of the cross-app account picker: two text views, an image view and a check box
 * inside a ConstraintLayout root. The row is built by inflate, which then calls bind, or by bind
 * on a view inflated elsewhere. bind resolves all four children before the private constructor
 * runs, so every public field is non-null once an instance exists.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;

public final class IdentityCrossAppAccountPickerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountEmail;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final ImageView brandLogo;

  @NonNull
  public final CheckBox checkbox;

  private IdentityCrossAppAccountPickerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountEmail, @NonNull TextView accountName, @NonNull ImageView brandLogo,
      @NonNull CheckBox checkbox) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountName = accountName;
    this.brandLogo = brandLogo;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityCrossAppAccountPickerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater creates no layout params for the row's root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityCrossAppAccountPickerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row root itself; attaching happens
    // afterwards only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.identity_cross_app_account_picker_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityCrossAppAccountPickerRowBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in the order email, name, logo, check box; if several are missing, only the
    // first in this order is named in the exception.
    missingId: {
      id = R.id.account_email;
      TextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.brand_logo;
      ImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
      if (brandLogo == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root must be a ConstraintLayout or the
      // cast throws.
      return new IdentityCrossAppAccountPickerRowBinding((ConstraintLayout) rootView, accountEmail,
          accountName, brandLogo, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
