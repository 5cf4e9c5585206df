/*
 * Binds the explore_my_news_item layout, whose ConstraintLayout root holds two
 * AspectRatioImageView children and one TextView. bind checks e_news_image_loader, then
 * explore_my_news_image_view, then explore_my_news_tv. It keeps the current id in a local so that
 * the first absent view is named in the thrown NullPointerException. The inflate overloads differ
 * only in whether a parent supplies layout params and receives the new root.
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
import com.santalu.aspectratioimageview.AspectRatioImageView;

public final class ExploreMyNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final AspectRatioImageView exploreMyNewsImageView;

  @NonNull
  public final TextView exploreMyNewsTv;

  /**
   * Private; instances come only through bind, after all three lookups succeed.
   */
  private ExploreMyNewsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioImageView eNewsImageLoader,
      @NonNull AspectRatioImageView exploreMyNewsImageView, @NonNull TextView exploreMyNewsTv) {
    this.rootView = rootView;
    this.eNewsImageLoader = eNewsImageLoader;
    this.exploreMyNewsImageView = exploreMyNewsImageView;
    this.exploreMyNewsTv = exploreMyNewsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreMyNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExploreMyNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below means the binding always wraps the inflated root, not
    // the parent, even when attaching.
    View root = inflater.inflate(R.layout.explore_my_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreMyNewsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.e_news_image_loader;
      AspectRatioImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.explore_my_news_image_view;
      AspectRatioImageView exploreMyNewsImageView = ViewBindings.findChildViewById(rootView, id);
      if (exploreMyNewsImageView == null) {
        break missingId;
      }

      id = R.id.explore_my_news_tv;
      TextView exploreMyNewsTv = ViewBindings.findChildViewById(rootView, id);
      if (exploreMyNewsTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ExploreMyNewsItemBinding((ConstraintLayout) rootView, eNewsImageLoader,
          exploreMyNewsImageView, exploreMyNewsTv);
    }
    // Only reached via a break, when id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
