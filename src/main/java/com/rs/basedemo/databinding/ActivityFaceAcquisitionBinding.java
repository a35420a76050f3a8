/*
 * Binds the face-capture layout to typed fields. The fields are three action buttons, a photo
 * container, the face image with its delete icon, four corner marks, a title bar and two tip
 * texts. inflate builds the layout and hands the root to bind. bind resolves all thirteen views by
 * id and either returns a binding holding them or throws, naming the first one missing.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.titlebar.CommTitleBar;

/**
 * Instances exist only through bind, so every public view field is guaranteed non-null for
 * callers.
 */
public final class ActivityFaceAcquisitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button localSelectButton;

  @NonNull
  public final Button takePhotoButton;

  @NonNull
  public final Button uploadConfirmButton;

  @NonNull
  public final ConstraintLayout certificatePhotoLayout;

  @NonNull
  public final ImageView faceImage;

  @NonNull
  public final ImageView faceDeleteIcon;

  @NonNull
  public final ImageView leftBottomMark;

  @NonNull
  public final ImageView leftTopMark;

  @NonNull
  public final ImageView rightBottomMark;

  @NonNull
  public final ImageView rightTopMark;

  @NonNull
  public final CommTitleBar titleBar;

  @NonNull
  public final TextView fileTipsText;

  @NonNull
  public final TextView tipsText;

  /**
   * Kept private so no binding can be created without bind's presence checks.
   */
  private ActivityFaceAcquisitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button localSelectButton, @NonNull Button takePhotoButton,
      @NonNull Button uploadConfirmButton, @NonNull ConstraintLayout certificatePhotoLayout,
      @NonNull ImageView faceImage, @NonNull ImageView faceDeleteIcon,
      @NonNull ImageView leftBottomMark, @NonNull ImageView leftTopMark,
      @NonNull ImageView rightBottomMark, @NonNull ImageView rightTopMark,
      @NonNull CommTitleBar titleBar, @NonNull TextView fileTipsText,
      @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.localSelectButton = localSelectButton;
    this.takePhotoButton = takePhotoButton;
    this.uploadConfirmButton = uploadConfirmButton;
    this.certificatePhotoLayout = certificatePhotoLayout;
    this.faceImage = faceImage;
    this.faceDeleteIcon = faceDeleteIcon;
    this.leftBottomMark = leftBottomMark;
    this.leftTopMark = leftTopMark;
    this.rightBottomMark = rightBottomMark;
    this.rightTopMark = rightTopMark;
    this.titleBar = titleBar;
    this.fileTipsText = fileTipsText;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceAcquisitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller has to add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceAcquisitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached; when attachToParent is true, it is added to parent
    // manually, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_face_acquisition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceAcquisitionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming exactly the view
    // that failed.
    missingId: {
      id = R.id.btn_local_select;
      Button localSelectButton = rootView.findViewById(id);
      if (localSelectButton == null) {
        break missingId;
      }

      // The take-photo button shares its id name with the camera layout's button; each layout
      // resolves it within its own root.
      id = R.id.btn_take_photo;
      Button takePhotoButton = rootView.findViewById(id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.btn_upload_confirm;
      Button uploadConfirmButton = rootView.findViewById(id);
      if (uploadConfirmButton == null) {
        break missingId;
      }

      // A ConstraintLayout nested inside the root ConstraintLayout. It is found by id here, unlike
      // the root itself.
      id = R.id.cl_certificate_photo;
      ConstraintLayout certificatePhotoLayout = rootView.findViewById(id);
      if (certificatePhotoLayout == null) {
        break missingId;
      }

      id = R.id.iv_face_acquistion;
      ImageView faceImage = rootView.findViewById(id);
      if (faceImage == null) {
        break missingId;
      }

      id = R.id.iv_face_delete;
      ImageView faceDeleteIcon = rootView.findViewById(id);
      if (faceDeleteIcon == null) {
        break missingId;
      }

      // The four corner marks are looked up one after another and each has its own required check.
      id = R.id.iv_mark_left_bottom;
      ImageView leftBottomMark = rootView.findViewById(id);
      if (leftBottomMark == null) {
        break missingId;
      }

      id = R.id.iv_mark_left_top;
      ImageView leftTopMark = rootView.findViewById(id);
      if (leftTopMark == null) {
        break missingId;
      }

      id = R.id.iv_mark_right_bottom;
      ImageView rightBottomMark = rootView.findViewById(id);
      if (rightBottomMark == null) {
        break missingId;
      }

      id = R.id.iv_mark_right_top;
      ImageView rightTopMark = rootView.findViewById(id);
      if (rightTopMark == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_file_tips;
      TextView fileTipsText = rootView.findViewById(id);
      if (fileTipsText == null) {
        break missingId;
      }

      // The last check. If only tv_tips is absent, all twelve earlier lookups succeed and the
      // message names tv_tips.
      id = R.id.tv_tips;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new ActivityFaceAcquisitionBinding((ConstraintLayout) rootView, localSelectButton,
          takePhotoButton, uploadConfirmButton, certificatePhotoLayout, faceImage, faceDeleteIcon,
          leftBottomMark, leftTopMark, rightBottomMark, rightTopMark, titleBar, fileTipsText,
          tipsText);
    }
    // Turns the failing id into its resource name for the exception message, so the missing view
    // is reported by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
