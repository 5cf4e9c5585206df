/*
 * Declares the data-binding holder for the item_player_subtitle layout: two required child views
 * and two bindable variables, a click listener and a TrackInfoBindingModel, whose setters the
 * concrete subclass supplies. The static inflate and bind methods go through ViewDataBinding and
 * DataBindingUtil, which pick the concrete class for the layout id, so callers only see this type.
 * Overloads without a component argument use DataBindingUtil's default component; the overloads
 * that take one are deprecated.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.binding.model.player.TrackInfoBindingModel;

public abstract class ItemPlayerSubtitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView exoCheck;

  @NonNull
  public final TextView exoText;

  /**
   * Written by setListener in the implementation. The getter only returns it, so assigning this
   * field directly would skip the rebind the setter requests.
   */
  @Bindable
  protected View.OnClickListener mListener;

  @Bindable
  protected TrackInfoBindingModel mModel;

  protected ItemPlayerSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView exoCheck, @NonNull TextView exoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exoCheck = exoCheck;
    this.exoText = exoText;
  }

  /**
   * ItemPlayerSubtitleBindingImpl stores the listener, marks it dirty and requests a rebind.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  /**
   * The implementation stores the model and marks the model bit, so the check icon and the text
   * are refreshed on the next binding pass.
   */
  public abstract void setModel(@Nullable TrackInfoBindingModel model);

  @Nullable
  public TrackInfoBindingModel getModel() {
    return mModel;
  }

  @NonNull
  public static ItemPlayerSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlayerSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and attachToRoot false, so the returned binding's root is not attached
    // anywhere.
    return ViewDataBinding.<ItemPlayerSubtitleBinding>inflateInternal(inflater, R.layout.item_player_subtitle, null, false, bindingComponent);
  }

  @NonNull
  public static ItemPlayerSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlayerSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, root must be the parent that receives the inflated view.
    return ViewDataBinding.<ItemPlayerSubtitleBinding>inflateInternal(inflater, R.layout.item_player_subtitle, root, attachToRoot, bindingComponent);
  }

  public static ItemPlayerSubtitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlayerSubtitleBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The base bind maps the layout id to a binding class. The cast assumes that class is this
    // type.
    return (ItemPlayerSubtitleBinding)bind(bindingComponent, view, R.layout.item_player_subtitle);
  }
}
