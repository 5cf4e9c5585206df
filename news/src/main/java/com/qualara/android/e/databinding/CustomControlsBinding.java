/*
 * Abstract data-binding holder for the custom_controls player layout: it exposes the nine controls
 * (container, image buttons, position text and time bar) as final fields, plus a bindable
 * PlayerFragmentViewModel. Applying the view model to views and wiring clicks is left to the
 * concrete class that implements setViewModel. Every inflate and bind overload routes into
 * ViewDataBinding.inflateInternal or bind with the custom_controls layout ID. The overloads
 * without a component use the default one from DataBindingUtil.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.qualara.android.e.R;
import com.qualara.android.e.viewmodel.PlayerFragmentViewModel;

public abstract class CustomControlsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout customControls;

  @NonNull
  public final ImageButton exoFullscreen;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPip;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoSubtitle;

  @NonNull
  public final ImageButton exoVolume;

  /**
   * Current view model; getViewModel returns it, and CustomControlsBindingImpl writes it in
   * setViewModel and reads it in executeBindings and its click callback.
   */
  @Bindable
  protected PlayerFragmentViewModel mViewModel;

  /**
   * _localFieldCount is how many observable objects the binding can track;
   * CustomControlsBindingImpl passes 1, for the view model's player control model.
   */
  protected CustomControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout customControls, ImageButton exoFullscreen, ImageButton exoPause,
      ImageButton exoPip, ImageButton exoPlay, TextView exoPosition, DefaultTimeBar exoProgress,
      ImageButton exoSubtitle, ImageButton exoVolume) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customControls = customControls;
    this.exoFullscreen = exoFullscreen;
    this.exoPause = exoPause;
    this.exoPip = exoPip;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoSubtitle = exoSubtitle;
    this.exoVolume = exoVolume;
  }

  /**
   * Implementations store the view model and schedule a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable PlayerFragmentViewModel viewModel);

  @Nullable
  public PlayerFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CustomControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates custom_controls and returns the binding the library maps to that
    // layout, cast to this abstract type; with attachToRoot true the view is added to root.
    return ViewDataBinding.<CustomControlsBinding>inflateInternal(inflater, R.layout.custom_controls, root, attachToRoot, component);
  }

  @NonNull
  public static CustomControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false: the returned root is detached and gets no parent layout params.
    return ViewDataBinding.<CustomControlsBinding>inflateInternal(inflater, R.layout.custom_controls, null, false, component);
  }

  public static CustomControlsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomControlsBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already stored on view or creates one; view must be the root inflated
    // from custom_controls for the cast to hold.
    return (CustomControlsBinding)bind(component, view, R.layout.custom_controls);
  }
}
