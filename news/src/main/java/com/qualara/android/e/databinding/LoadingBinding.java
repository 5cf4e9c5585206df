/*
 * Gives typed access to the loading layout, a ConstraintLayout root holding one ImageView. inflate
 * builds it detached, attaches it when asked, and passes it to bind. bind looks the image up by id
 * and throws with the id's resource name if it is absent.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class LoadingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView eNewsProgressLoader;

  private LoadingBinding(ConstraintLayout rootView, ImageView eNewsProgressLoader) {
    this.rootView = rootView;
    this.eNewsProgressLoader = eNewsProgressLoader;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached keeps the returned view the layout root. A non-null parent only supplies
    // layout params until addView.
    View root = inflater.inflate(R.layout.loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingBinding bind(View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.e_news_progress_loader;
      ImageView eNewsProgressLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsProgressLoader == null) {
        break missingId;
      }

      // Reached only when the image view was found. The root is cast to ConstraintLayout without a
      // check.
      return new LoadingBinding((ConstraintLayout) rootView, eNewsProgressLoader);
    }
    // There is a single lookup, so the reported id is always e_news_progress_loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
