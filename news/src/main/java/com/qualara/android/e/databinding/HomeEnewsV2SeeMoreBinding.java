/*
 * Base binding for the see-more row layout. It holds the row's root and text views and the
 * WidgetItemUI variable, and it creates the concrete binding in one of two ways: by inflating the
 * layout, or by wrapping a view already inflated from it. Setting the variable is left to the
 * subclass, which stores the item in mCategorygriditem and schedules a rebind.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public abstract class HomeEnewsV2SeeMoreBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout seeMoreRoot;

  @NonNull
  public final android.widget.TextView seeMoreText;

  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected HomeEnewsV2SeeMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout seeMoreRoot, android.widget.TextView seeMoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seeMoreRoot = seeMoreRoot;
    this.seeMoreText = seeMoreText;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEnewsV2SeeMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the new root is not added to root, and root only supplies layout
    // params.
    return ViewDataBinding.<HomeEnewsV2SeeMoreBinding>inflateInternal(inflater, R.layout.home_enews_v2_see_more, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HomeEnewsV2SeeMoreBinding bind(@NonNull View view) {
    return (HomeEnewsV2SeeMoreBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_enews_v2_see_more);
  }
}
