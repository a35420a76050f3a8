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
  public final TextView moneyView;

  @NonNull
  public final TextView orderIdView;

  @NonNull
  public final TextView payTimeView;

  @NonNull
  public final TextView payTypeView;

  @NonNull
  public final TextView receiverView;

  @NonNull
  public final TextView wxIdView;

  private FragmentPayHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView moneyView,
      @NonNull TextView orderIdView, @NonNull TextView payTimeView, @NonNull TextView payTypeView,
      @NonNull TextView receiverView, @NonNull TextView wxIdView) {
    this.rootView = rootView;
    this.moneyView = moneyView;
    this.orderIdView = orderIdView;
    this.payTimeView = payTimeView;
    this.payTypeView = payTypeView;
    this.receiverView = receiverView;
    this.wxIdView = wxIdView;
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
      TextView moneyView = rootView.findViewById(id);
      if (moneyView == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      TextView orderIdView = rootView.findViewById(id);
      if (orderIdView == null) {
        break missingId;
      }

      id = R.id.tv_pay_time;
      TextView payTimeView = rootView.findViewById(id);
      if (payTimeView == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView payTypeView = rootView.findViewById(id);
      if (payTypeView == null) {
        break missingId;
      }

      id = R.id.tv_receiver;
      TextView receiverView = rootView.findViewById(id);
      if (receiverView == null) {
        break missingId;
      }

      id = R.id.tv_wx_id;
      TextView wxIdView = rootView.findViewById(id);
      if (wxIdView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even if all six
      // children were found.
      return new FragmentPayHistoryBinding((LinearLayout) rootView, moneyView, orderIdView,
          payTimeView, payTypeView, receiverView, wxIdView);
    }
    // If tv_money is found but tv_order_id is not, id holds tv_order_id here, and its full
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
