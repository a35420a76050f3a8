/*
 * Binds the layout_empty layout to typed final fields. inflate builds the view tree and delegates
 * to bind, which finds the four required children by ID and passes them, with the RelativeLayout
 * root, to the private constructor. A child missing from the tree stops binding with a
 * NullPointerException that names its resource, so a caller never gets a partly bound instance.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundTextView;

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView imgEmptyTip;

  @NonNull
  public final ImageView pbEmptyTip;

  @NonNull
  public final RoundTextView tvEmptyBtn;

  @NonNull
  public final TextView tvEmptyTip;

  private LayoutEmptyBinding(@NonNull RelativeLayout root, @NonNull ImageView imgEmptyTip,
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
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching is done separately so that bind
    // receives the layout root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each findViewById means a break leaves id on the first absent view. The
    // code after the block turns that ID into the exception message.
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

      // The root is cast, not looked up, so a layout whose root is not a RelativeLayout fails here
      // with ClassCastException.
      return new LayoutEmptyBinding((RelativeLayout) rootView, imgEmptyTip, pbEmptyTip, tvEmptyBtn,
          tvEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
