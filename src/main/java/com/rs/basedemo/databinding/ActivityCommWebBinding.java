/*
 * Binds the common web-page layout: a progress bar, a title bar and the RSWebView. inflate builds
 * the layout and passes the root to bind. bind finds each required view by id and either returns a
 * binding holding all three or throws, naming the first view that is absent.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.titlebar.CommTitleBar;
import com.rs.basedemo.view.webview.RSWebView;

public final class ActivityCommWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CommTitleBar titleBar;

  @NonNull
  public final RSWebView webView;

  /**
   * Reached only from bind after every lookup succeeded, so none of the stored views is null.
   */
  private ActivityCommWebBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull CommTitleBar titleBar, @NonNull RSWebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards lets the parent supply layout parameters
    // while keeping the returned root as the inflated view itself.
    View root = inflater.inflate(R.layout.activity_comm_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks run in order: pb_progress, then titleBar, then webView. If the first two exist
    // and webView does not, the block is left at the last check and the message names webView.
    missingId: {
      id = R.id.pb_progress;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webView;
      RSWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ActivityCommWebBinding((LinearLayout) rootView, progressBar, titleBar, webView);
    }
    // Resolves the remembered id to its resource name so the NullPointerException says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
