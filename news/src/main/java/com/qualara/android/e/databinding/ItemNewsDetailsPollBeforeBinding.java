/*
 * Binds the item_news_details_poll_before layout, whose ConstraintLayout root must contain one
 * RadioButton, into a holder that exposes that button as a public field. inflate creates the tree
 * detached and optionally adds it to the parent, then delegates to bind. bind looks the button up
 * by id and throws, naming the id, if it is absent.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualara.android.e.R;

public final class ItemNewsDetailsPollBeforeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RadioButton radioButton;

  private ItemNewsDetailsPollBeforeBinding(ConstraintLayout rootView, RadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemNewsDetailsPollBeforeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemNewsDetailsPollBeforeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root. A non-null parent only provides
    // layout params until addView below.
    View root = inflater.inflate(R.layout.item_news_details_poll_before, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNewsDetailsPollBeforeBinding bind(View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // There is only one lookup, so a break from this block always means radio_button was not
    // found.
    missingId: {
      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // Reached only when the radio button was found. The root is cast to ConstraintLayout without
      // a check.
      return new ItemNewsDetailsPollBeforeBinding((ConstraintLayout) rootView, radioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
