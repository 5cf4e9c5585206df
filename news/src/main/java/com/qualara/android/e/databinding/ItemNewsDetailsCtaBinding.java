/*
 * Gives typed access to the views of the item_news_details_cta layout. inflate inflates the layout
 * and passes the root to bind. bind looks up six required child views one at a time and stops with
 * a NullPointerException at the first absent one. The root ConstraintLayout is exposed twice, as
 * getRoot() and as rootLayout. The object holds only these references and adds no behaviour.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;
import com.santalu.aspectratioimageview.AspectRatioImageView;

public final class ItemNewsDetailsCtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final RelativeLayout imageRoot;

  @NonNull
  public final AspectRatioImageView imgNews;

  @NonNull
  public final TextView missedText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView txtRelatedTitle;

  private ItemNewsDetailsCtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull AspectRatioImageView eNewsImageLoader,
      @NonNull RelativeLayout imageRoot, @NonNull AspectRatioImageView imgNews,
      @NonNull TextView missedText, @NonNull ConstraintLayout rootLayout, @NonNull View topDivider,
      @NonNull TextView txtRelatedTitle) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.eNewsImageLoader = eNewsImageLoader;
    this.imageRoot = imageRoot;
    this.imgNews = imgNews;
    this.missedText = missedText;
    this.rootLayout = rootLayout;
    this.topDivider = topDivider;
    this.txtRelatedTitle = txtRelatedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsDetailsCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsDetailsCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand afterwards, so the parent still provides
    // layout params. A true attachToParent with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.item_news_details_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsDetailsCtaBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so on failure it names the missing view. For example, if
    // bottom_divider, e_news_image_loader and image_root are found but img_news is not, id holds
    // R.id.img_news and the message names img_news.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.e_news_image_loader;
      AspectRatioImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.image_root;
      RelativeLayout imageRoot = ViewBindings.findChildViewById(rootView, id);
      if (imageRoot == null) {
        break missingId;
      }

      id = R.id.img_news;
      AspectRatioImageView imgNews = ViewBindings.findChildViewById(rootView, id);
      if (imgNews == null) {
        break missingId;
      }

      id = R.id.missed_text;
      TextView missedText = ViewBindings.findChildViewById(rootView, id);
      if (missedText == null) {
        break missingId;
      }

      // rootLayout is the root itself, cast rather than searched for, so it can never be the
      // missing view. It is always the same object that getRoot returns.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.top_divider;
      // The dividers are typed as plain View, so any view class with these ids passes the lookup.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.txt_related_title;
      TextView txtRelatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtRelatedTitle == null) {
        break missingId;
      }

      // Construction needs the layout's root element to be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ItemNewsDetailsCtaBinding((ConstraintLayout) rootView, bottomDivider,
          eNewsImageLoader, imageRoot, imgNews, missedText, rootLayout, topDivider,
          txtRelatedTitle);
    }
    // The message uses the full resource name, for example ending in id/txt_related_title when
    // that view is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
