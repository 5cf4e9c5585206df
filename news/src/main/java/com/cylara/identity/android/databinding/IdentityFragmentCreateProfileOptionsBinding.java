/*
 * Binds the identity_fragment_create_profile_options layout to typed fields. Its ScrollView root
 * holds, among other children, three LoadingStateButton fields, an IdentityButton, a RecyclerView,
 * a constraint Group, views with ids leftGuideline and rightGuideline, and an
 * IdentityConstraintLayout with id root. inflate creates the tree and calls bind, which finds
 * fourteen children by id. bind stops at the first missing child with an exception naming it, and
 * otherwise builds the binding through the private constructor. The root ScrollView is stored both
 * as rootView, returned by getRoot, and as scrollRoot.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityButton;
import com.cylara.identity.android.view.IdentityConstraintLayout;
import com.cylara.identity.android.view.IdentityHeaderView;
import com.cylara.identity.android.view.IdentityLink;
import com.cylara.identity.android.view.LoadingStateButton;

public final class IdentityFragmentCreateProfileOptionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView alreadyHaveProfileTv;

  @NonNull
  public final LoadingStateButton buttonContinueApple;

  @NonNull
  public final LoadingStateButton buttonContinueFacebook;

  @NonNull
  public final LoadingStateButton buttonContinueGoogle;

  @NonNull
  public final IdentityButton createProfileWithEmail;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final IdentityHeaderView header;

  /**
   * Typed as plain View, so whatever widget the layout places under this id is accepted without a
   * narrower cast; the same holds for rightGuideline.
   */
  @NonNull
  public final View leftGuideline;

  @NonNull
  public final AppCompatTextView or;

  /**
   * The constraint Group is found by id like any other child; it must exist in the layout or bind
   * throws.
   */
  @NonNull
  public final Group orGroup;

  @NonNull
  public final View rightGuideline;

  /**
   * Inner layout found by the id root; distinct from rootView, which is the outer ScrollView.
   */
  @NonNull
  public final IdentityConstraintLayout root;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final RecyclerView valuePropRecyclerView;

  @NonNull
  public final IdentityLink whatsIncludedTv;

  /**
   * Private so that only bind constructs the binding, after every lookup has returned non-null.
   */
  private IdentityFragmentCreateProfileOptionsBinding(@NonNull ScrollView rootView,
      @NonNull TextView alreadyHaveProfileTv, @NonNull LoadingStateButton buttonContinueApple,
      @NonNull LoadingStateButton buttonContinueFacebook,
      @NonNull LoadingStateButton buttonContinueGoogle,
      @NonNull IdentityButton createProfileWithEmail, @NonNull TextView errorTv,
      @NonNull IdentityHeaderView header, @NonNull View leftGuideline,
      @NonNull AppCompatTextView or, @NonNull Group orGroup, @NonNull View rightGuideline,
      @NonNull IdentityConstraintLayout root, @NonNull ScrollView scrollRoot,
      @NonNull RecyclerView valuePropRecyclerView, @NonNull IdentityLink whatsIncludedTv) {
    this.rootView = rootView;
    this.alreadyHaveProfileTv = alreadyHaveProfileTv;
    this.buttonContinueApple = buttonContinueApple;
    this.buttonContinueFacebook = buttonContinueFacebook;
    this.buttonContinueGoogle = buttonContinueGoogle;
    this.createProfileWithEmail = createProfileWithEmail;
    this.errorTv = errorTv;
    this.header = header;
    this.leftGuideline = leftGuideline;
    this.or = or;
    this.orGroup = orGroup;
    this.rightGuideline = rightGuideline;
    this.root = root;
    this.scrollRoot = scrollRoot;
    this.valuePropRecyclerView = valuePropRecyclerView;
    this.whatsIncludedTv = whatsIncludedTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentCreateProfileOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the view is built without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentCreateProfileOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because it would then return parent. Passing false
    // returns the new ScrollView, and the manual addView covers the attach case.
    View root = inflater.inflate(R.layout.identity_fragment_create_profile_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentCreateProfileOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first, so after a break id identifies the failing view. With the order
    // below, a layout missing both header and or reports header.
    missingId: {
      id = R.id.already_have_profile_tv;
      TextView alreadyHaveProfileTv = ViewBindings.findChildViewById(rootView, id);
      if (alreadyHaveProfileTv == null) {
        break missingId;
      }

      id = R.id.button_continue_apple;
      LoadingStateButton buttonContinueApple = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueApple == null) {
        break missingId;
      }

      id = R.id.button_continue_facebook;
      LoadingStateButton buttonContinueFacebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueFacebook == null) {
        break missingId;
      }

      id = R.id.button_continue_google;
      LoadingStateButton buttonContinueGoogle = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueGoogle == null) {
        break missingId;
      }

      id = R.id.create_profile_with_email;
      IdentityButton createProfileWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (createProfileWithEmail == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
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

      id = R.id.or;
      AppCompatTextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.or_group;
      Group orGroup = ViewBindings.findChildViewById(rootView, id);
      if (orGroup == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      View rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.root;
      IdentityConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The root is cast, not searched for, so scrollRoot needs no id. This cast runs after twelve
      // lookups and throws ClassCastException if the root is not a ScrollView.
      ScrollView scrollRoot = (ScrollView) rootView;

      // The last two lookups follow the cast, so they run only once the root is known to be a
      // ScrollView.
      id = R.id.value_prop_recycler_view;
      RecyclerView valuePropRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (valuePropRecyclerView == null) {
        break missingId;
      }

      id = R.id.whats_included_tv;
      IdentityLink whatsIncludedTv = ViewBindings.findChildViewById(rootView, id);
      if (whatsIncludedTv == null) {
        break missingId;
      }

      return new IdentityFragmentCreateProfileOptionsBinding((ScrollView) rootView,
          alreadyHaveProfileTv, buttonContinueApple, buttonContinueFacebook, buttonContinueGoogle,
          createProfileWithEmail, errorTv, header, leftGuideline, or, orGroup, rightGuideline, root,
          scrollRoot, valuePropRecyclerView, whatsIncludedTv);
    }
    // Reached only by break; getResourceName converts the stored integer id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
