/*
 * Gives typed access to the views of the photos detail layout: a list, top and bottom gradient
 * views, an ad container and a transparent action bar include. inflate builds the tree and passes
 * its root to bind. bind looks up five IDs in order, wraps the include in
 * ActionBarTransparentBinding, and either returns the binding or throws for the first missing ID.
 * getRoot returns the top ConstraintLayout.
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

import com.github.fluidsonic.nestedrecyclerview.NestedRecyclerView;
import com.qualara.android.e.R;

public final class FragmentHomePhotosDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * topGradient and bottomGradient are held as plain Views, so any View subtype in the layout
   * satisfies the lookup.
   */
  @NonNull
  public final View bottomGradient;

  @NonNull
  public final ActionBarTransparentBinding photosActionBar;

  @NonNull
  public final NestedRecyclerView photosRecycler;

  @NonNull
  public final LinearLayout rootAdLayout;

  @NonNull
  public final View topGradient;

  /**
   * Private; bind is the only caller, so all fields come from successful lookups.
   */
  private FragmentHomePhotosDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomGradient, @NonNull ActionBarTransparentBinding photosActionBar,
      @NonNull NestedRecyclerView photosRecycler, @NonNull LinearLayout rootAdLayout,
      @NonNull View topGradient) {
    this.rootView = rootView;
    this.bottomGradient = bottomGradient;
    this.photosActionBar = photosActionBar;
    this.photosRecycler = photosRecycler;
    this.rootAdLayout = rootAdLayout;
    this.topGradient = topGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePhotosDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePhotosDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the next check adds the view to parent only when asked.
    View root = inflater.inflate(R.layout.fragment_home_photos_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePhotosDetailBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.bottom_gradient;
      View bottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.photos_action_bar;
      View photosActionBar = ViewBindings.findChildViewById(rootView, id);
      if (photosActionBar == null) {
        break missingId;
      }
      // Wraps the include right after it is found. A failure inside
      // ActionBarTransparentBinding.bind therefore surfaces before photos_recycler is looked up.
      ActionBarTransparentBinding binding_photosActionBar = ActionBarTransparentBinding.bind(photosActionBar);

      id = R.id.photos_recycler;
      NestedRecyclerView photosRecycler = ViewBindings.findChildViewById(rootView, id);
      if (photosRecycler == null) {
        break missingId;
      }

      id = R.id.root_ad_layout;
      LinearLayout rootAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootAdLayout == null) {
        break missingId;
      }

      id = R.id.top_gradient;
      View topGradient = ViewBindings.findChildViewById(rootView, id);
      if (topGradient == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new FragmentHomePhotosDetailBinding((ConstraintLayout) rootView, bottomGradient,
          binding_photosActionBar, photosRecycler, rootAdLayout, topGradient);
    }
    // For example, without top_gradient, every earlier check passes, id ends as R.id.top_gradient,
    // and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
