/*
 * Binds the invoice-preview layout, which holds a container, an image, a download button and a
 * title bar. inflate turns the layout resource into a view tree, and bind resolves the four
 * children by id and stores them with the root. The constructor is private, so every instance
 * comes through bind and holds only non-null views. A layout missing any of the four fails fast
 * with a NullPointerException naming the first absent id.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundTextView;
import com.rs.basedemo.view.titlebar.CommTitleBar;

public final class ActivityInvoicePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RoundTextView rtvDownload;

  @NonNull
  public final CommTitleBar title;

  private ActivityInvoicePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView imageView,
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
  public static ActivityInvoicePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached tree. It delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoicePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invoice_preview, parent, false);
    // attachToParent is honoured here rather than by the inflater, so the returned binding's root
    // is already a child of parent when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoicePreviewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rtv_download;
      // The generic findViewById casts to the declared type. A view with this id but of another
      // class throws ClassCastException instead of reaching the missing-id message.
      RoundTextView rtvDownload = rootView.findViewById(id);
      if (rtvDownload == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      CommTitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The container field is also a LinearLayout, but it is a
      // separate child found by its own id, not the root.
      return new ActivityInvoicePreviewBinding((LinearLayout) rootView, container, imageView,
          rtvDownload, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
