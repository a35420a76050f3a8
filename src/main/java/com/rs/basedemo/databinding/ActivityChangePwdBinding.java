/*
 * Binds the change-password layout: three password inputs, a save button and a title bar. inflate
 * builds the layout and passes the root to bind. bind finds every required view by id and either
 * returns a binding holding them or throws, naming the first missing view.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundTextView;
import com.rs.basedemo.view.titlebar.CommTitleBar;

/**
 * The fields are final and only set by the private constructor, so each one is non-null once a
 * binding exists.
 */
public final class ActivityChangePwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etConfirmPwd;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etOldPwd;

  @NonNull
  public final RoundTextView rtvSave;

  @NonNull
  public final CommTitleBar titleBar;

  private ActivityChangePwdBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etConfirmPwd, @NonNull EditText etNewPwd,
      @NonNull EditText etOldPwd, @NonNull RoundTextView rtvSave,
      @NonNull CommTitleBar titleBar) {
    this.rootView = rootView;
    this.etConfirmPwd = etConfirmPwd;
    this.etNewPwd = etNewPwd;
    this.etOldPwd = etOldPwd;
    this.rtvSave = rtvSave;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller is responsible for placing getRoot in the view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so a true value with a null parent fails.
    View root = inflater.inflate(R.layout.activity_change_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePwdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in this fixed order. If both et_confirm_pwd and et_old_pwd are absent, the break
    // happens at the first check and the message names et_confirm_pwd.
    missingId: {
      id = R.id.et_confirm_pwd;
      EditText etConfirmPwd = rootView.findViewById(id);
      if (etConfirmPwd == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      EditText etNewPwd = rootView.findViewById(id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_old_pwd;
      EditText etOldPwd = rootView.findViewById(id);
      if (etOldPwd == null) {
        break missingId;
      }

      id = R.id.rtv_save;
      RoundTextView rtvSave = rootView.findViewById(id);
      if (rtvSave == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout, even when every
      // view was found.
      return new ActivityChangePwdBinding((LinearLayout) rootView, etConfirmPwd, etNewPwd,
          etOldPwd, rtvSave, titleBar);
    }
    // id still holds the value from the failed lookup, which becomes the resource name in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
