/*
 * Gives typed access to the views of the identity_fragment_whats_included layout: eight brand
 * images, three check icon and text pairs, two accessibility overlay groups, a brand name image, a
 * subtitle and a call-to-action button. inflate builds the view tree and passes its root to bind,
 * and bind can also be called on an existing tree. bind resolves each id in turn, stops at the
 * first missing one and throws with its name. Otherwise it returns one instance holding all of
 * them. The root view is exposed twice, through getRoot and through scrollRoot.
 */
package com.cylara.identity.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.AccessibilityOverlay;
import com.cylara.identity.android.view.IdentityButton;

public final class IdentityFragmentWhatsIncludedBinding implements ViewBinding {
  /**
   * Holds the same ScrollView as scrollRoot; both fields are filled from the one rootView that
   * bind receives.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AccessibilityOverlay benefitsAccessibilityGroup;

  @NonNull
  public final ImageView brandImage1;

  @NonNull
  public final ImageView brandImage2;

  @NonNull
  public final ImageView brandImage3;

  @NonNull
  public final ImageView brandImage4;

  @NonNull
  public final ImageView brandImage5;

  @NonNull
  public final ImageView brandImage6;

  @NonNull
  public final ImageView brandImage7;

  @NonNull
  public final ImageView brandImage8;

  @NonNull
  public final AppCompatImageView brandName;

  @NonNull
  public final AccessibilityOverlay brandsAccessibilityGroup;

  @NonNull
  public final ImageView checkCircle1;

  @NonNull
  public final ImageView checkCircle2;

  @NonNull
  public final ImageView checkCircle3;

  @NonNull
  public final TextView checkText1;

  @NonNull
  public final TextView checkText2;

  @NonNull
  public final TextView checkText3;

  /**
   * Not looked up by id: bind assigns the root itself here. findChildViewById searches only the
   * root's descendants and would never find the root's own id.
   */
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final IdentityButton whatsIncludedCta;

