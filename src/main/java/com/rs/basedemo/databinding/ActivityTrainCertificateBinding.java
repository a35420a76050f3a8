/*
 * Binds the activity_train_certificate layout. Inflate creates the tree and passes it to bind,
 * which looks up container, imageView, rtv_download and title in that order and wraps them with
 * the LinearLayout root. If any one is absent, binding throws a NullPointerException naming the
 * first missing ID, so a built instance never holds a null view.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundTextView;
import com.rs.basedemo.view.titlebar.CommTitleBar;

public final class ActivityTrainCertificateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RoundTextView rtvDownload;

  @NonNull
  public final CommTitleBar title;

  private ActivityTrainCertificateBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView imageView,
      @NonNull RoundTextView rtvDownload, @NonNull CommTitleBar title) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.rtvDownload = rtvDownload;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so bind always receives the layout's own root.
    // The separate addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_train_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainCertificateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID before searching, so a break leaves the failing ID in id for the
    // message below.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rtv_download;
      RoundTextView rtvDownload = rootView.findViewById(id);
      if (rtvDownload == null) {
        break missingId;
      }

      id = R.id.title;
      CommTitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityTrainCertificateBinding((LinearLayout) rootView, container, imageView,
          rtvDownload, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
