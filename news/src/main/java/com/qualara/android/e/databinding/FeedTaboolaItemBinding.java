/*
 * Wraps a layout whose LinearLayout root has no children bound by id, so the binding holds only
 * that root. inflate builds the tree and hands it to bind, which wraps it after a null check.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualara.android.e.R;

public final class FeedTaboolaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FeedTaboolaItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedTaboolaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedTaboolaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView returns the new root instead of the parent,
    // and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.feed_taboola_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedTaboolaItemBinding bind(@NonNull View rootView) {
    // With no child lookups there is nothing else that would fail on a null root, so it is
    // rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new FeedTaboolaItemBinding((LinearLayout) rootView);
  }
}
