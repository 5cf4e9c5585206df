/*
 * Declares the typed view holder for the home_enews_v2_hero layout. It exposes that layout's views
 * as public final fields and holds a bindable WidgetItemUI item, while the concrete subclass
 * supplies setCategorygriditem and the binding pass. Callers get an instance in one of two ways:
 * inflate builds a new view tree from R.layout.home_enews_v2_hero, and bind wraps a view already
 * inflated from that layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take an explicit
 * component.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public abstract class HomeEnewsV2HeroBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final TextView heroAuthor;

  @NonNull
  public final AspectRatioImageView heroImage;

  @NonNull
  public final LinearLayout heroImageDetails;

  @NonNull
  public final ConstraintLayout heroRoot;

  @NonNull
  public final TextView heroTime;

  @NonNull
  public final LinearLayout heroTitleLayout;

  /**
   * Item currently shown. It is written by the subclass setter, which also marks it dirty so the
   * next binding pass reads it.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected HomeEnewsV2HeroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLayout, AspectRatioImageView eNewsImageLoader, TextView heroAuthor,
      AspectRatioImageView heroImage, LinearLayout heroImageDetails, ConstraintLayout heroRoot,
      TextView heroTime, LinearLayout heroTitleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.eNewsImageLoader = eNewsImageLoader;
    this.heroAuthor = heroAuthor;
    this.heroImage = heroImage;
    this.heroImageDetails = heroImageDetails;
    this.heroRoot = heroRoot;
    this.heroTime = heroTime;
    this.heroTitleLayout = heroTitleLayout;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  /**
   * root supplies layout parameters and, when attachToRoot is true, also receives the inflated
   * tree, as with LayoutInflater.inflate.
   */
  @NonNull
  public static HomeEnewsV2HeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2HeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeEnewsV2HeroBinding>inflateInternal(inflater, R.layout.home_enews_v2_hero, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent container, so the returned tree is detached and takes no layout
   * parameters from a parent.
   */
  @NonNull
  public static HomeEnewsV2HeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2HeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeEnewsV2HeroBinding>inflateInternal(inflater, R.layout.home_enews_v2_hero, null, false, component);
  }

  public static HomeEnewsV2HeroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects view to be the root of a home_enews_v2_hero layout, because the lookup is keyed by
   * that layout id before the cast.
   */
  @Deprecated
  public static HomeEnewsV2HeroBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeEnewsV2HeroBinding)bind(component, view, R.layout.home_enews_v2_hero);
  }
}
