/*
 * Binds a layout with a LinearLayout root to typed references for six TextViews, so callers read
 * fields instead of calling findViewById. Both inflate overloads end in bind, and bind can also be
 * called on a root inflated elsewhere. bind looks up each view once and keeps it in a final field,
 * so a re-inflated tree needs a new binding.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;

public final class FragmentPayHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvPayTime;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvReceiver;

  @NonNull
  public final TextView tvWxId;

  private FragmentPayHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMoney,
      @NonNull TextView tvOrderId, @NonNull TextView tvPayTime, @NonNull TextView tvPayType,
      @NonNull TextView tvReceiver, @NonNull TextView tvWxId) {
    this.rootView = rootView;
    this.tvMoney = tvMoney;
    this.tvOrderId = tvOrderId;
    this.tvPayTime = tvPayTime;
    this.tvPayType = tvPayType;
    this.tvReceiver = tvReceiver;
    this.tvWxId = tvWxId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root rather than the parent,
    // which is what bind needs, while a non-null parent still supplies layout params. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pay_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The first null lookup breaks out of this labeled block with id still set to that view's id.
    // Only a complete set of views reaches the return.
    missingId: {
      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      TextView tvOrderId = rootView.findViewById(id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_pay_time;
      TextView tvPayTime = rootView.findViewById(id);
      if (tvPayTime == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = rootView.findViewById(id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tv_receiver;
      TextView tvReceiver = rootView.findViewById(id);
      if (tvReceiver == null) {
        break missingId;
      }

      id = R.id.tv_wx_id;
      TextView tvWxId = rootView.findViewById(id);
      if (tvWxId == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even if all six
      // children were found.
      return new FragmentPayHistoryBinding((LinearLayout) rootView, tvMoney, tvOrderId,
          tvPayTime, tvPayType, tvReceiver, tvWxId);
    }
    // If tv_money is found but tv_order_id is not, id holds tv_order_id here, and its full
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
