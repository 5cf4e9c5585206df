/*
 * Gives typed access to the views of the item_ecommerce layout. inflate inflates the layout and
 * passes the root to bind. bind looks up each of the five required child views by id and throws a
 * NullPointerException naming the first one that is absent. The resulting object only holds those
 * references and the root LinearLayout, with no listeners or state of its own.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ItemEcommerceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView eNewsImageLoader;

  @NonNull
  public final LinearLayout ecommRootLl;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final WebView textWeb;

  @NonNull
  public final TextView txtTitle;

  private ItemEcommerceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView eNewsImageLoader, @NonNull LinearLayout ecommRootLl,
      @NonNull ImageView imgProduct, @NonNull WebView textWeb, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.eNewsImageLoader = eNewsImageLoader;
    this.ecommRootLl = ecommRootLl;
    this.imgProduct = imgProduct;
    this.textWeb = textWeb;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEcommerceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEcommerceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so a given parent still
    // supplies the root's layout params. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ecommerce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEcommerceBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out leaves id naming the view that was not
    // found. Lookups run in field order and only the first absence is reported. For example, if
    // img_product is absent, the loaders before it succeed, id holds R.id.img_product, and the
    // message names it.
    missingId: {
      id = R.id.e_news_image_loader;
      ImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.ecomm_root_ll;
      LinearLayout ecommRootLl = ViewBindings.findChildViewById(rootView, id);
      if (ecommRootLl == null) {
        break missingId;
      }

      id = R.id.img_product;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.text_web;
      WebView textWeb = ViewBindings.findChildViewById(rootView, id);
      if (textWeb == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ItemEcommerceBinding((LinearLayout) rootView, eNewsImageLoader, ecommRootLl,
          imgProduct, textWeb, txtTitle);
    }
    // getResourceName returns the full package:type/entry form, so a missing txt_title gives a
    // message ending in id/txt_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
