/*
 * Builds a typed holder for the one-time-code passwordless screen layout, so callers reach its
 * views through final fields instead of repeated id lookups. Either inflate overload inflates the
 * layout and passes the new tree to bind. bind looks up sixteen descendants by id, stops at the
 * first one that is absent and throws an exception naming it. Otherwise it hands every view, plus
 * the root itself as scrollRoot, to the private constructor. Because bind is the only caller of
 * that constructor, any binding a caller receives has every field set.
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
import com.cylara.identity.android.view.ConfigOptInsView;
import com.cylara.identity.android.view.FormTextField;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.IdentityLink;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentOneTimeCodePasswordlessBinding implements ViewBinding {
  /**
   * Holds the same object as scrollRoot. It stays private and is reached through getRoot, whose
   * return type is narrowed to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingStateButton buttonLoginWithPassword;

  @NonNull
  public final TextView checkSpamTv;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final IdentityConstraintLayout fragmentLoginConstraintLayout;

  @NonNull
  public final IdentityLink havingTroubleLoggingInLink;

  @NonNull
  public final IdentityHeaderView header;

  /**
   * Typed as plain View, so only View members are usable here without a cast. The same applies to
   * rightGuideline.
   */
  @NonNull
  public final View leftGuideline;

  @NonNull
  public final FormTextField oneTimeCodeInput;

  @NonNull
  public final ConfigOptInsView optins;

  @NonNull
  public final TextView or;

  @NonNull
  public final TextView requiredLabelTv;

  @NonNull
  public final View rightGuideline;

  /**
   * This is not a looked-up child but the inflated root itself, so scrollRoot and getRoot() return
   * one and the same ScrollView.
   */
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final IdentityLink sendCodeAgainLink;

  @NonNull
  public final LoadingStateButton submitButton;

  @NonNull
  public final TextView successTv;

  /**
   * Private, so the only way to get an instance is through bind, and that is what guarantees every
   * field is non-null. It only stores references and checks nothing itself.
   */
  private IdentityFragmentOneTimeCodePasswordlessBinding(@NonNull ScrollView rootView,
      @NonNull LoadingStateButton buttonLoginWithPassword, @NonNull TextView checkSpamTv,
      @NonNull TextView emailTv, @NonNull TextView errorTv,
      @NonNull IdentityConstraintLayout fragmentLoginConstraintLayout,
      @NonNull IdentityLink havingTroubleLoggingInLink, @NonNull IdentityHeaderView header,
      @NonNull View leftGuideline, @NonNull FormTextField oneTimeCodeInput,
      @NonNull ConfigOptInsView optins, @NonNull TextView or, @NonNull TextView requiredLabelTv,
      @NonNull View rightGuideline, @NonNull ScrollView scrollRoot,
      @NonNull IdentityLink sendCodeAgainLink, @NonNull LoadingStateButton submitButton,
      @NonNull TextView successTv) {
    this.rootView = rootView;
    this.buttonLoginWithPassword = buttonLoginWithPassword;
    this.checkSpamTv = checkSpamTv;
    this.emailTv = emailTv;
    this.errorTv = errorTv;
    this.fragmentLoginConstraintLayout = fragmentLoginConstraintLayout;
    this.havingTroubleLoggingInLink = havingTroubleLoggingInLink;
    this.header = header;
    this.leftGuideline = leftGuideline;
    this.oneTimeCodeInput = oneTimeCodeInput;
    this.optins = optins;
    this.or = or;
    this.requiredLabelTv = requiredLabelTv;
    this.rightGuideline = rightGuideline;
    this.scrollRoot = scrollRoot;
    this.sendCodeAgainLink = sendCodeAgainLink;
    this.submitButton = submitButton;
    this.successTv = successTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes get no parent to build LayoutParams from, and the
   * view is not attached anywhere. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static IdentityFragmentOneTimeCodePasswordlessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root receives LayoutParams suited to that parent;
   * inflation itself never attaches. The view is added below when requested, and bind then runs on
   * the same root. Passing attachToParent true with a null parent fails with NullPointerException
   * at addView. Since addView runs before bind, a missing view still throws after the root is
   * already in the parent.
   */
  @NonNull
  public static IdentityFragmentOneTimeCodePasswordlessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.identity_fragment_one_time_code_passwordless, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree of this layout inflated elsewhere. Lookups run in field order, so when
   * several ids are absent only the first is reported. For example, with both check_spam_tv and
   * email_tv missing, the message names check_spam_tv.
   */
  @NonNull
  public static IdentityFragmentOneTimeCodePasswordlessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the failing id. Only a
    // complete pass reaches the return inside it, so the code after the block runs only on
    // failure.
    missingId: {
      id = R.id.button_login_with_password;
      // findChildViewById searches below rootView, not rootView itself, and yields null when
      // nothing matches. A match of the wrong class fails with ClassCastException on this
      // assignment instead of taking the missing-view path.
      LoadingStateButton buttonLoginWithPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginWithPassword == null) {
        break missingId;
      }

      id = R.id.check_spam_tv;
      TextView checkSpamTv = ViewBindings.findChildViewById(rootView, id);
      if (checkSpamTv == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.fragment_login_constraint_layout;
      IdentityConstraintLayout fragmentLoginConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginConstraintLayout == null) {
        break missingId;
      }

      id = R.id.having_trouble_logging_in_link;
      IdentityLink havingTroubleLoggingInLink = ViewBindings.findChildViewById(rootView, id);
      if (havingTroubleLoggingInLink == null) {
        break missingId;
      }

      id = R.id.header;
      IdentityHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      View leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.one_time_code_input;
      FormTextField oneTimeCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeCodeInput == null) {
        break missingId;
      }

      id = R.id.optins;
      ConfigOptInsView optins = ViewBindings.findChildViewById(rootView, id);
      if (optins == null) {
        break missingId;
      }

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.required_label_tv;
      TextView requiredLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabelTv == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      View rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // No lookup is done here because the wanted view is the root, so it is cast directly. A root
      // of another class throws ClassCastException rather than the missing-view exception.
      ScrollView scrollRoot = (ScrollView) rootView;

      id = R.id.send_code_again_link;
      IdentityLink sendCodeAgainLink = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeAgainLink == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingStateButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.success_tv;
      TextView successTv = ViewBindings.findChildViewById(rootView, id);
      if (successTv == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same object already passed as
      // scrollRoot.
      return new IdentityFragmentOneTimeCodePasswordlessBinding((ScrollView) rootView,
          buttonLoginWithPassword, checkSpamTv, emailTv, errorTv, fragmentLoginConstraintLayout,
          havingTroubleLoggingInLink, header, leftGuideline, oneTimeCodeInput, optins, or,
          requiredLabelTv, rightGuideline, scrollRoot, sendCodeAgainLink, submitButton, successTv);
    }
    // getResourceName returns the full package:type/entry form. A missing submit_button, for
    // example, is reported as the app package followed by :id/submit_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so no partly filled binding can escape.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
