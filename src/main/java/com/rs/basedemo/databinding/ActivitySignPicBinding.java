/*
 * Holds typed references to the views of the activity_sign_pic layout so callers can reach them
 * without doing their own lookups. Either inflate overload creates the view tree and hands it to
 * bind. Bind finds each required child by ID and builds the object through the private constructor
 * only when all thirteen are found. At the first absent ID in lookup order, binding stops and
 * throws a NullPointerException naming that ID, so a built instance never holds a null view.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.titlebar.CommTitleBar;

public final class ActivitySignPicBinding implements ViewBinding {
  /**
   * The top view of the bound tree, kept private and exposed through getRoot. Bind casts the view
   * it is given to ConstraintLayout, so the layout's root must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCertificatePhoto;

  @NonNull
  public final ImageView ivCertificatePhoto;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivMarkLeftBottom;

  @NonNull
  public final ImageView ivMarkLeftTop;

  @NonNull
  public final ImageView ivMarkRightBottom;

  @NonNull
  public final ImageView ivMarkRightTop;

  @NonNull
  public final CommTitleBar title;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvPhotoLimitTips;

  @NonNull
  public final TextView tvSelectUpload;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTips2;

  private ActivitySignPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCertificatePhoto, @NonNull ImageView ivCertificatePhoto,
      @NonNull ImageView ivDelete, @NonNull ImageView ivMarkLeftBottom,
      @NonNull ImageView ivMarkLeftTop, @NonNull ImageView ivMarkRightBottom,
      @NonNull ImageView ivMarkRightTop, @NonNull CommTitleBar title,
      @NonNull TextView tvNextStep, @NonNull TextView tvPhotoLimitTips,
      @NonNull TextView tvSelectUpload, @NonNull TextView tvTips1, @NonNull TextView tvTips2) {
    this.rootView = rootView;
    this.clCertificatePhoto = clCertificatePhoto;
    this.ivCertificatePhoto = ivCertificatePhoto;
    this.ivDelete = ivDelete;
    this.ivMarkLeftBottom = ivMarkLeftBottom;
    this.ivMarkLeftTop = ivMarkLeftTop;
    this.ivMarkRightBottom = ivMarkRightBottom;
    this.ivMarkRightTop = ivMarkRightTop;
    this.title = title;
    this.tvNextStep = tvNextStep;
    this.tvPhotoLimitTips = tvPhotoLimitTips;
    this.tvSelectUpload = tvSelectUpload;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignPicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters. attachToRoot is always false, so the
    // returned view is the layout root rather than the parent, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_sign_pic, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignPicBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after any break it still holds the ID of
    // the lookup that failed.
    int id;
    // Lookups run in a fixed order and each one sets id first. For example, if iv_delete is
    // absent, id is R.id.iv_delete when the break jumps past the return to the throw below.
    missingId: {
      id = R.id.cl_certificate_photo;
      ConstraintLayout clCertificatePhoto = rootView.findViewById(id);
      if (clCertificatePhoto == null) {
        break missingId;
      }

      id = R.id.iv_certificate_photo;
      ImageView ivCertificatePhoto = rootView.findViewById(id);
      if (ivCertificatePhoto == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_mark_left_bottom;
      ImageView ivMarkLeftBottom = rootView.findViewById(id);
      if (ivMarkLeftBottom == null) {
        break missingId;
      }

      id = R.id.iv_mark_left_top;
      ImageView ivMarkLeftTop = rootView.findViewById(id);
      if (ivMarkLeftTop == null) {
        break missingId;
      }

      id = R.id.iv_mark_right_bottom;
      ImageView ivMarkRightBottom = rootView.findViewById(id);
      if (ivMarkRightBottom == null) {
        break missingId;
      }

      id = R.id.iv_mark_right_top;
      ImageView ivMarkRightTop = rootView.findViewById(id);
      if (ivMarkRightTop == null) {
        break missingId;
      }

      id = R.id.title;
      CommTitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_next_step;
      TextView tvNextStep = rootView.findViewById(id);
      if (tvNextStep == null) {
        break missingId;
      }

      id = R.id.tv_photo_limit_tips;
      TextView tvPhotoLimitTips = rootView.findViewById(id);
      if (tvPhotoLimitTips == null) {
        break missingId;
      }

      id = R.id.tv_select_upload;
      TextView tvSelectUpload = rootView.findViewById(id);
      if (tvSelectUpload == null) {
        break missingId;
      }

      id = R.id.tv_tips_1;
      TextView tvTips1 = rootView.findViewById(id);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tv_tips_2;
      TextView tvTips2 = rootView.findViewById(id);
      if (tvTips2 == null) {
        break missingId;
      }

      // Reached only if all thirteen lookups succeeded. A root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      return new ActivitySignPicBinding((ConstraintLayout) rootView, clCertificatePhoto,
          ivCertificatePhoto, ivDelete, ivMarkLeftBottom, ivMarkLeftTop, ivMarkRightBottom,
          ivMarkRightTop, title, tvNextStep, tvPhotoLimitTips, tvSelectUpload, tvTips1, tvTips2);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // the layout's ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
