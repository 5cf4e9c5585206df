/*
 * Binds the photo details grid layout: a ConstraintLayout root with an included transparent action
 * bar and a RecyclerView. bind checks the action bar first and wraps it in its own binding, then
 * finds the RecyclerView, and throws with the resource name of the first id it cannot find.
 * inflate creates the view tree without attaching and then defers to bind.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class FragmentPhotoDetailsGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included action bar layout, not the raw view; the views inside the include are
   * reached through it.
   */
  @NonNull
  public final ActionBarTransparentBinding photosActionBar;

  @NonNull
  public final RecyclerView rcvPhotoGrid;

  private FragmentPhotoDetailsGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarTransparentBinding photosActionBar,
      @NonNull RecyclerView rcvPhotoGrid) {
    this.rootView = rootView;
    this.photosActionBar = photosActionBar;
    this.rcvPhotoGrid = rcvPhotoGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoDetailsGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoDetailsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so attachToParent true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.fragment_photo_details_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoDetailsGridBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.photos_action_bar;
      View photosActionBar = ViewBindings.findChildViewById(rootView, id);
      if (photosActionBar == null) {
        break missingId;
      }
      // The include is wrapped as soon as its root is found, before the grid lookup.
      ActionBarTransparentBinding binding_photosActionBar = ActionBarTransparentBinding.bind(photosActionBar);

      id = R.id.rcv_photo_grid;
      RecyclerView rcvPhotoGrid = ViewBindings.findChildViewById(rootView, id);
      if (rcvPhotoGrid == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast assumes the layout root is a
      // ConstraintLayout.
      return new FragmentPhotoDetailsGridBinding((ConstraintLayout) rootView, binding_photosActionBar,
          rcvPhotoGrid);
    }
    // id holds the id of the lookup that returned null, either the action bar or the grid, and is
    // turned into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
