/*
 * Wraps the home_eshows_pager_recycler layout, whose root is a RecyclerView, in a typed handle.
 * The inflate overloads create the view and hand it to bind. bind casts the root once and stores
 * it as both getRoot() and eshowsPagerRecycler, so the two always name the same view.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualara.android.e.R;

public final class HomeEshowsPagerRecyclerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView eshowsPagerRecycler;

  private HomeEshowsPagerRecyclerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView eshowsPagerRecycler) {
    this.rootView = rootView;
    this.eshowsPagerRecycler = eshowsPagerRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEshowsPagerRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEshowsPagerRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false so it returns the new view, not the parent. Adding
    // the view manually afterwards keeps that root for bind. A true flag with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.home_eshows_pager_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEshowsPagerRecyclerBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly. A non-RecyclerView root instead throws ClassCastException at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView eshowsPagerRecycler = (RecyclerView) rootView;

    return new HomeEshowsPagerRecyclerBinding((RecyclerView) rootView, eshowsPagerRecycler);
  }
}
