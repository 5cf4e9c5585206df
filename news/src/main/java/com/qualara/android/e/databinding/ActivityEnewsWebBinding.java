/*
 * Binds the activity_enews_web layout, whose root is itself the only bound view, a WebView.
 * inflate expands the layout and passes the root to bind, which casts it and stores it twice, as
 * the root and as newsWeb. No child lookup is done, so the only failures are a null root or a root
 * that is not a WebView.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualara.android.e.R;

public final class ActivityEnewsWebBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView newsWeb;

  private ActivityEnewsWebBinding(@NonNull WebView rootView, @NonNull WebView newsWeb) {
    this.rootView = rootView;
    this.newsWeb = newsWeb;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnewsWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnewsWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the WebView itself; attaching to the parent is done by
    // addView.
    View root = inflater.inflate(R.layout.activity_enews_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnewsWebBinding bind(@NonNull View rootView) {
    // Only this check guards the cast below, since there is no id lookup that could fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    WebView newsWeb = (WebView) rootView;

    // rootView and newsWeb end up as the same object.
    return new ActivityEnewsWebBinding((WebView) rootView, newsWeb);
  }
}
