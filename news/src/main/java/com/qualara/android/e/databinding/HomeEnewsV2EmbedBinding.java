/*
 * Declares the data-binding type for the home_enews_v2_embed layout, exposing an ad LinearLayout
 * and a MyWebView and holding a bindable WidgetItemUI in mCategorygriditem. Every inflate and bind
 * overload passes this layout's ID to the data-binding runtime, which constructs the concrete
 * subclass. That subclass implements setCategorygriditem and feeds the item's ad and embed data
 * into the two views.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;
import com.qualara.android.e.view.MyWebView;

public abstract class HomeEnewsV2EmbedBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final MyWebView webview;

  /**
   * Stored by the subclass setter and returned by getCategorygriditem; it stays null until a value
   * is set.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected HomeEnewsV2EmbedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLayout, MyWebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.webview = webview;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEnewsV2EmbedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component; callers needing a specific component use the
    // deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2EmbedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeEnewsV2EmbedBinding>inflateInternal(inflater, R.layout.home_enews_v2_embed, root, attachToRoot, component);
  }

  @NonNull
  public static HomeEnewsV2EmbedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2EmbedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and the caller must add it
    // to a container.
    return ViewDataBinding.<HomeEnewsV2EmbedBinding>inflateInternal(inflater, R.layout.home_enews_v2_embed, null, false, component);
  }

  @NonNull
  public static HomeEnewsV2EmbedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2EmbedBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime returns a generic binding for this layout ID, which is cast here to this type.
    return (HomeEnewsV2EmbedBinding)bind(component, view, R.layout.home_enews_v2_embed);
  }
}
