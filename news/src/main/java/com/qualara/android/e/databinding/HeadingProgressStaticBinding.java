/*
 * Declares the data-binding surface for the heading_progress_static layout: two heading TextViews
 * inside a HorizontalScrollView root, plus one bindable WidgetItemUI variable. Inflation and
 * binding go through ViewDataBinding by layout id, which supplies the concrete subclass. That
 * subclass implements setCategorygriditem and pushes the item into the views. This class holds
 * only the view references and the current item.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public abstract class HeadingProgressStaticBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstWord;

  @NonNull
  public final HorizontalScrollView headingRoot;

  @NonNull
  public final TextView secondWord;

  /**
   * Holds the item last passed to the subclass's setCategorygriditem and is what the getter
   * returns. It stays null until an item is set.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected HeadingProgressStaticBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView firstWord, HorizontalScrollView headingRoot,
      TextView secondWord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstWord = firstWord;
    this.headingRoot = headingRoot;
    this.secondWord = secondWord;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HeadingProgressStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless the app registered
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HeadingProgressStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HeadingProgressStaticBinding>inflateInternal(inflater, R.layout.heading_progress_static, root, attachToRoot, component);
  }

  @NonNull
  public static HeadingProgressStaticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HeadingProgressStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the overload above, but with no parent and no attaching, so the inflated root
    // gets no layout params from a container.
    return ViewDataBinding.<HeadingProgressStaticBinding>inflateInternal(inflater, R.layout.heading_progress_static, null, false, component);
  }

  @NonNull
  public static HeadingProgressStaticBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HeadingProgressStaticBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind resolves the binding for this layout id; this overload only
    // narrows the result with a cast.
    return (HeadingProgressStaticBinding)bind(component, view, R.layout.heading_progress_static);
  }
}
