/*
 * Binds the H5 page layout: a content container, a progress bar, the RSWebView and a title bar.
 * inflate builds the layout and passes the root to bind. bind takes the root as the content
 * container, finds the other three views by id, and either returns a binding or throws, naming the
 * first view that is missing.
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

public final class ActivityH5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind takes it from the root rather than looking
   * it up.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RSWebView webView;

  @NonNull
  public final CommTitleBar titleBar;

  private ActivityH5Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull RSWebView webView, @NonNull CommTitleBar titleBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.webView = webView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating. With attachToParent true and a null parent, the
    // call fails.
    View root = inflater.inflate(R.layout.activity_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException here, ahead of any missing-view check.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.pb_progress;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The web view is looked up as rsWebView here, not as webView.
      id = R.id.rsWebView;
      RSWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Both the root and contentLayout are passed as the same LinearLayout instance.
      return new ActivityH5Binding((LinearLayout) rootView, contentLayout, progressBar, webView,
          titleBar);
    }
    // Converts the remembered id to its resource name so the exception says which view could not
    // be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
