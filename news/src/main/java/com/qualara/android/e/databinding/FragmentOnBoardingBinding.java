/*
 * Binds the onboarding layout: a ScrollView root holding four TextViews and an ImageView. bind
 * resolves the five children by id in a fixed order and stops at the first one missing, throwing
 * with its resource name. The root itself is exposed twice, once through getRoot and once as the
 * public rootLayout field, and both refer to the same object.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class FragmentOnBoardingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView onBoardingDescription;

  @NonNull
  public final ImageView onBoardingImage;

  @NonNull
  public final TextView onBoardingSkip;

  @NonNull
  public final TextView onBoardingSubmit;

  @NonNull
  public final TextView onBoardingTitle;

  /**
   * Refers to the same ScrollView as rootView; it is filled from the root itself, not from a child
   * lookup.
   */
  @NonNull
  public final ScrollView rootLayout;

  private FragmentOnBoardingBinding(@NonNull ScrollView rootView,
      @NonNull TextView onBoardingDescription, @NonNull ImageView onBoardingImage,
      @NonNull TextView onBoardingSkip, @NonNull TextView onBoardingSubmit,
      @NonNull TextView onBoardingTitle, @NonNull ScrollView rootLayout) {
    this.rootView = rootView;
    this.onBoardingDescription = onBoardingDescription;
    this.onBoardingImage = onBoardingImage;
    this.onBoardingSkip = onBoardingSkip;
    this.onBoardingSubmit = onBoardingSubmit;
    this.onBoardingTitle = onBoardingTitle;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent by hand, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching. A null result breaks out to the error path below,
    // which names that id.
    missingId: {
      id = R.id.on_boarding_description;
      TextView onBoardingDescription = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingDescription == null) {
        break missingId;
      }

      id = R.id.on_boarding_image;
      ImageView onBoardingImage = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingImage == null) {
        break missingId;
      }

      id = R.id.on_boarding_skip;
      TextView onBoardingSkip = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingSkip == null) {
        break missingId;
      }

      id = R.id.on_boarding_submit;
      TextView onBoardingSubmit = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingSubmit == null) {
        break missingId;
      }

      id = R.id.on_boarding_title;
      TextView onBoardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingTitle == null) {
        break missingId;
      }

      // The root is not searched as a child, so no null check is needed here. The cast fails with
      // ClassCastException if the root is not a ScrollView.
      ScrollView rootLayout = (ScrollView) rootView;

      // Reached only after all five children were found. The root is passed twice, once as
      // rootView and once as rootLayout.
      return new FragmentOnBoardingBinding((ScrollView) rootView, onBoardingDescription,
          onBoardingImage, onBoardingSkip, onBoardingSubmit, onBoardingTitle, rootLayout);
    }
    // id still holds the id of the failed lookup. For example, if on_boarding_skip is absent, the
    // message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
