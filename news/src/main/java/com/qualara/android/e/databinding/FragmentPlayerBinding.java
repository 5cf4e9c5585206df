/*
 * Declares the data binding for the player layout: ten view fields, including an ExoPlayer
 * PlayerView, plus a bindable PlayerFragmentViewModel. The class is abstract and leaves
 * setViewModel to a subclass. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_player, which
 * return the concrete binding for that layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.qualara.android.e.R;
import com.qualara.android.e.viewmodel.PlayerFragmentViewModel;

public abstract class FragmentPlayerBinding extends ViewDataBinding {
  @NonNull
  public final TextView adHolder;

  @NonNull
  public final TextView adTime;

  @NonNull
  public final ConstraintLayout adTimeLayout;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final ImageView playerLoading;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RelativeLayout rootInnerLayout;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView rootPlayerLoading;

  @NonNull
  public final ImageButton volumeAd;

  /**
   * Read by getViewModel but assigned only by a subclass's setViewModel. It stays null until that
   * has been called.
   */
  @Bindable
  protected PlayerFragmentViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable objects this binding tracks for
   * change callbacks. The view arguments arrive already resolved and are stored as they are.
   */
  protected FragmentPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adHolder, TextView adTime, ConstraintLayout adTimeLayout, FrameLayout playerLayout,
      ImageView playerLoading, PlayerView playerView, RelativeLayout rootInnerLayout,
      FrameLayout rootLayout, ImageView rootPlayerLoading, ImageButton volumeAd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adHolder = adHolder;
    this.adTime = adTime;
    this.adTimeLayout = adTimeLayout;
    this.playerLayout = playerLayout;
    this.playerLoading = playerLoading;
    this.playerView = playerView;
    this.rootInnerLayout = rootInnerLayout;
    this.rootLayout = rootLayout;
    this.rootPlayerLoading = rootPlayerLoading;
    this.volumeAd = volumeAd;
  }

  /**
   * Implementations store the model and schedule a rebind; FragmentPlayerBindingImpl also marks a
   * dirty flag and notifies property listeners.
   */
  public abstract void setViewModel(@Nullable PlayerFragmentViewModel viewModel);

  @Nullable
  public PlayerFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the player layout, handles attachToRoot itself, and returns the
    // binding that belongs to that layout.
    return ViewDataBinding.<FragmentPlayerBinding>inflateInternal(inflater, R.layout.fragment_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which never attaches to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the inflated view is never attached.
    return ViewDataBinding.<FragmentPlayerBinding>inflateInternal(inflater, R.layout.fragment_player, null, false, component);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View view) {
    // Uses the default component, like the other overloads without one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object rather than a DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind returning the binding class registered for
    // R.layout.fragment_player.
    return (FragmentPlayerBinding)bind(component, view, R.layout.fragment_player);
  }
}
