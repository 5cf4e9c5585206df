/*
 * Wraps the item_news_details_text layout, whose root is a LinearLayout, and exposes three
 * ImageViews, a WebView and two FrameLayouts as final fields. A holder can only be built through
 * bind, which is called directly or from inflate. bind checks six ids in sequence and throws on
 * the first view it cannot find, so any holder it returns has every field non-null. The ids
 * text_web and e_news_image_loader also appear in other holders in this package, and each holder
 * resolves them against its own root.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ItemNewsDetailsTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView eNewsImageLoader;

  public final ImageView imgExpand;

  public final ImageView imgPlayBtn;

  public final WebView textWeb;

  /**
   * videoContainer and videoLayout are both FrameLayouts and differ only by their ids,
   * video_container and video_layout.
   */
  public final FrameLayout videoContainer;

  public final FrameLayout videoLayout;

  private ItemNewsDetailsTextBinding(LinearLayout rootView, ImageView eNewsImageLoader,
      ImageView imgExpand, ImageView imgPlayBtn, WebView textWeb, FrameLayout videoContainer,
      FrameLayout videoLayout) {
    this.rootView = rootView;
    this.eNewsImageLoader = eNewsImageLoader;
    this.imgExpand = imgExpand;
    this.imgPlayBtn = imgPlayBtn;
    this.textWeb = textWeb;
    this.videoContainer = videoContainer;
    this.videoLayout = videoLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemNewsDetailsTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemNewsDetailsTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and then adds the view manually. If attachToParent is true with a
    // null parent, addView throws NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.item_news_details_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNewsDetailsTextBinding bind(View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // The six lookups run in declaration order, and the first null breaks out with id naming that
    // view.
    missingId: {
      id = R.id.e_news_image_loader;
      ImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.img_expand;
      ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.img_play_btn;
      ImageView imgPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayBtn == null) {
        break missingId;
      }

      // The lookup is generic, so the result is cast on assignment. A non-WebView under text_web
      // throws ClassCastException rather than breaking out.
      id = R.id.text_web;
      WebView textWeb = ViewBindings.findChildViewById(rootView, id);
      if (textWeb == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new ItemNewsDetailsTextBinding((LinearLayout) rootView, eNewsImageLoader, imgExpand,
          imgPlayBtn, textWeb, videoContainer, videoLayout);
    }
    // Reached only through a break. For example, if img_play_btn and video_layout are both absent,
    // only img_play_btn is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
