/*
 * Binds a layout whose root is a LinearLayout and which holds an explanation text view and an
 * IdentityLink. inflate builds the tree and calls bind. bind finds both children in turn and
 * throws a NullPointerException naming the first absent id; otherwise it casts the root to
 * LinearLayout and builds the binding.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityLink;

public final class IdentityFirstPartyDataExplanationViewBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a LinearLayout and bind needs a LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dataInputExplanation;

  @NonNull
  public final IdentityLink dataInputExplanationButton;

  private IdentityFirstPartyDataExplanationViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dataInputExplanation,
      @NonNull IdentityLink dataInputExplanationButton) {
    this.rootView = rootView;
    this.dataInputExplanation = dataInputExplanation;
    this.dataInputExplanationButton = dataInputExplanationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFirstPartyDataExplanationViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back detached and without layout params from
    // XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFirstPartyDataExplanationViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.identity_first_party_data_explanation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFirstPartyDataExplanationViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.data_input_explanation;
      TextView dataInputExplanation = ViewBindings.findChildViewById(rootView, id);
      if (dataInputExplanation == null) {
        break missingId;
      }

      id = R.id.data_input_explanation_button;
      IdentityLink dataInputExplanationButton = ViewBindings.findChildViewById(rootView, id);
      if (dataInputExplanationButton == null) {
        break missingId;
      }

      // If the root is any other ViewGroup, this cast throws ClassCastException even when both
      // children were found.
      return new IdentityFirstPartyDataExplanationViewBinding((LinearLayout) rootView,
          dataInputExplanation, dataInputExplanationButton);
    }
    // For example, with the text view present but the IdentityLink absent, id is
    // R.id.data_input_explanation_button here and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
