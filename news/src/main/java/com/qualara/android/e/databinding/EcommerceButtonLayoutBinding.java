/*
 * Gives typed access to the four TextViews of the ecommerce_button_layout layout and its root
 * ConstraintLayout, so callers read or set the price texts and button label without repeated
 * lookups. Both inflate overloads end in bind, which looks up each required child in turn and
 * builds the holder only when all four exist. A missing child raises NullPointerException naming
 * its resource.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class EcommerceButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtBuyPrice;

  @NonNull
  public final TextView txtCurrentPrice;

  @NonNull
  public final TextView txtEommerceButton;

  @NonNull
  public final TextView txtOriginalPrice;

  private EcommerceButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txtBuyPrice, @NonNull TextView txtCurrentPrice,
      @NonNull TextView txtEommerceButton, @NonNull TextView txtOriginalPrice) {
    this.rootView = rootView;
    this.txtBuyPrice = txtBuyPrice;
    this.txtCurrentPrice = txtCurrentPrice;
    this.txtEommerceButton = txtEommerceButton;
    this.txtOriginalPrice = txtOriginalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcommerceButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcommerceButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the layout root itself, then added to
    // parent by hand when asked; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.ecommerce_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcommerceButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out with id still set to that view's ID,
    // e.g. a missing txt_current_price skips the last two lookups.
    missingId: {
      id = R.id.txt_buy_price;
      TextView txtBuyPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyPrice == null) {
        break missingId;
      }

      id = R.id.txt_current_price;
      TextView txtCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPrice == null) {
        break missingId;
      }

      id = R.id.txt_eommerce_button;
      TextView txtEommerceButton = ViewBindings.findChildViewById(rootView, id);
      if (txtEommerceButton == null) {
        break missingId;
      }

      id = R.id.txt_original_price;
      TextView txtOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtOriginalPrice == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new EcommerceButtonLayoutBinding((ConstraintLayout) rootView, txtBuyPrice,
          txtCurrentPrice, txtEommerceButton, txtOriginalPrice);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
