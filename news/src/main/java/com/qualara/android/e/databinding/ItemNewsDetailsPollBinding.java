/*
 * Holds the views of the item_news_details_poll layout: two LinearLayouts, a WebView and a plain
 * View, all under a ConstraintLayout root. Inflation always goes through bind. bind resolves the
 * four children in the order logo, options, web text, touch view and stops at the first one
 * missing. So the exception names only that id, even if later ones are absent too.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ItemNewsDetailsPollBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout pollLogo;

  public final LinearLayout pollOptions;

  public final WebView textWeb;

  /**
   * Typed as a plain View, so a view of any class carrying this id satisfies the lookup.
   */
  public final View touchListener;

  private ItemNewsDetailsPollBinding(ConstraintLayout rootView, LinearLayout pollLogo,
      LinearLayout pollOptions, WebView textWeb, View touchListener) {
    this.rootView = rootView;
    this.pollLogo = pollLogo;
    this.pollOptions = pollOptions;
    this.textWeb = textWeb;
    this.touchListener = touchListener;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemNewsDetailsPollBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemNewsDetailsPollBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so bind receives the layout root. The parent is attached separately when
    // attachToParent is true, and then it must not be null.
    View root = inflater.inflate(R.layout.item_news_details_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNewsDetailsPollBinding bind(View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // A break from any of the four checks below lands after this block with id holding the view
    // that failed.
    missingId: {
      id = R.id.poll_logo;
      LinearLayout pollLogo = ViewBindings.findChildViewById(rootView, id);
      if (pollLogo == null) {
        break missingId;
      }

      id = R.id.poll_options;
      LinearLayout pollOptions = ViewBindings.findChildViewById(rootView, id);
      if (pollOptions == null) {
        break missingId;
      }

      id = R.id.text_web;
      WebView textWeb = ViewBindings.findChildViewById(rootView, id);
      if (textWeb == null) {
        break missingId;
      }

      id = R.id.touch_listener;
      View touchListener = ViewBindings.findChildViewById(rootView, id);
      if (touchListener == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so every field of the holder is non-null.
      return new ItemNewsDetailsPollBinding((ConstraintLayout) rootView, pollLogo, pollOptions,
          textWeb, touchListener);
    }
    // For example, if both text_web and touch_listener are absent, the break happens at text_web,
    // so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
