/*
 * Binds the screen for changing a password, which holds current and new password inputs under a
 * ScrollView root, and exposes seven child views as final fields. Either inflate overload inflates
 * the layout and passes the result to bind. bind resolves each id in field order and builds the
 * instance only when every view is present. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.AutoFillInvisibleView;
import com.cylara.identity.android.view.FormPasswordInputView;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentUpdatePasswordWithPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Shares its view class with newPassword, so the two fields are told apart only by the ids
   * current_password and new_password. Swapping those ids in the layout would silently swap the
   * fields.
   */
  @NonNull
  public final FormPasswordInputView currentPassword;

  @NonNull
  public final AutoFillInvisibleView emailInputView;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final FormPasswordInputView newPassword;

  @NonNull
  public final TextView requiredLabel;

  @NonNull
  public final LoadingStateButton submitButton;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all seven views already confirmed present.
   */
  private IdentityFragmentUpdatePasswordWithPasswordBinding(@NonNull ScrollView rootView,
      @NonNull FormPasswordInputView currentPassword,
      @NonNull AutoFillInvisibleView emailInputView, @NonNull TextView errorTv,
      @NonNull FormPasswordInputView newPassword, @NonNull TextView requiredLabel,
      @NonNull LoadingStateButton submitButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.currentPassword = currentPassword;
    this.emailInputView = emailInputView;
    this.errorTv = errorTv;
    this.newPassword = newPassword;
    this.requiredLabel = requiredLabel;
    this.submitButton = submitButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentUpdatePasswordWithPasswordBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself. The root is added to parent only when attachToParent is
   * true, which then requires parent to be non-null, and bind always runs afterwards.
   */
  @NonNull
  public static IdentityFragmentUpdatePasswordWithPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.identity_fragment_update_password_with_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById checks only descendants of rootView. An id placed on the root itself would
   * therefore count as missing here.
   */
  @NonNull
  public static IdentityFragmentUpdatePasswordWithPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.current_password;
      FormPasswordInputView currentPassword = ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
        break missingId;
      }

      id = R.id.email_input_view;
      AutoFillInvisibleView emailInputView = ViewBindings.findChildViewById(rootView, id);
      if (emailInputView == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.new_password;
      FormPasswordInputView newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.required_label;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingStateButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ScrollView cast happens after all lookups. Any other root class fails with
      // ClassCastException rather than the missing-view exception.
      return new IdentityFragmentUpdatePasswordWithPasswordBinding((ScrollView) rootView,
          currentPassword, emailInputView, errorTv, newPassword, requiredLabel, submitButton,
          title);
    }
    // Reached only through a break, when id still holds the lookup that returned null. It is
    // turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
