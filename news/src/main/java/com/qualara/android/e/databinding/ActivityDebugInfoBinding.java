/*
 * Binds the activity_debug_info layout: an included action bar, an EditText, three buttons, a
 * switch, a radio group with three radio buttons, a TextView and a LinearLayout. inflate expands
 * the layout and passes its root to bind, which checks ids in a fixed order and builds an
 * immutable holder under a RelativeLayout root. The action bar is itself bound through
 * ActionBarBinding.bind, so its children must also be present. The first missing id in this layout
 * ends binding with a NullPointerException that names it.
 */
package com.qualara.android.e.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.qualara.android.e.R;

public final class ActivityDebugInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the included bar rather than a plain view, giving access to the bar's
   * icons, divider and title.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final EditText airshipChannelID;

  @NonNull
  public final Button copy;

  @NonNull
  public final SwitchMaterial debugWidgets;

  /**
   * Found separately from prod, staging and test, so the group and each of its buttons must have
   * its own id in the layout.
   */
  @NonNull
  public final RadioGroup environment;

  @NonNull
  public final Button fetch;

  @NonNull
  public final TextView identityVersion;

  @NonNull
  public final RadioButton prod;

  @NonNull
  public final Button setEnv;

  @NonNull
  public final RadioButton staging;

  @NonNull
  public final LinearLayout subsList;

  @NonNull
  public final RadioButton test;

  private ActivityDebugInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull EditText airshipChannelID, @NonNull Button copy,
      @NonNull SwitchMaterial debugWidgets, @NonNull RadioGroup environment, @NonNull Button fetch,
      @NonNull TextView identityVersion, @NonNull RadioButton prod, @NonNull Button setEnv,
      @NonNull RadioButton staging, @NonNull LinearLayout subsList, @NonNull RadioButton test) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.airshipChannelID = airshipChannelID;
    this.copy = copy;
    this.debugWidgets = debugWidgets;
    this.environment = environment;
    this.fetch = fetch;
    this.identityVersion = identityVersion;
    this.prod = prod;
    this.setEnv = setEnv;
    this.staging = staging;
    this.subsList = subsList;
    this.test = test;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached.
   */
  @NonNull
  public static ActivityDebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the layout root; the parent, if any, only supplies
    // layout params before addView attaches the root.
    View root = inflater.inflate(R.layout.activity_debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugInfoBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.action_bar;
      // Looked up as a plain View because the included layout's root is handed on to
      // ActionBarBinding.bind for its own checks.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Throws its own NullPointerException if one of the bar's children is missing, and a
      // ClassCastException if the included root is not a ConstraintLayout, so binding can fail
      // here before the later ids are checked.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.airshipChannelID;
      EditText airshipChannelID = ViewBindings.findChildViewById(rootView, id);
      if (airshipChannelID == null) {
        break missingId;
      }

      id = R.id.copy;
      Button copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.debugWidgets;
      SwitchMaterial debugWidgets = ViewBindings.findChildViewById(rootView, id);
      if (debugWidgets == null) {
        break missingId;
      }

      id = R.id.environment;
      RadioGroup environment = ViewBindings.findChildViewById(rootView, id);
      if (environment == null) {
        break missingId;
      }

      id = R.id.fetch;
      Button fetch = ViewBindings.findChildViewById(rootView, id);
      if (fetch == null) {
        break missingId;
      }

      id = R.id.identityVersion;
      TextView identityVersion = ViewBindings.findChildViewById(rootView, id);
      if (identityVersion == null) {
        break missingId;
      }

      id = R.id.prod;
      RadioButton prod = ViewBindings.findChildViewById(rootView, id);
      if (prod == null) {
        break missingId;
      }

      id = R.id.setEnv;
      Button setEnv = ViewBindings.findChildViewById(rootView, id);
      if (setEnv == null) {
        break missingId;
      }

      id = R.id.staging;
      RadioButton staging = ViewBindings.findChildViewById(rootView, id);
      if (staging == null) {
        break missingId;
      }

      id = R.id.subsList;
      LinearLayout subsList = ViewBindings.findChildViewById(rootView, id);
      if (subsList == null) {
        break missingId;
      }

      id = R.id.test;
      RadioButton test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new ActivityDebugInfoBinding((RelativeLayout) rootView, binding_actionBar,
          airshipChannelID, copy, debugWidgets, environment, fetch, identityVersion, prod, setEnv,
          staging, subsList, test);
    }
    // Reports the id tried last, e.g. subsList's resource if every earlier view was found; missing
    // children of the action bar are reported by ActionBarBinding instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
