/*
 * Gives typed access to the item_photo_grid layout: a RelativeLayout root with two
 * AspectRatioImageView children from the santalu library. inflate builds the tree detached and
 * optionally adds it to the parent. bind then resolves both children by id and throws with the
 * resource name of the first one not found.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;
import com.santalu.aspectratioimageview.AspectRatioImageView;

public final class ItemPhotoGridBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AspectRatioImageView eNewsImageLoader;

  public final AspectRatioImageView imgPhotoGrid;

  private ItemPhotoGridBinding(RelativeLayout rootView, AspectRatioImageView eNewsImageLoader,
      AspectRatioImageView imgPhotoGrid) {
    this.rootView = rootView;
    this.eNewsImageLoader = eNewsImageLoader;
    this.imgPhotoGrid = imgPhotoGrid;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemPhotoGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPhotoGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view the layout root. Attaching happens only on request, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_photo_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPhotoGridBinding bind(View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.e_news_image_loader;
      // findChildViewById is generic, so the result is cast on assignment. A plain ImageView under
      // this id would fail here with ClassCastException.
      AspectRatioImageView eNewsImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (eNewsImageLoader == null) {
        break missingId;
      }

      id = R.id.img_photo_grid;
      AspectRatioImageView imgPhotoGrid = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoGrid == null) {
        break missingId;
      }

      // Reached only when both image views exist. The root must be a RelativeLayout for this cast
      // to succeed.
      return new ItemPhotoGridBinding((RelativeLayout) rootView, eNewsImageLoader, imgPhotoGrid);
    }
    // id is still the one whose lookup returned null: e_news_image_loader if the first lookup
    // failed, otherwise img_photo_grid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
