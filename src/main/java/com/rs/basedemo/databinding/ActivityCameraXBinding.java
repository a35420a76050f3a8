/*
 * Binds the camera screen's layout to typed fields. inflate builds the layout and passes its root
 * to bind. bind looks up each required view by id and either returns a binding holding them all or
 * throws, naming the first view it could not find.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;

public final class ActivityCameraXBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button takePhotoButton;

  @NonNull
  public final PreviewView viewFinder;

  /**
   * Private, so every instance comes from bind with both views already checked non-null.
   */
  private ActivityCameraXBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button takePhotoButton, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.takePhotoButton = takePhotoButton;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraXBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the root by hand afterwards. When attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_camera_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraXBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of the labeled block with id holding that view's id. Reaching
    // the return means every view was found.
    missingId: {
      id = R.id.btn_take_photo;
      Button takePhotoButton = rootView.findViewById(id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = rootView.findViewById(id);
      if (viewFinder == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityCameraXBinding((ConstraintLayout) rootView, takePhotoButton, viewFinder);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing button is
    // reported by its id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
