/*
 * Binds the personal details view layout, a ConstraintLayout with an edit link, a bottom divider,
 * a title and a RecyclerView, to typed fields. bind checks the four ids in declaration order and
 * builds the binding only when all are found. A view found earlier is discarded if a later one is
 * missing, and the exception names the missing id. The RecyclerView is handed over as is, so
 * giving it an adapter and a layout manager is left to the caller.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityLink;

public final class IdentityPersonalDetailsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IdentityLink editButton;

  @NonNull
  public final View personalDetailsBottomDivider;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView userContent;

  private IdentityPersonalDetailsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IdentityLink editButton, @NonNull View personalDetailsBottomDivider,
      @NonNull TextView title, @NonNull RecyclerView userContent) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.personalDetailsBottomDivider = personalDetailsBottomDivider;
    this.title = title;
    this.userContent = userContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityPersonalDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityPersonalDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the parent argument only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.identity_personal_details_view, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityPersonalDetailsViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.edit_button;
      IdentityLink editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.personal_details_bottom_divider;
      // The divider is typed as plain View, so any widget carrying this id satisfies the lookup.
      View personalDetailsBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (personalDetailsBottomDivider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_content;
      RecyclerView userContent = ViewBindings.findChildViewById(rootView, id);
      if (userContent == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast still requires the layout's root to
      // be a ConstraintLayout.
      return new IdentityPersonalDetailsViewBinding((ConstraintLayout) rootView, editButton,
          personalDetailsBottomDivider, title, userContent);
    }
    // For example, with edit_button, the divider and title present but user_content absent, id
    // ends as R.id.user_content and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
