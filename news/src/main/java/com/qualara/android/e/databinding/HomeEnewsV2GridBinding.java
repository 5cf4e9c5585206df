/*
 * Holds typed references to the views of the home_enews_v2_grid layout and the single WidgetItemUI
 * model bound to them. The views form two parallel sets, where names ending in 2 mirror the first
 * set: ad layout, thumbnail, title, image loader, container and inner LinearLayout. Construction
 * only stores the supplied views, while display logic lives in the subclass that implements
 * setCategorygriditem. The inflate and bind factories all pass the home_enews_v2_grid layout id to
 * ViewDataBinding. The overloads without a component delegate to the deprecated ones with the
 * default component.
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

public abstract class HomeEnewsV2GridBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final LinearLayout adLayout2;

  @NonNull
  public final AspectRatioImageView categoryGridArticleVideoThumbnail;

  @NonNull
  public final AspectRatioImageView categoryGridArticleVideoThumbnail2;

  @NonNull
  public final TextView categoryGridArticleVideoTitle;

  @NonNull
  public final TextView categoryGridArticleVideoTitle2;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader;

  @NonNull
  public final AspectRatioImageView eNewsImageLoader2;

  /**
   * These are the containers of the two sets. In the subclass each gets its own click listener,
   * and the second one's visibility follows the model.
   */
  @NonNull
  public final ConstraintLayout gridItem1;

  @NonNull
  public final ConstraintLayout gridItem2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * This one model feeds both sets. Each set's content comes from items nested inside it, not from
   * separate variables.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  /**
   * The views arrive in field order, with first-set and second-set views interleaved. Paired views
   * share a type, so swapping two arguments would compile and bind the wrong set.
   */
  protected HomeEnewsV2GridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLayout, LinearLayout adLayout2,
      AspectRatioImageView categoryGridArticleVideoThumbnail,
      AspectRatioImageView categoryGridArticleVideoThumbnail2, TextView categoryGridArticleVideoTitle,
      TextView categoryGridArticleVideoTitle2, AspectRatioImageView eNewsImageLoader,
      AspectRatioImageView eNewsImageLoader2, ConstraintLayout gridItem1,
      ConstraintLayout gridItem2, LinearLayout linearLayout, LinearLayout linearLayout2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.adLayout2 = adLayout2;
    this.categoryGridArticleVideoThumbnail = categoryGridArticleVideoThumbnail;
    this.categoryGridArticleVideoThumbnail2 = categoryGridArticleVideoThumbnail2;
    this.categoryGridArticleVideoTitle = categoryGridArticleVideoTitle;
    this.categoryGridArticleVideoTitle2 = categoryGridArticleVideoTitle2;
    this.eNewsImageLoader = eNewsImageLoader;
    this.eNewsImageLoader2 = eNewsImageLoader2;
    this.gridItem1 = gridItem1;
    this.gridItem2 = gridItem2;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
  }

  /**
   * The subclass records the value, marks it dirty and requests a rebind. Null is accepted, and
   * null values are then bound.
   */
  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEnewsV2GridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2GridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated row is added to root. The other inflate overloads
    // pass a null parent and do not attach.
    return ViewDataBinding.<HomeEnewsV2GridBinding>inflateInternal(inflater, R.layout.home_enews_v2_grid, root, attachToRoot, component);
  }

  @NonNull
  public static HomeEnewsV2GridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeEnewsV2GridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the XML root are not resolved against any container.
    return ViewDataBinding.<HomeEnewsV2GridBinding>inflateInternal(inflater, R.layout.home_enews_v2_grid, null, false, component);
  }

  public static HomeEnewsV2GridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeEnewsV2GridBinding bind(@NonNull View view, @Nullable Object component) {
    // This is for a view that is already inflated. The cast holds only if the view comes from this
    // layout.
    return (HomeEnewsV2GridBinding)bind(component, view, R.layout.home_enews_v2_grid);
  }
}
