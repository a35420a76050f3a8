/*
 * Holds the views of the activity_person_setting layout: four text fields, a save button, a title
 * bar and a plain view. inflate builds the tree without attaching it, optionally adds it to the
 * parent, and then hands it to bind. bind resolves every child by id in a fixed order. Any absent
 * view ends binding with an exception that names it, so a holder never has a null field.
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

public final class ActivityPersonSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCompanyAddress;

  @NonNull
  public final EditText etCompanyName;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final RoundTextView rtvSave;

  @NonNull
  public final CommTitleBar titleBar;

  @NonNull
  public final View vCheckNotification;

  private ActivityPersonSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCompanyAddress, @NonNull EditText etCompanyName,
      @NonNull EditText etName, @NonNull EditText etPhone, @NonNull RoundTextView rtvSave,
      @NonNull CommTitleBar titleBar, @NonNull View vCheckNotification) {
    this.rootView = rootView;
    this.etCompanyAddress = etCompanyAddress;
    this.etCompanyName = etCompanyName;
    this.etName = etName;
    this.etPhone = etPhone;
    this.rtvSave = rtvSave;
    this.titleBar = titleBar;
    this.vCheckNotification = vCheckNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while asking for no attachment still lets the parent shape the root's
    // LayoutParams. addView is then the only step that attaches the tree.
    View root = inflater.inflate(R.layout.activity_person_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break leaves the failing id behind for the
    // message built after the block.
    missingId: {
      id = R.id.et_company_address;
      EditText etCompanyAddress = rootView.findViewById(id);
      if (etCompanyAddress == null) {
        break missingId;
      }

      id = R.id.et_company_name;
      EditText etCompanyName = rootView.findViewById(id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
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

      id = R.id.v_check_notification;
      // This view is not cast, so any view type carrying this id is accepted. Only its absence
      // stops binding.
      View vCheckNotification = rootView.findViewById(id);
      if (vCheckNotification == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. A root of another type fails with
      // ClassCastException instead of the missing-view error.
      return new ActivityPersonSettingBinding((LinearLayout) rootView, etCompanyAddress,
          etCompanyName, etName, etPhone, rtvSave, titleBar, vCheckNotification);
    }
    // Only the first missing id in lookup order is reported. If both et_name and et_phone were
    // absent, the message would name et_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
