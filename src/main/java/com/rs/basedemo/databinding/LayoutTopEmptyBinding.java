/*
 * Binds the layout_top_empty layout, whose root is a LinearLayout, to typed final fields for its
 * image, text and button children. inflate creates the tree and calls bind. bind resolves each
 * child by ID in a fixed order and builds the instance only after all four are found. Otherwise it
 * throws a NullPointerException that carries the resource name of the first missing one.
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

public final class LayoutTopEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView imgEmptyTip;

  @NonNull
  public final ImageView pbEmptyTip;

  @NonNull
  public final RoundTextView tvEmptyBtn;

  @NonNull
  public final TextView tvEmptyTip;

  private LayoutTopEmptyBinding(@NonNull LinearLayout root, @NonNull ImageView imgEmptyTip,
      @NonNull ImageView pbEmptyTip, @NonNull RoundTextView tvEmptyBtn,
      @NonNull TextView tvEmptyTip) {
    this.root = root;
    this.imgEmptyTip = imgEmptyTip;
    this.pbEmptyTip = pbEmptyTip;
    this.tvEmptyBtn = tvEmptyBtn;
    this.tvEmptyTip = tvEmptyTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTopEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so the returned root is the inflated layout and not the
    // parent. Passing true for attachToParent with a null parent fails at that call.
    View root = inflater.inflate(R.layout.layout_top_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopEmptyBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the view being searched for, so breaking out of this block reports
    // exactly the child that was absent.
    missingId: {
      id = R.id.img_empty_tip;
      ImageView imgEmptyTip = rootView.findViewById(id);
      if (imgEmptyTip == null) {
        break missingId;
      }

      id = R.id.pb_empty_tip;
      ImageView pbEmptyTip = rootView.findViewById(id);
      if (pbEmptyTip == null) {
        break missingId;
      }

      id = R.id.tv_empty_btn;
      RoundTextView tvEmptyBtn = rootView.findViewById(id);
      if (tvEmptyBtn == null) {
        break missingId;
      }

      id = R.id.tv_empty_tip;
      TextView tvEmptyTip = rootView.findViewById(id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new LayoutTopEmptyBinding((LinearLayout) rootView, imgEmptyTip, pbEmptyTip, tvEmptyBtn,
          tvEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
