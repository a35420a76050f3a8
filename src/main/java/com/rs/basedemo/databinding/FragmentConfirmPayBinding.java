/*
 * Holds typed references to a pay-confirmation layout with payment icons, a confirm button and a
 * set of text fields. Callers create a binding with inflate, which builds the tree and always
 * calls bind, or with bind on an existing tree. bind looks up the nine children by id in a fixed
 * order. It either fills all of them or throws a NullPointerException naming the first id it could
 * not find, so a returned binding is always complete.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundTextView;

/**
 * Each field is final and assigned once in the private constructor, so the binding keeps the same
 * view objects for as long as it lives.
 */
public final class FragmentConfirmPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPayIcon;

  @NonNull
  public final ImageView ivPaySelect;

  /**
   * Typed as RoundTextView; bind casts to that class, so the view under rtv_confirm must be one.
   */
  @NonNull
  public final RoundTextView rtvConfirm;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvPayName;

  @NonNull
  public final TextView tvTrainCompany;

  @NonNull
  public final TextView tvTrainName;

  @NonNull
  public final TextView tvTrainNum;

  @NonNull
  public final TextView tvTrainTime;

  private FragmentConfirmPayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPayIcon,
      @NonNull ImageView ivPaySelect, @NonNull RoundTextView rtvConfirm, @NonNull TextView tvMoney,
      @NonNull TextView tvPayName, @NonNull TextView tvTrainCompany, @NonNull TextView tvTrainName,
      @NonNull TextView tvTrainNum, @NonNull TextView tvTrainTime) {
    this.rootView = rootView;
    this.ivPayIcon = ivPayIcon;
    this.ivPaySelect = ivPaySelect;
    this.rtvConfirm = rtvConfirm;
    this.tvMoney = tvMoney;
    this.tvPayName = tvPayName;
    this.tvTrainCompany = tvTrainCompany;
    this.tvTrainName = tvTrainName;
    this.tvTrainNum = tvTrainNum;
    this.tvTrainTime = tvTrainTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true. Inflating with false and
   * then adding by hand means the root is attached at most once and still gets layout parameters
   * made for parent.
   */
  @NonNull
  public static FragmentConfirmPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm_pay, parent, false);
    // Skipped when attachToParent is false, leaving the caller to add the root; with the
    // single-argument overload it is always skipped.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout built from this layout. The return casts it, and each child is
   * cast to its declared type, so a type mismatch throws ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public static FragmentConfirmPayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the order written, and findViewById searches rootView and its children.
      // Example: if iv_pay_icon and iv_pay_select are found but rtv_confirm is not, the block
      // breaks with id set to R.id.rtv_confirm.
      id = R.id.iv_pay_icon;
      ImageView ivPayIcon = rootView.findViewById(id);
      if (ivPayIcon == null) {
        break missingId;
      }

      id = R.id.iv_pay_select;
      ImageView ivPaySelect = rootView.findViewById(id);
      if (ivPaySelect == null) {
        break missingId;
      }

      id = R.id.rtv_confirm;
      RoundTextView rtvConfirm = rootView.findViewById(id);
      if (rtvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_pay_name;
      TextView tvPayName = rootView.findViewById(id);
      if (tvPayName == null) {
        break missingId;
      }

      id = R.id.tv_train_company;
      TextView tvTrainCompany = rootView.findViewById(id);
      if (tvTrainCompany == null) {
        break missingId;
      }

      id = R.id.tv_train_name;
      TextView tvTrainName = rootView.findViewById(id);
      if (tvTrainName == null) {
        break missingId;
      }

      id = R.id.tv_train_num;
      TextView tvTrainNum = rootView.findViewById(id);
      if (tvTrainNum == null) {
        break missingId;
      }

      id = R.id.tv_train_time;
      TextView tvTrainTime = rootView.findViewById(id);
      if (tvTrainTime == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views.
      return new FragmentConfirmPayBinding((LinearLayout) rootView, ivPayIcon, ivPaySelect,
          rtvConfirm, tvMoney, tvPayName, tvTrainCompany, tvTrainName, tvTrainNum, tvTrainTime);
    }
    // Reached only by a break. id names the first missing view, and getResourceName gives its full
    // name for the message, even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
