/*
 * Binds the cross-app account picker layout, which holds a RecyclerView and a single text label
 * inside a ConstraintLayout root. inflate creates the view tree and passes its root to bind. bind
 * resolves the list first, then the label, and builds the binding only if both exist; otherwise it
 * throws a NullPointerException naming the absent id.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;

public final class IdentityCrossAppAccountPickerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView multipleAccountsList;

  @NonNull
  public final TextView singleAccountLabel;

  /**
   * Private; bind is the only caller, so both fields are known to be non-null.
   */
  private IdentityCrossAppAccountPickerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView multipleAccountsList, @NonNull TextView singleAccountLabel) {
    this.rootView = rootView;
    this.multipleAccountsList = multipleAccountsList;
    this.singleAccountLabel = singleAccountLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityCrossAppAccountPickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityCrossAppAccountPickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Adding to it happens
    // below and only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.identity_cross_app_account_picker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityCrossAppAccountPickerViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.multiple_accounts_list;
      RecyclerView multipleAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (multipleAccountsList == null) {
        break missingId;
      }

      id = R.id.single_account_label;
      TextView singleAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (singleAccountLabel == null) {
        break missingId;
      }

      return new IdentityCrossAppAccountPickerViewBinding((ConstraintLayout) rootView,
          multipleAccountsList, singleAccountLabel);
    }
    // id still holds the failed lookup: R.id.multiple_accounts_list if the list is absent,
    // otherwise R.id.single_account_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
