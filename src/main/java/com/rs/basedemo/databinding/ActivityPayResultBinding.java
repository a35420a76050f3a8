/*
 * Gathers the views of the activity_pay_result layout into one holder so callers reach them
 * through typed fields instead of repeated lookups. Both inflate overloads build the layout and
 * pass the new tree to bind. bind looks up each required child by id and throws at the first one
 * that is absent; otherwise it builds the holder through the private constructor. The holder keeps
 * the root LinearLayout for getRoot and exposes the children as final public fields.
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
import com.rs.basedemo.view.titlebar.CommTitleBar;

public final class ActivityPayResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutFail;

  @NonNull
  public final LinearLayout layoutSuccess;

  @NonNull
  public final RoundTextView rtvBack;

  @NonNull
  public final RoundTextView rtvOver;

  @NonNull
  public final RoundTextView rtvRetryPay;

  @NonNull
  public final RoundTextView rtvWatch;

  @NonNull
  public final CommTitleBar titleBar;

  @NonNull
  public final TextView tvTip;

  private ActivityPayResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout layoutFail, @NonNull LinearLayout layoutSuccess,
      @NonNull RoundTextView rtvBack, @NonNull RoundTextView rtvOver,
      @NonNull RoundTextView rtvRetryPay, @NonNull RoundTextView rtvWatch,
      @NonNull CommTitleBar titleBar, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layoutFail = layoutFail;
    this.layoutSuccess = layoutSuccess;
    this.rtvBack = rtvBack;
    this.rtvOver = rtvOver;
    this.rtvRetryPay = rtvRetryPay;
    this.rtvWatch = rtvWatch;
    this.titleBar = titleBar;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout attributes are not turned into LayoutParams,
    // because there is no container to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; the parent only supplies the root's LayoutParams.
    // Attaching happens separately below, so the same tree is bound and returned in both cases.
    View root = inflater.inflate(R.layout.activity_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayResultBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block to the error path. id is set before each
    // lookup, so after a break it still holds the id of the view that was not found.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_fail;
      LinearLayout layoutFail = rootView.findViewById(id);
      if (layoutFail == null) {
        break missingId;
      }

      id = R.id.layout_success;
      LinearLayout layoutSuccess = rootView.findViewById(id);
      if (layoutSuccess == null) {
        break missingId;
      }

      id = R.id.rtv_back;
      RoundTextView rtvBack = rootView.findViewById(id);
      if (rtvBack == null) {
        break missingId;
      }

      id = R.id.rtv_over;
      RoundTextView rtvOver = rootView.findViewById(id);
      if (rtvOver == null) {
        break missingId;
      }

      id = R.id.rtv_retry_pay;
      RoundTextView rtvRetryPay = rootView.findViewById(id);
      if (rtvRetryPay == null) {
        break missingId;
      }

      id = R.id.rtv_watch;
      RoundTextView rtvWatch = rootView.findViewById(id);
      if (rtvWatch == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Arguments go in the constructor's parameter order. rootView is cast to LinearLayout here,
      // so a tree with a root of any other type throws ClassCastException.
      return new ActivityPayResultBinding((LinearLayout) rootView, imageView, layoutFail,
          layoutSuccess, rtvBack, rtvOver, rtvRetryPay, rtvWatch, titleBar, tvTip);
    }
    // getResourceName turns the numeric id into its package:type/entry name. The message therefore
    // names the first missing view in lookup order: the tv_tip entry when every earlier view is
    // present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
