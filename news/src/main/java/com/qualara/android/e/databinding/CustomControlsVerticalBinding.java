/*
 * Abstract data-binding holder for the custom_controls_vertical layout, exposing its ten views
 * (two ConstraintLayouts, play, pause and caption buttons, position texts, time bar, play/pause
 * container and title) as final fields. It declares no bindable variable, so it only gives typed
 * access to the views. Every inflate and bind overload reaches ViewDataBinding.inflateInternal or
 * bind with the custom_controls_vertical layout ID. The overloads without a component substitute
 * DataBindingUtil's default one.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.qualara.android.e.R;

public abstract class CustomControlsVerticalBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout customBottom;

  @NonNull
  public final ConstraintLayout customControlsVertical;

  @NonNull
  public final ImageButton exoCc;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final TextView exoPositionRemaining;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final RelativeLayout playPauseRoot;

  @NonNull
  public final TextView videoTitle;

  /**
   * Views arrive already resolved by CustomControlsVerticalBindingImpl, which passes 0 for
   * _localFieldCount because nothing in this layout is observed.
   */
  protected CustomControlsVerticalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout customBottom, ConstraintLayout customControlsVertical,
      ImageButton exoCc, ImageButton exoPause, ImageButton exoPlay, TextView exoPosition,
      TextView exoPositionRemaining, DefaultTimeBar exoProgress, RelativeLayout playPauseRoot,
      TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customBottom = customBottom;
    this.customControlsVertical = customControlsVertical;
    this.exoCc = exoCc;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoPositionRemaining = exoPositionRemaining;
    this.exoProgress = exoProgress;
    this.playPauseRoot = playPauseRoot;
    this.videoTitle = videoTitle;
  }

  @NonNull
  public static CustomControlsVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomControlsVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding the library maps to custom_controls_vertical, cast to this type; with
    // attachToRoot true the view is added to root.
    return ViewDataBinding.<CustomControlsVerticalBinding>inflateInternal(inflater, R.layout.custom_controls_vertical, root, attachToRoot, component);
  }

  @NonNull
  public static CustomControlsVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomControlsVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false, so the root comes back detached without parent layout params.
    return ViewDataBinding.<CustomControlsVerticalBinding>inflateInternal(inflater, R.layout.custom_controls_vertical, null, false, component);
  }

  public static CustomControlsVerticalBinding bind(@NonNull View view) {
    // Returns the binding already stored on view or creates one; view must be the root of
    // custom_controls_vertical.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomControlsVerticalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view was inflated from custom_controls_vertical.
    return (CustomControlsVerticalBinding)bind(component, view, R.layout.custom_controls_vertical);
  }
}
