/*
 * Wraps the item_vertical_gallery layout, a LinearLayout root with two ImageViews, a WebView and
 * two TextViews, in a holder with one final field per child. Inflating creates the tree without
 * attaching it, adds it to the parent on request, then calls bind. bind resolves the five ids in
 * order and throws a NullPointerException naming the first id it cannot find, so callers never get
 * a partly filled holder.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ItemVerticalGalleryBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView eNewsImageLoader;

  public final ImageView imgNews;

  public final WebView textWeb;

  public final TextView txtFooter;

  public final TextView txtTitle;

  private ItemVerticalGalleryBinding(LinearLayout rootView, ImageView eNewsImageLoader,
      ImageView imgNews, WebView textWeb, TextView txtFooter, TextView txtTitle) {
    this.rootView = rootView;
    this.eNewsImageLoader = eNewsImageLoader;
    this.imgNews = imgNews;
    this.textWeb = textWeb;
    this.txtFooter = txtFooter;
    this.txtTitle = txtTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemVerticalGalleryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemVerticalGalleryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root. If attachToParent is true with
    // a null parent, addView throws before binding.
    View root = inflater.inflate(R.layout.item_vertical_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemVerticalGalleryBinding bind(View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // Breaking out at any of the five checks skips the constructor and leaves id naming the view
    // that failed.
    missingId: {
      id = R.id.e_news_image_loader;
      ImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.img_news;
      ImageView imgNews = ViewBindings.findChildViewById(rootView, id);
      if (imgNews == null) {
        break missingId;
      }

      id = R.id.text_web;
      WebView textWeb = ViewBindings.findChildViewById(rootView, id);
      if (textWeb == null) {
        break missingId;
      }

      id = R.id.txt_footer;
      TextView txtFooter = ViewBindings.findChildViewById(rootView, id);
      if (txtFooter == null) {
        break missingId;
      }

      // This is the last lookup, so a break here means the other four views were all found.
      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException.
      return new ItemVerticalGalleryBinding((LinearLayout) rootView, eNewsImageLoader, imgNews,
          textWeb, txtFooter, txtTitle);
    }
    // For example, if both txt_footer and txt_title are missing, txt_footer is named because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
