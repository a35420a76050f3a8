/*
 * Binds the invoice-list layout. inflate creates the tree, and bind looks up the refresh layout,
 * the RecyclerView and the title bar, in that order. It passes them with the root to the private
 * constructor. A binding object exists only when all three views were found, so callers may use
 * every field without null checks.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.titlebar.CommTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityInvoiceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final CommTitleBar titleBar;

  private ActivityInvoiceListBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rv,
      @NonNull CommTitleBar titleBar) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout parameters and is not attached anywhere.
    // The caller must place getRoot() itself, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invoice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceListBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      // findViewById searches rootView and all its descendants, so the list can be nested at any
      // depth, for example inside the refresh layout.
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityInvoiceListBinding((LinearLayout) rootView, refreshLayout, rv,
          titleBar);
    }
    // id still holds the value assigned just before the failed lookup. If refreshLayout was found
    // but rv was not, the message names the rv resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
