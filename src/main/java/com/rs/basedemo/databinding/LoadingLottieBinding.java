/*
 * Binds the loading_lottie layout, whose ConstraintLayout root holds a LottieAnimationView and a
 * TextView, to final fields. inflate builds the tree and hands it to bind. bind resolves both
 * children by ID and constructs the instance only when both exist; otherwise it throws a
 * NullPointerException naming the missing ID.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jxbpxh.edu.R;

public final class LoadingLottieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView loadingLottie;

  @NonNull
  public final TextView tvRefresh;

  private LoadingLottieBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView loadingLottie, @NonNull TextView tvRefresh) {
    this.root = root;
    this.loadingLottie = loadingLottie;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, and attaching happens afterwards, so bind always
    // receives the ConstraintLayout root. attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.loading_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLottieBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, a break reports whichever of the two views was
    // absent, checked in the order loading_lottie, then tv_refresh.
    missingId: {
      id = R.id.loading_lottie;
      LottieAnimationView loadingLottie = rootView.findViewById(id);
      if (loadingLottie == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      return new LoadingLottieBinding((ConstraintLayout) rootView, loadingLottie, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
