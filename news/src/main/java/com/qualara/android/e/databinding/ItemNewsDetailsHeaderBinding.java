/*
 * Gives typed access to the views of the item_news_details_header layout. inflate inflates it and
 * passes the root to bind. bind finds one included share layout and five TextViews by id, in field
 * order, and throws a NullPointerException naming the first one absent. The share layout is
 * wrapped in its own NewsShareLayoutBinding, so callers reach its views through shareLayout rather
 * than through this class.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ItemNewsDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds a nested binding rather than a raw view. Its getRoot is the view found under
   * R.id.share_layout.
   */
  @NonNull
  public final NewsShareLayoutBinding shareLayout;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtBanner;

  @NonNull
  public final TextView txtDateTime;

  @NonNull
  public final TextView txtImageCredit;

  @NonNull
  public final TextView txtSummary;

  private ItemNewsDetailsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull NewsShareLayoutBinding shareLayout, @NonNull TextView txtAuthor,
      @NonNull TextView txtBanner, @NonNull TextView txtDateTime, @NonNull TextView txtImageCredit,
      @NonNull TextView txtSummary) {
    this.rootView = rootView;
    this.shareLayout = shareLayout;
    this.txtAuthor = txtAuthor;
    this.txtBanner = txtBanner;
    this.txtDateTime = txtDateTime;
    this.txtImageCredit = txtImageCredit;
    this.txtSummary = txtSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards if requested, so parent layout params
    // still apply. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_news_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsDetailsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so breaking out leaves it naming the absent view. For
    // example, if txt_date_time is missing, the share layout, txt_author and txt_banner are found
    // first and the message names txt_date_time.
    missingId: {
      id = R.id.share_layout;
      View shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, so any exception from
      // NewsShareLayoutBinding.bind is raised before the text views are checked.
      NewsShareLayoutBinding binding_shareLayout = NewsShareLayoutBinding.bind(shareLayout);

      id = R.id.txt_author;
      TextView txtAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthor == null) {
        break missingId;
      }

      id = R.id.txt_banner;
      TextView txtBanner = ViewBindings.findChildViewById(rootView, id);
      if (txtBanner == null) {
        break missingId;
      }

      id = R.id.txt_date_time;
      TextView txtDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtDateTime == null) {
        break missingId;
      }

      id = R.id.txt_image_credit;
      TextView txtImageCredit = ViewBindings.findChildViewById(rootView, id);
      if (txtImageCredit == null) {
        break missingId;
      }

      id = R.id.txt_summary;
      TextView txtSummary = ViewBindings.findChildViewById(rootView, id);
      if (txtSummary == null) {
        break missingId;
      }

      // Construction needs the layout's root element to be a LinearLayout.
      return new ItemNewsDetailsHeaderBinding((LinearLayout) rootView, binding_shareLayout,
          txtAuthor, txtBanner, txtDateTime, txtImageCredit, txtSummary);
    }
    // getResourceName yields the full package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
