/*
 * Binds the activity_setting layout: a divider, an exit button, a title bar, five text rows and a
 * plain view. The root is a LinearLayout. inflate creates the tree without attaching it, adds it
 * to the parent only when asked, and then calls bind. bind resolves each child by id in a fixed
 * order, stops at the first absent one with an exception naming it, and otherwise fills every
 * public field through the private constructor.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;
import androidx.viewbinding.ViewBinding;

import com.rs.basedemo.view.round.RoundTextView;
import com.rs.basedemo.view.titlebar.CommTitleBar;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCheckVersion;

  @NonNull
  public final View line1;

  @NonNull
  public final RoundTextView rtvExitApp;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvModifyPwd;

  @NonNull
  public final TextView tvPersonSetting;

  @NonNull
  public final TextView tvProtocol1;

  @NonNull
  public final CommTitleBar titleBar;

  @NonNull
  public final View vCheckNotification;

  /**
   * The constructor takes the views in its own parameter order, which differs from the field
   * declaration order. Several parameters share the TextView type, so bind must keep this exact
   * order or text rows would be swapped without any compile error.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull View line1,
      @NonNull RoundTextView rtvExitApp, @NonNull CommTitleBar titleBar,
      @NonNull TextView tvCheckVersion, @NonNull TextView tvLogout,
      @NonNull TextView tvModifyPwd, @NonNull TextView tvPersonSetting,
      @NonNull TextView tvProtocol1, @NonNull View vCheckNotification) {
    this.rootView = rootView;
    this.line1 = line1;
    this.rtvExitApp = rtvExitApp;
    this.titleBar = titleBar;
    this.tvCheckVersion = tvCheckVersion;
    this.tvLogout = tvLogout;
    this.tvModifyPwd = tvModifyPwd;
    this.tvPersonSetting = tvPersonSetting;
    this.tvProtocol1 = tvProtocol1;
    this.vCheckNotification = vCheckNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to build the root's LayoutParams. Attachment is
    // left to the addView call below.
    View root = inflater.inflate(com.jxbpxh.edu.R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup the id is stored in id, so a break out of this labelled block reports the
    // view that failed.
    missingId: {
      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = com.jxbpxh.edu.R.id.rtv_exit_app;
      RoundTextView rtvExitApp = rootView.findViewById(id);
      if (rtvExitApp == null) {
        break missingId;
      }

      id = com.jxbpxh.edu.R.id.titleBar;
      CommTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = com.jxbpxh.edu.R.id.tv_check_version;
      TextView tvCheckVersion = rootView.findViewById(id);
      if (tvCheckVersion == null) {
        break missingId;
      }

      id = com.jxbpxh.edu.R.id.tv_logout;
      TextView tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      id = com.jxbpxh.edu.R.id.tv_modify_pwd;
      TextView tvModifyPwd = rootView.findViewById(id);
      if (tvModifyPwd == null) {
        break missingId;
      }

      id = com.jxbpxh.edu.R.id.tv_person_setting;
      TextView tvPersonSetting = rootView.findViewById(id);
      if (tvPersonSetting == null) {
        break missingId;
      }

      id = com.jxbpxh.edu.R.id.tv_protocol1;
      TextView tvProtocol1 = rootView.findViewById(id);
      if (tvProtocol1 == null) {
        break missingId;
      }

      id = com.jxbpxh.edu.R.id.v_check_notification;
      // This lookup has no cast, so it accepts a view of any type with this id.
      View vCheckNotification = rootView.findViewById(id);
      if (vCheckNotification == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the field order. Casting rootView to
      // LinearLayout throws ClassCastException if the root has another type.
      return new ActivitySettingBinding((LinearLayout) rootView, line1, rtvExitApp,
          titleBar, tvCheckVersion, tvLogout, tvModifyPwd, tvPersonSetting, tvProtocol1,
          vCheckNotification);
    }
    // The message uses the resource name of the first missing id in lookup order. If the logout
    // and protocol rows were both absent, tv_logout would be named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
