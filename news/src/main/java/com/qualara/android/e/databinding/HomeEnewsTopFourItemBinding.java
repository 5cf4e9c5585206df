/*
 * Gives typed access to the home_enews_top_four_item layout, whose ConstraintLayout root holds two
 * aspect-ratio images and a title LinearLayout. inflate creates the view tree and passes it to
 * bind, which looks up the three child IDs in order and builds the binding through the private
 * constructor. A missing child aborts binding with a NullPointerException carrying the resource
 * name of that ID.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;
import com.santalu.aspectratioimageview.AspectRatioImageView;

public final class HomeEnewsTopFourItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final AspectRatioImageView topFourImage;

  @NonNull
  public final ConstraintLayout topFourRoot;

  @NonNull
  public final LinearLayout topFourTitleLayout;

  private HomeEnewsTopFourItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioImageView eNewsImageLoader, @NonNull AspectRatioImageView topFourImage,
      @NonNull ConstraintLayout topFourRoot, @NonNull LinearLayout topFourTitleLayout) {
    this.rootView = rootView;
    this.eNewsImageLoader = eNewsImageLoader;
    this.topFourImage = topFourImage;
    this.topFourRoot = topFourRoot;
    this.topFourTitleLayout = topFourTitleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEnewsTopFourItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEnewsTopFourItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so a null parent combined with attachToParent
    // set to true fails in addView.
    View root = inflater.inflate(R.layout.home_enews_top_four_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEnewsTopFourItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.e_news_image_loader;
      AspectRatioImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.top_four_image;
      AspectRatioImageView topFourImage = ViewBindings.findChildViewById(rootView, id);
      if (topFourImage == null) {
        break missingId;
      }

      // topFourRoot is the root view itself rather than a looked-up child, so it can never be
      // reported missing and refers to the same object as rootView.
      ConstraintLayout topFourRoot = (ConstraintLayout) rootView;

      id = R.id.top_four_title_layout;
      LinearLayout topFourTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (topFourTitleLayout == null) {
        break missingId;
      }

      return new HomeEnewsTopFourItemBinding((ConstraintLayout) rootView, eNewsImageLoader,
          topFourImage, topFourRoot, topFourTitleLayout);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
