/*
 * Base binding for one show item. It exposes the item's root, image and title views as public
 * final fields and holds the WidgetItemUI variable. The subclass shows that variable's title and
 * image and hands taps to its onClick. inflate builds a tree from home_eshows_episode_item, and
 * bind wraps one already inflated from it; both use the default binding component.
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

public abstract class HomeEshowsEpisodeItemBinding extends ViewDataBinding {
  @NonNull
  public final com.santalu.aspectratioimageview.AspectRatioImageView episodeImage;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout episodeRoot;

  @NonNull
  public final android.widget.TextView episodeTitle;

  /**
   * Null until setCategorygriditem runs; until then the subclass writes null text and a null
   * image.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected HomeEshowsEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.santalu.aspectratioimageview.AspectRatioImageView episodeImage, androidx.constraintlayout.widget.ConstraintLayout episodeRoot, android.widget.TextView episodeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.episodeImage = episodeImage;
    this.episodeRoot = episodeRoot;
    this.episodeTitle = episodeTitle;
  }

  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static HomeEshowsEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot false keeps the new root out of root, which only supplies layout params.
    return ViewDataBinding.<HomeEshowsEpisodeItemBinding>inflateInternal(inflater, R.layout.home_eshows_episode_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HomeEshowsEpisodeItemBinding bind(@NonNull View view) {
    return (HomeEshowsEpisodeItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_eshows_episode_item);
  }
}
