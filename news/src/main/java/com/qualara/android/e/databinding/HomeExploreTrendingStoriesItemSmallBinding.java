/*
 * Declares the view handles and the bound WidgetItemUI for the small trending-stories item layout,
 * plus static factories for that layout. Calls without a component fall through to the deprecated
 * overloads with DataBindingUtil's default component. Those overloads inflate
 * R.layout.home_explore_trending_stories_item_small or bind a view that already exists. The
 * concrete subclass supplies the views through the protected constructor and implements
 * setCategorygriditem.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;
import com.santalu.aspectratioimageview.AspectRatioImageView;

public abstract class HomeExploreTrendingStoriesItemSmallBinding extends ViewDataBinding {
  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final ConstraintLayout exploreTrendingStoriesItem;

  @NonNull
  public final View exploreTrendingStoriesItemDivider;

  @NonNull
  public final ConstraintLayout exploreTrendingStoriesItemLayout;

  @NonNull
  public final TextView exploreTrendingStoriesItemNumber;

  @NonNull
  public final AspectRatioImageView exploreTrendingStoriesItemThumbnail;

  @NonNull
  public final TextView exploreTrendingStoriesItemTitle;

  /**
   * Set only through the subclass setter and returned unchanged by getCategorygriditem; it is null
   * until the first set.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected HomeExploreTrendingStoriesItemSmallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AspectRatioImageView eNewsImageLoader,
      ConstraintLayout exploreTrendingStoriesItem, View exploreTrendingStoriesItemDivider,
      ConstraintLayout exploreTrendingStoriesItemLayout, TextView exploreTrendingStoriesItemNumber,
      AspectRatioImageView exploreTrendingStoriesItemThumbnail,
      TextView exploreTrendingStoriesItemTitle) {
    // The concrete subclass passes 0 here, so the base class tracks no observable fields for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.eNewsImageLoader = eNewsImageLoader;
    this.exploreTrendingStoriesItem = exploreTrendingStoriesItem;
    this.exploreTrendingStoriesItemDivider = exploreTrendingStoriesItemDivider;
    this.exploreTrendingStoriesItemLayout = exploreTrendingStoriesItemLayout;
    this.exploreTrendingStoriesItemNumber = exploreTrendingStoriesItemNumber;
    this.exploreTrendingStoriesItemThumbnail = exploreTrendingStoriesItemThumbnail;
    this.exploreTrendingStoriesItemTitle = exploreTrendingStoriesItemTitle;
  }

  /**
   * The subclass implementation stores the item, sets dirty bit 0x1 and schedules a rebind. A null
   * item is accepted.
   */
  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeExploreTrendingStoriesItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeExploreTrendingStoriesItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, a non-null root still supplies layout params, but the view is
    // not added to it.
    return ViewDataBinding.<HomeExploreTrendingStoriesItemSmallBinding>inflateInternal(inflater, R.layout.home_explore_trending_stories_item_small, root, attachToRoot, component);
  }

  @NonNull
  public static HomeExploreTrendingStoriesItemSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeExploreTrendingStoriesItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller gets a detached root view without parent-derived
    // layout params.
    return ViewDataBinding.<HomeExploreTrendingStoriesItemSmallBinding>inflateInternal(inflater, R.layout.home_explore_trending_stories_item_small, null, false, component);
  }

  @NonNull
  public static HomeExploreTrendingStoriesItemSmallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeExploreTrendingStoriesItemSmallBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view's layout is this one, because the lookup is keyed by the
    // layout id.
    return (HomeExploreTrendingStoriesItemSmallBinding)bind(component, view, R.layout.home_explore_trending_stories_item_small);
  }
}
