/*
 * Binds a layout with a LinearLayout root to seven TextViews and one RoundTextView, which is found
 * by id tv_operation. The inflate overloads create the tree and hand it to bind. bind looks up
 * each child in field order and stops at the first missing one. Otherwise it builds a binding
 * whose final fields keep the views, so later reads need no further search.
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
import com.rs.basedemo.view.round.RoundTextView;

public final class ItemInvoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView moneyView;

  @NonNull
  public final TextView numView;

  /**
   * Declared as RoundTextView, so the view with id tv_operation must be that type or a subclass.
   * Any other view type causes a ClassCastException at the lookup's assignment.
   */
  @NonNull
  public final RoundTextView operationView;

  @NonNull
  public final TextView orderIdView;

  @NonNull
  public final TextView payTimeView;

  @NonNull
  public final TextView payTypeView;

  @NonNull
  public final TextView receiverView;

  @NonNull
  public final TextView titleView;

  private ItemInvoiceBinding(@NonNull LinearLayout rootView, @NonNull TextView moneyView,
      @NonNull TextView numView, @NonNull RoundTextView operationView,
      @NonNull TextView orderIdView, @NonNull TextView payTimeView, @NonNull TextView payTypeView,
      @NonNull TextView receiverView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.moneyView = moneyView;
    this.numView = numView;
    this.operationView = operationView;
    this.orderIdView = orderIdView;
    this.payTimeView = payTimeView;
    this.payTypeView = payTypeView;
    this.receiverView = receiverView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item's own root, which bind needs, while
    // the parent still sets its layout params. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A null lookup breaks out with id on that child. Because the eight lookups run in order, a
    // layout missing both tv_pay_time and tv_title reports only tv_pay_time.
    missingId: {
      id = R.id.tv_money;
      TextView moneyView = rootView.findViewById(id);
      if (moneyView == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView numView = rootView.findViewById(id);
      if (numView == null) {
        break missingId;
      }

      id = R.id.tv_operation;
      RoundTextView operationView = rootView.findViewById(id);
      if (operationView == null) {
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

      id = R.id.tv_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // All eight children were found by this point. The remaining check is the cast, which throws
      // ClassCastException if the root is not a LinearLayout.
      return new ItemInvoiceBinding((LinearLayout) rootView, moneyView, numView, operationView,
          orderIdView, payTimeView, payTypeView, receiverView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
