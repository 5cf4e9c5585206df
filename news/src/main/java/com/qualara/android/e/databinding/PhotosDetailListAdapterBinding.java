/*
 * Declares the typed binding for the photos_detail_list_adapter layout: fifteen final view
 * references, covering the full image, gradient, title, sponsor text, caption WebView, share
 * layout and its icons, plus the WidgetItemUI bound as categorygriditem. Static inflate and bind
 * methods create an instance from an inflater or from an existing view. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones,
 * which take it as Object. The concrete subclass passes the views to the constructor and
 * implements setCategorygriditem.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualara.android.e.R;
import com.qualara.android.e.uimodel.WidgetItemUI;

public abstract class PhotosDetailListAdapterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView copySharePhoto;

  /**
   * Takes no binding expression; the subclass only keeps a reference, found by id rather than by
   * tag.
   */
  @NonNull
  public final ImageView eNewsImageLoader;

  @NonNull
  public final ImageView facebookSharePhoto;

  @NonNull
  public final ImageView generalSharePhoto;

  @NonNull
  public final ImageView imageFull;

  @NonNull
  public final View imageGradient;

  @NonNull
  public final View outerCircle;

  @NonNull
  public final RelativeLayout photoDetailLayout;

  @NonNull
  public final NestedScrollView photoDetailNestedScroll;

  @NonNull
  public final TextView photoListSponsor;

  /**
   * A WebView, not a TextView, so the caption reaches it through a binding adapter instead of
   * setText.
   */
  @NonNull
  public final WebView photoListText;

  @NonNull
  public final TextView photoListTitle;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView tapForMoreText;

  @NonNull
  public final ImageView twitterSharePhoto;

  /**
   * Last item set, or null; the subclass's click handlers read it at click time, so a click after
   * a new item is set acts on the new one.
   */
  @Bindable
  protected WidgetItemUI mCategorygriditem;

  protected PhotosDetailListAdapterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView copySharePhoto, ImageView eNewsImageLoader,
      ImageView facebookSharePhoto, ImageView generalSharePhoto, ImageView imageFull,
      View imageGradient, View outerCircle, RelativeLayout photoDetailLayout,
      NestedScrollView photoDetailNestedScroll, TextView photoListSponsor, WebView photoListText,
      TextView photoListTitle, LinearLayout shareLayout, TextView tapForMoreText,
      ImageView twitterSharePhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copySharePhoto = copySharePhoto;
    this.eNewsImageLoader = eNewsImageLoader;
    this.facebookSharePhoto = facebookSharePhoto;
    this.generalSharePhoto = generalSharePhoto;
    this.imageFull = imageFull;
    this.imageGradient = imageGradient;
    this.outerCircle = outerCircle;
    this.photoDetailLayout = photoDetailLayout;
    this.photoDetailNestedScroll = photoDetailNestedScroll;
    this.photoListSponsor = photoListSponsor;
    this.photoListText = photoListText;
    this.photoListTitle = photoListTitle;
    this.shareLayout = shareLayout;
    this.tapForMoreText = tapForMoreText;
    this.twitterSharePhoto = twitterSharePhoto;
  }

  /**
   * The concrete binding stores the item and schedules a rebind; null is accepted and leaves the
   * views at their default values.
   */
  public abstract void setCategorygriditem(@Nullable WidgetItemUI categorygriditem);

  @Nullable
  public WidgetItemUI getCategorygriditem() {
    return mCategorygriditem;
  }

  @NonNull
  public static PhotosDetailListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated views are added to root, as LayoutInflater does; with
    // false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   **/
  @NonNull
  @Deprecated
  public static PhotosDetailListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.photos_detail_list_adapter and builds the binding over the views found in
    // it.
    return ViewDataBinding.<PhotosDetailListAdapterBinding>inflateInternal(inflater, R.layout.photos_detail_list_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static PhotosDetailListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is involved: the layout is inflated detached, with root null and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   **/
  @NonNull
  @Deprecated
  public static PhotosDetailListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PhotosDetailListAdapterBinding>inflateInternal(inflater, R.layout.photos_detail_list_adapter, null, false, component);
  }

  @NonNull
  public static PhotosDetailListAdapterBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   **/
  @NonNull
  @Deprecated
  public static PhotosDetailListAdapterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from photos_detail_list_adapter, because the lookup
    // is keyed by that layout id.
    return (PhotosDetailListAdapterBinding)bind(component, view, R.layout.photos_detail_list_adapter);
  }
}