  /**
   * Receives the root twice, as rootView and as scrollRoot, so both public paths to the ScrollView
   * stay in step.
   */
  private IdentityFragmentWhatsIncludedBinding(@NonNull ScrollView rootView,
      @NonNull AccessibilityOverlay benefitsAccessibilityGroup, @NonNull ImageView brandImage1,
      @NonNull ImageView brandImage2, @NonNull ImageView brandImage3, @NonNull ImageView brandImage4,
      @NonNull ImageView brandImage5, @NonNull ImageView brandImage6, @NonNull ImageView brandImage7,
      @NonNull ImageView brandImage8, @NonNull AppCompatImageView brandName,
      @NonNull AccessibilityOverlay brandsAccessibilityGroup, @NonNull ImageView checkCircle1,
      @NonNull ImageView checkCircle2, @NonNull ImageView checkCircle3,
      @NonNull TextView checkText1, @NonNull TextView checkText2, @NonNull TextView checkText3,
      @NonNull ScrollView scrollRoot, @NonNull TextView subtitle,
      @NonNull IdentityButton whatsIncludedCta) {
    this.rootView = rootView;
    this.benefitsAccessibilityGroup = benefitsAccessibilityGroup;
    this.brandImage1 = brandImage1;
    this.brandImage2 = brandImage2;
    this.brandImage3 = brandImage3;
    this.brandImage4 = brandImage4;
    this.brandImage5 = brandImage5;
    this.brandImage6 = brandImage6;
    this.brandImage7 = brandImage7;
    this.brandImage8 = brandImage8;
    this.brandName = brandName;
    this.brandsAccessibilityGroup = brandsAccessibilityGroup;
    this.checkCircle1 = checkCircle1;
    this.checkCircle2 = checkCircle2;
    this.checkCircle3 = checkCircle3;
    this.checkText1 = checkText1;
    this.checkText2 = checkText2;
    this.checkText3 = checkText3;
    this.scrollRoot = scrollRoot;
    this.subtitle = subtitle;
    this.whatsIncludedCta = whatsIncludedCta;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach. The caller must add getRoot() to its container, and layout_*
   * attributes on the root are not resolved against a parent.
   */
  @NonNull
  public static IdentityFragmentWhatsIncludedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentWhatsIncludedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The parent only supplies layout params, and
    // the returned view is always the layout's root, which bind needs.
    View root = inflater.inflate(R.layout.identity_fragment_whats_included, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; the single-argument
      // overload always passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityFragmentWhatsIncludedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow the field order. If brand_image_3 and subtitle are both absent, id is left at
    // R.id.brand_image_3, and only that name appears in the error.
    missingId: {
      id = R.id.benefits_accessibility_group;
      // findChildViewById walks the root's children and returns the first match. The declared type
      // is applied by an unchecked generic return, so a view of another class under this id fails
      // with ClassCastException.
      AccessibilityOverlay benefitsAccessibilityGroup = ViewBindings.findChildViewById(rootView, id);
      if (benefitsAccessibilityGroup == null) {
        break missingId;
      }

      id = R.id.brand_image_1;
      ImageView brandImage1 = ViewBindings.findChildViewById(rootView, id);
      if (brandImage1 == null) {
        break missingId;
      }

      id = R.id.brand_image_2;
      ImageView brandImage2 = ViewBindings.findChildViewById(rootView, id);
      if (brandImage2 == null) {
        break missingId;
      }

      id = R.id.brand_image_3;
      ImageView brandImage3 = ViewBindings.findChildViewById(rootView, id);
      if (brandImage3 == null) {
        break missingId;
      }

      id = R.id.brand_image_4;
      ImageView brandImage4 = ViewBindings.findChildViewById(rootView, id);
      if (brandImage4 == null) {
        break missingId;
      }

      id = R.id.brand_image_5;
      ImageView brandImage5 = ViewBindings.findChildViewById(rootView, id);
      if (brandImage5 == null) {
        break missingId;
      }

      id = R.id.brand_image_6;
      ImageView brandImage6 = ViewBindings.findChildViewById(rootView, id);
      if (brandImage6 == null) {
        break missingId;
      }

      id = R.id.brand_image_7;
      ImageView brandImage7 = ViewBindings.findChildViewById(rootView, id);
      if (brandImage7 == null) {
        break missingId;
      }

      id = R.id.brand_image_8;
      ImageView brandImage8 = ViewBindings.findChildViewById(rootView, id);
      if (brandImage8 == null) {
        break missingId;
      }

      // brandName is declared as an image view despite its name, so the layout must place an
      // AppCompatImageView, or a subclass, under this id.
      id = R.id.brand_name;
      AppCompatImageView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.brands_accessibility_group;
      AccessibilityOverlay brandsAccessibilityGroup = ViewBindings.findChildViewById(rootView, id);
      if (brandsAccessibilityGroup == null) {
        break missingId;
      }

      id = R.id.check_circle_1;
      ImageView checkCircle1 = ViewBindings.findChildViewById(rootView, id);
      if (checkCircle1 == null) {
        break missingId;
      }

      id = R.id.check_circle_2;
      ImageView checkCircle2 = ViewBindings.findChildViewById(rootView, id);
      if (checkCircle2 == null) {
        break missingId;
      }

      id = R.id.check_circle_3;
      ImageView checkCircle3 = ViewBindings.findChildViewById(rootView, id);
      if (checkCircle3 == null) {
        break missingId;
      }

      id = R.id.check_text_1;
      TextView checkText1 = ViewBindings.findChildViewById(rootView, id);
      if (checkText1 == null) {
        break missingId;
      }

      id = R.id.check_text_2;
      TextView checkText2 = ViewBindings.findChildViewById(rootView, id);
      if (checkText2 == null) {
        break missingId;
      }

      id = R.id.check_text_3;
      TextView checkText3 = ViewBindings.findChildViewById(rootView, id);
      if (checkText3 == null) {
        break missingId;
      }

      // This cast runs after seventeen successful lookups. If any of those views were missing, the
      // NullPointerException below wins over a ClassCastException for a root that is not a
      // ScrollView.
      ScrollView scrollRoot = (ScrollView) rootView;

      // The subtitle id is also used by the header layout. Because the search is limited to this
      // root's descendants, the two layouts don't interfere.
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.whats_included_cta;
      IdentityButton whatsIncludedCta = ViewBindings.findChildViewById(rootView, id);
      if (whatsIncludedCta == null) {
        break missingId;
      }

      // rootView is cast again here; the result is the same object already held in scrollRoot.
      return new IdentityFragmentWhatsIncludedBinding((ScrollView) rootView,
          benefitsAccessibilityGroup, brandImage1, brandImage2, brandImage3, brandImage4,
          brandImage5, brandImage6, brandImage7, brandImage8, brandName, brandsAccessibilityGroup,
          checkCircle1, checkCircle2, checkCircle3, checkText1, checkText2, checkText3, scrollRoot,
          subtitle, whatsIncludedCta);
    }
    // Reached only by a break; id then holds the first absent view's id, which getResourceName
    // turns into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
