/*
 * Binds the activity_train_result layout: a ConstraintLayout root holding a search input, two
 * RSForm forms, several LinearLayout sections, a RecyclerView, a SmartRefreshLayout, a title bar
 * and count text views. Both inflate overloads end in bind. Bind looks up all seventeen children
 * in the order the fields are declared and constructs the object only when none is missing.
 * Otherwise it throws a NullPointerException naming the first absent ID, so views missing further
 * down the list are not reported in the same failure.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.form.RSForm;
import com.rs.basedemo.view.round.RoundConstraintLayout;
import com.rs.basedemo.view.titlebar.CommTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityTrainResultBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. Bind casts its argument to ConstraintLayout, so the layout
   * must have that root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearchInput;

  @NonNull
  public final RSForm formTrainPlanInfo;

  @NonNull
  public final RSForm formTrainResult;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llMiddle;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RoundConstraintLayout rclTrainResultSimple;

  @NonNull
  public final RecyclerView rcvTrainResult;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final CommTitleBar title;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvPassNum;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTrainName;

  @NonNull
  public final TextView tvUnPassNum;

  /**
   * Declared as a plain View, so a view of any type with ID v_divider satisfies the lookup.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private so that instances come only from bind, after all seventeen views have been found
   * non-null.
   */
  private ActivityTrainResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearchInput, @NonNull RSForm formTrainPlanInfo,
      @NonNull RSForm formTrainResult, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llMiddle, @NonNull LinearLayout llSearch, @NonNull LinearLayout llTop,
      @NonNull RoundConstraintLayout rclTrainResultSimple, @NonNull RecyclerView rcvTrainResult,
      @NonNull SmartRefreshLayout refresh, @NonNull CommTitleBar title, @NonNull TextView tvAllNum,
      @NonNull TextView tvPassNum, @NonNull TextView tvSearch, @NonNull TextView tvTrainName,
      @NonNull TextView tvUnPassNum, @NonNull View vDivider) {
    this.rootView = rootView;
    this.etSearchInput = etSearchInput;
    this.formTrainPlanInfo = formTrainPlanInfo;
    this.formTrainResult = formTrainResult;
    this.llBottom = llBottom;
    this.llMiddle = llMiddle;
    this.llSearch = llSearch;
    this.llTop = llTop;
    this.rclTrainResultSimple = rclTrainResultSimple;
    this.rcvTrainResult = rcvTrainResult;
    this.refresh = refresh;
    this.title = title;
    this.tvAllNum = tvAllNum;
    this.tvPassNum = tvPassNum;
    this.tvSearch = tvSearch;
    this.tvTrainName = tvTrainName;
    this.tvUnPassNum = tvUnPassNum;
    this.vDivider = vDivider;
  }

  /**
   * Returns the same root instance on every call, namely the view bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place getRoot in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the result is the layout's own root. When attachToParent
    // is true, addView then adds it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_train_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainResultBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it identifies the view that was not
    // found.
    int id;
    missingId: {
      // If et_search_input is absent, the first break fires with id equal to R.id.et_search_input,
      // and none of the other sixteen lookups run.
      id = R.id.et_search_input;
      EditText etSearchInput = rootView.findViewById(id);
      if (etSearchInput == null) {
        break missingId;
      }

      id = R.id.form_train_plan_info;
      RSForm formTrainPlanInfo = rootView.findViewById(id);
      if (formTrainPlanInfo == null) {
        break missingId;
      }

      id = R.id.form_train_result;
      RSForm formTrainResult = rootView.findViewById(id);
      if (formTrainResult == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_middle;
      LinearLayout llMiddle = rootView.findViewById(id);
      if (llMiddle == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rcl_train_result_simple;
      // The found view must be a RoundConstraintLayout or a subclass. A different class with this
      // ID throws ClassCastException at the assignment instead of reaching the missing-ID path.
      RoundConstraintLayout rclTrainResultSimple = rootView.findViewById(id);
      if (rclTrainResultSimple == null) {
        break missingId;
      }

      id = R.id.rcv_train_result;
      RecyclerView rcvTrainResult = rootView.findViewById(id);
      if (rcvTrainResult == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.title;
      CommTitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_pass_num;
      TextView tvPassNum = rootView.findViewById(id);
      if (tvPassNum == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_train_name;
      TextView tvTrainName = rootView.findViewById(id);
      if (tvTrainName == null) {
        break missingId;
      }

      id = R.id.tv_un_pass_num;
      TextView tvUnPassNum = rootView.findViewById(id);
      if (tvUnPassNum == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // All seventeen lookups succeeded; the references are stored unchanged.
      return new ActivityTrainResultBinding((ConstraintLayout) rootView, etSearchInput,
          formTrainPlanInfo, formTrainResult, llBottom, llMiddle, llSearch, llTop,
          rclTrainResultSimple, rcvTrainResult, refresh, title, tvAllNum, tvPassNum, tvSearch,
          tvTrainName, tvUnPassNum, vDivider);
    }
    // Converts the failing numeric ID to its resource name, so the message names the view as
    // written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
