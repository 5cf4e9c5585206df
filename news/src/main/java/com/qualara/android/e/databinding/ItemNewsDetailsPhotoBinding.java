/*
 * Gives typed access to the views of the item_news_details_photo layout. inflate inflates it and
 * passes the root to bind. bind finds two ImageViews, a WebView and a TextView by id, in field
 * order, and throws a NullPointerException naming the first one absent. The object keeps only
 * those references and the root LinearLayout.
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

public final class ItemNewsDetailsPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView eNewsImageLoader;

  @NonNull
  public final ImageView imgNews;

  @NonNull
  public final WebView textWeb;

  @NonNull
  public final TextView txtFooter;

  private ItemNewsDetailsPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView eNewsImageLoader, @NonNull ImageView imgNews, @NonNull WebView textWeb,
      @NonNull TextView txtFooter) {
    this.rootView = rootView;
    this.eNewsImageLoader = eNewsImageLoader;
    this.imgNews = imgNews;
    this.textWeb = textWeb;
    this.txtFooter = txtFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsDetailsPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsDetailsPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added afterwards when asked, so a given parent
    // still sets layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_news_details_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsDetailsPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its search, so a break leaves id pointing at the missing view.
    // For example, if only txt_footer is absent, the three earlier lookups succeed and the message
    // names txt_footer.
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

      // The cast requires the layout's root element to be a LinearLayout.
      return new ItemNewsDetailsPhotoBinding((LinearLayout) rootView, eNewsImageLoader, imgNews,
          textWeb, txtFooter);
    }
    // The resource name is the full package:id/entry form, so the error identifies exactly which
    // id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
