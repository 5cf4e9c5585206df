/*
 * Holds typed references to a pagination layout whose root is a ConstraintLayout holding a single
 * ImageView loader. The inflate overloads build the view tree and pass it to bind. bind looks the
 * loader up by id and throws if the layout lacks it, so a returned binding never holds a null
 * view.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class LoadingPaginationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView eNewsProgressLoader;

  private LoadingPaginationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView eNewsProgressLoader) {
    this.rootView = rootView;
    this.eNewsProgressLoader = eNewsProgressLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingPaginationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingPaginationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards still lets the parent supply layout
    // params. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.loading_pagination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingPaginationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.e_news_progress_loader;
      ImageView eNewsProgressLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsProgressLoader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LoadingPaginationBinding((ConstraintLayout) rootView, eNewsProgressLoader);
    }
    // id still holds the id whose lookup failed, so the message names the missing view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
