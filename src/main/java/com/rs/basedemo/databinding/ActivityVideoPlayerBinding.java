/*
 * Holds typed references to every view of the video player layout, so callers reach them without
 * repeated lookups. Instances come only from the inflate overloads or from bind. The inflate paths
 * build the view tree and always hand its root to bind. bind looks up each required child by id in
 * a fixed order and either fills every reference or throws, naming the first id it could not find.
 * No instance ever holds a missing view.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.aliyun.player.alivcplayerexpand.widget.AliyunRenderView;
import com.jxbpxh.edu.R;

/**
 * Each public field is final and assigned once in the private constructor, so a binding points at
 * the same view objects for its whole life; inflating the layout again needs a new binding.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it with its concrete ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCapture;

  @NonNull
  public final ConstraintLayout clCaptureLevel;

  @NonNull
  public final ConstraintLayout clControl;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCaptureTip;

  @NonNull
  public final ImageView ivMarkLeftBottom;

  @NonNull
  public final ImageView ivMarkLeftTop;

  @NonNull
  public final ImageView ivMarkRightBottom;

  @NonNull
  public final ImageView ivMarkRightTop;

  @NonNull
  public final LinearLayout llControlBottom;

  @NonNull
  public final LinearLayout llControlTop;

  /**
   * prevCamera and renderView both sit in this one layout, and bind requires both to be present
   * even if a screen shows only one of them.
   */
  @NonNull
  public final PreviewView prevCamera;

  @NonNull
  public final AliyunRenderView renderView;

  @NonNull
  public final SeekBar sbPlayProgress;

  @NonNull
  public final TextView tvCaptureTips;

  @NonNull
  public final TextView tvErrorTips;

  /**
   * Typed as ImageView despite its prefix; bind casts the view found under tv_play_pause to
   * ImageView, so the layout must use an image view there.
   */
  @NonNull
  public final ImageView tvPlayPause;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is ever null.
   */
  private ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCapture, @NonNull ConstraintLayout clCaptureLevel,
      @NonNull ConstraintLayout clControl, @NonNull ImageView ivBack,
      @NonNull ImageView ivCaptureTip, @NonNull ImageView ivMarkLeftBottom,
      @NonNull ImageView ivMarkLeftTop, @NonNull ImageView ivMarkRightBottom,
      @NonNull ImageView ivMarkRightTop, @NonNull LinearLayout llControlBottom,
      @NonNull LinearLayout llControlTop, @NonNull PreviewView prevCamera,
      @NonNull AliyunRenderView renderView, @NonNull SeekBar sbPlayProgress,
      @NonNull TextView tvCaptureTips, @NonNull TextView tvErrorTips,
      @NonNull ImageView tvPlayPause, @NonNull TextView tvPlayTime, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.clCapture = clCapture;
    this.clCaptureLevel = clCaptureLevel;
    this.clControl = clControl;
    this.ivBack = ivBack;
    this.ivCaptureTip = ivCaptureTip;
    this.ivMarkLeftBottom = ivMarkLeftBottom;
    this.ivMarkLeftTop = ivMarkLeftTop;
    this.ivMarkRightBottom = ivMarkRightBottom;
    this.ivMarkRightTop = ivMarkRightTop;
    this.llControlBottom = llControlBottom;
    this.llControlTop = llControlTop;
    this.prevCamera = prevCamera;
    this.renderView = renderView;
    this.sbPlayProgress = sbPlayProgress;
    this.tvCaptureTips = tvCaptureTips;
    this.tvErrorTips = tvErrorTips;
    this.tvPlayPause = tvPlayPause;
    this.tvPlayTime = tvPlayTime;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
  }

  /**
   * Returns the exact view bind received, which is the top of the inflated tree and the view to
   * attach wherever the layout is shown.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container and the caller must attach it.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters that suit the parent
    // without adding the view, so the add below happens only when asked for and only once.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // On every path bind does the id lookups, so inflate fails the same way bind does when a view
    // is missing.
    return bind(root);
  }

  /**
   * Works on any view tree already built from this layout. rootView must itself be a
   * ConstraintLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in declaration order, and findViewById searches rootView and its descendants.
      // Example: if cl_capture and cl_capture_level are found but cl_control is not, id holds
      // R.id.cl_control when the break lands below.
      id = R.id.cl_capture;
      // Each cast assumes the view under this id has the declared type; a view of another type
      // throws ClassCastException here instead of the missing-view error.
      ConstraintLayout clCapture = rootView.findViewById(id);
      if (clCapture == null) {
        break missingId;
      }

      id = R.id.cl_capture_level;
      ConstraintLayout clCaptureLevel = rootView.findViewById(id);
      if (clCaptureLevel == null) {
        break missingId;
      }

      id = R.id.cl_control;
      ConstraintLayout clControl = rootView.findViewById(id);
      if (clControl == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_capture_tip;
      ImageView ivCaptureTip = rootView.findViewById(id);
      if (ivCaptureTip == null) {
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

      id = R.id.ll_control_bottom;
      LinearLayout llControlBottom = rootView.findViewById(id);
      if (llControlBottom == null) {
        break missingId;
      }

      id = R.id.ll_control_top;
      LinearLayout llControlTop = rootView.findViewById(id);
      if (llControlTop == null) {
        break missingId;
      }

      id = R.id.prev_camera;
      PreviewView prevCamera = rootView.findViewById(id);
      if (prevCamera == null) {
        break missingId;
      }

      id = R.id.render_view;
      AliyunRenderView renderView = rootView.findViewById(id);
      if (renderView == null) {
        break missingId;
      }

      id = R.id.sb_play_progress;
      SeekBar sbPlayProgress = rootView.findViewById(id);
      if (sbPlayProgress == null) {
        break missingId;
      }

      id = R.id.tv_capture_tips;
      TextView tvCaptureTips = rootView.findViewById(id);
      if (tvCaptureTips == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      TextView tvErrorTips = rootView.findViewById(id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_play_pause;
      ImageView tvPlayPause = rootView.findViewById(id);
      if (tvPlayPause == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = rootView.findViewById(id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views.
      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, clCapture, clCaptureLevel,
          clControl, ivBack, ivCaptureTip, ivMarkLeftBottom, ivMarkLeftTop, ivMarkRightBottom,
          ivMarkRightTop, llControlBottom, llControlTop, prevCamera, renderView, sbPlayProgress,
          tvCaptureTips, tvErrorTips, tvPlayPause, tvPlayTime, tvTitle, tvTotalTime);
    }
    // Runs only after a break. id then holds the id that failed, and getResourceName turns it into
    // its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to handle it. The message names only the
    // first missing view, even when later ones are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
