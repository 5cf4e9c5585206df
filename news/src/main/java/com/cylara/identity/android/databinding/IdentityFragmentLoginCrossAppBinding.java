/*
 * Turns the cross-app login layout into typed view references: buttons, an account picker, a close
 * image, an error text, title and subtitle, and a set of logo images. inflate builds the tree from
 * R.layout.identity_fragment_login_cross_app and hands the root to bind. bind checks each required
 * id in turn and throws on the first absent view. If all are present, bind passes every reference
 * to the private constructor, which stores them once for the life of the instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylara.identity.android.R;
import com.cylara.identity.android.view.IdentityCrossAppAccountPickerView;
import com.cylara.identity.android.view.LoadingStateButton;
import com.cylara.identity.android.view.OutlinedIdentityButton;

/**
 * Each public field except scrollRoot corresponds to one checked lookup in bind, so a held
 * instance never carries a null view.
 */
public final class IdentityFragmentLoginCrossAppBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingStateButton buttonContinue;

  @NonNull
  public final OutlinedIdentityButton buttonNoThanks;

  /**
   * An ImageView, not a button type, so any click handling is attached by the caller rather than
   * implied by the class.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final IdentityCrossAppAccountPickerView crossAppAccountPicker;

  @NonNull
  public final TextView errorTv;

  /**
   * First of thirteen logo ImageViews. The twelve fields that follow are looked up and
   * null-checked in bind exactly like every other view, with no special handling.
   */
  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView logoAgt;

  @NonNull
  public final ImageView logoBravo;

  @NonNull
  public final ImageView logoE;

  @NonNull
  public final ImageView logoNbc;

  @NonNull
  public final ImageView logoNews;

  @NonNull
  public final ImageView logoOxygen;

  @NonNull
  public final ImageView logoSports;

  @NonNull
  public final ImageView logoSyfy;

  @NonNull
  public final ImageView logoTelemundo;

  @NonNull
  public final ImageView logoToday;

  @NonNull
  public final ImageView logoUsa;

  @NonNull
  public final ImageView logoVoice;

  /**
   * Taken from the root itself by a cast, not by id, because findChildViewById only looks below
   * the view it is given.
   */
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after all null checks have passed, so the constructor stores the
   * arguments without checking them.
   */
  private IdentityFragmentLoginCrossAppBinding(@NonNull ScrollView rootView,
      @NonNull LoadingStateButton buttonContinue, @NonNull OutlinedIdentityButton buttonNoThanks,
      @NonNull ImageView close, @NonNull IdentityCrossAppAccountPickerView crossAppAccountPicker,
      @NonNull TextView errorTv, @NonNull ImageView logo, @NonNull ImageView logoAgt,
      @NonNull ImageView logoBravo, @NonNull ImageView logoE, @NonNull ImageView logoNbc,
      @NonNull ImageView logoNews, @NonNull ImageView logoOxygen, @NonNull ImageView logoSports,
      @NonNull ImageView logoSyfy, @NonNull ImageView logoTelemundo, @NonNull ImageView logoToday,
      @NonNull ImageView logoUsa, @NonNull ImageView logoVoice, @NonNull ScrollView scrollRoot,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonNoThanks = buttonNoThanks;
    this.close = close;
    this.crossAppAccountPicker = crossAppAccountPicker;
    this.errorTv = errorTv;
    this.logo = logo;
    this.logoAgt = logoAgt;
    this.logoBravo = logoBravo;
    this.logoE = logoE;
    this.logoNbc = logoNbc;
    this.logoNews = logoNews;
    this.logoOxygen = logoOxygen;
    this.logoSports = logoSports;
    this.logoSyfy = logoSyfy;
    this.logoTelemundo = logoTelemundo;
    this.logoToday = logoToday;
    this.logoUsa = logoUsa;
    this.logoVoice = logoVoice;
    this.scrollRoot = scrollRoot;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentLoginCrossAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_* attributes have no parent
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityFragmentLoginCrossAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so LayoutInflater returns the inflated root rather than
    // parent. parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.identity_fragment_login_cross_app, parent, false);
    // Adding the view here dereferences parent, so passing true also requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Reports only the first absent view in lookup order. If both close and title are missing, for
   * example, close is named because it is checked earlier.
   */
  @NonNull
  public static IdentityFragmentLoginCrossAppBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still set to the lookup
    // that failed. Success leaves through the return at the end of the block.
    missingId: {
      id = R.id.button_continue;
      // The generic return is cast to the declared type on assignment. A view of another class
      // under this id throws ClassCastException instead of reaching the missing-view message.
      LoadingStateButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.button_no_thanks;
      OutlinedIdentityButton buttonNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoThanks == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cross_app_account_picker;
      IdentityCrossAppAccountPickerView crossAppAccountPicker = ViewBindings.findChildViewById(rootView, id);
      if (crossAppAccountPicker == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_agt;
      ImageView logoAgt = ViewBindings.findChildViewById(rootView, id);
      if (logoAgt == null) {
        break missingId;
      }

      id = R.id.logo_bravo;
      ImageView logoBravo = ViewBindings.findChildViewById(rootView, id);
      if (logoBravo == null) {
        break missingId;
      }

      id = R.id.logo_e;
      ImageView logoE = ViewBindings.findChildViewById(rootView, id);
      if (logoE == null) {
        break missingId;
      }

      id = R.id.logo_nbc;
      ImageView logoNbc = ViewBindings.findChildViewById(rootView, id);
      if (logoNbc == null) {
        break missingId;
      }

      id = R.id.logo_news;
      ImageView logoNews = ViewBindings.findChildViewById(rootView, id);
      if (logoNews == null) {
        break missingId;
      }

      id = R.id.logo_oxygen;
      ImageView logoOxygen = ViewBindings.findChildViewById(rootView, id);
      if (logoOxygen == null) {
        break missingId;
      }

      id = R.id.logo_sports;
      ImageView logoSports = ViewBindings.findChildViewById(rootView, id);
      if (logoSports == null) {
        break missingId;
      }

      id = R.id.logo_syfy;
      ImageView logoSyfy = ViewBindings.findChildViewById(rootView, id);
      if (logoSyfy == null) {
        break missingId;
      }

      id = R.id.logo_telemundo;
      ImageView logoTelemundo = ViewBindings.findChildViewById(rootView, id);
      if (logoTelemundo == null) {
        break missingId;
      }

      id = R.id.logo_today;
      ImageView logoToday = ViewBindings.findChildViewById(rootView, id);
      if (logoToday == null) {
        break missingId;
      }

      id = R.id.logo_usa;
      ImageView logoUsa = ViewBindings.findChildViewById(rootView, id);
      if (logoUsa == null) {
        break missingId;
      }

      id = R.id.logo_voice;
      ImageView logoVoice = ViewBindings.findChildViewById(rootView, id);
      if (logoVoice == null) {
        break missingId;
      }

      // An unchecked cast: a non-ScrollView root throws ClassCastException here, before subtitle
      // and title are ever checked.
      ScrollView scrollRoot = (ScrollView) rootView;

      // Lookups resume after the cast. subtitle and title are still validated, and are the last
      // two views that can trigger the missing-view exception.
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the same object fills both rootView and
      // scrollRoot.
      return new IdentityFragmentLoginCrossAppBinding((ScrollView) rootView, buttonContinue,
          buttonNoThanks, close, crossAppAccountPicker, errorTv, logo, logoAgt, logoBravo, logoE,
          logoNbc, logoNews, logoOxygen, logoSports, logoSyfy, logoTelemundo, logoToday, logoUsa,
          logoVoice, scrollRoot, subtitle, title);
    }
    // Converts the failing numeric id into its package:type/entry resource name, for example one
    // ending in ":id/logo_usa" if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
