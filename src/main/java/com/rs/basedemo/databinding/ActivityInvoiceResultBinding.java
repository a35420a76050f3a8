/*
 * Binds the invoice-result layout to four typed children: an image, a back button, a title bar and
 * a tip text. inflate creates the tree from the layout resource and delegates to bind. bind checks
 * the children in the order image, back button, title bar, tip, and builds the binding only when
 * every lookup succeeded. Callers reach the top-level LinearLayout through getRoot.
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

public final class ActivityInvoiceResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RoundTextView rtvBack;

  @NonNull
  public final CommTitleBar titleBar;

  @NonNull
  public final TextView tvTip;

  private ActivityInvoiceResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull RoundTextView rtvBack,
      @NonNull CommTitleBar titleBar, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.rtvBack = rtvBack;
    this.titleBar = titleBar;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The result is unattached and must be added to
    // a view hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invoice_result, parent, false);
    // Requires a non-null parent when true. The inflater was told not to attach, so without this
    // call the root would never join parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceResultBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rtv_back;
      // A RoundTextView is expected at this id. A plain view of another class with the same id
      // would throw ClassCastException on assignment.
      RoundTextView rtvBack = rootView.findViewById(id);
      if (rtvBack == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      // This is the last lookup, so when only tv_tip is absent, the three earlier views have
      // already been found and are discarded with the exception.
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Casting requires the layout's root element to be a LinearLayout. The children are passed
      // in the same order as the constructor's parameters.
      return new ActivityInvoiceResultBinding((LinearLayout) rootView, imageView, rtvBack,
          titleBar, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
