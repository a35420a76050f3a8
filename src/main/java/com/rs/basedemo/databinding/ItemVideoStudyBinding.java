/*
 * Gives typed access to the item_video_study layout: a RoundConstraintLayout root, four
 * LinearLayouts, a RoundTextView, a SeekBar and seven TextViews. The inflate overloads build the
 * view tree and pass it to bind, which looks up all thirteen children in a fixed order before
 * calling the private constructor. A binding therefore exists only when every child is present,
 * and because the fields are final it refers to that one tree for its whole life.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundConstraintLayout;
import com.rs.basedemo.view.round.RoundTextView;

public final class ItemVideoStudyBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBottom1;

  @NonNull
  public final LinearLayout llBottom2;

  @NonNull
  public final LinearLayout llMiddle;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RoundTextView rtvAction;

  @NonNull
  public final SeekBar sbStudyProgress;

  @NonNull
  public final TextView tvClassHour;

  @NonNull
  public final TextView tvLastStudyTime;

  @NonNull
  public final TextView tvStudyProgress;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVideoIndex;

  @NonNull
  public final TextView tvVideoName;

  @NonNull
  public final TextView tvVideoTime;

  private ItemVideoStudyBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull LinearLayout llBottom1, @NonNull LinearLayout llBottom2,
      @NonNull LinearLayout llMiddle, @NonNull LinearLayout llTop,
      @NonNull RoundTextView rtvAction, @NonNull SeekBar sbStudyProgress,
      @NonNull TextView tvClassHour, @NonNull TextView tvLastStudyTime,
      @NonNull TextView tvStudyProgress, @NonNull TextView tvUserName,
      @NonNull TextView tvVideoIndex, @NonNull TextView tvVideoName,
      @NonNull TextView tvVideoTime) {
    this.rootView = rootView;
    this.llBottom1 = llBottom1;
    this.llBottom2 = llBottom2;
    this.llMiddle = llMiddle;
    this.llTop = llTop;
    this.rtvAction = rtvAction;
    this.sbStudyProgress = sbStudyProgress;
    this.tvClassHour = tvClassHour;
    this.tvLastStudyTime = tvLastStudyTime;
    this.tvStudyProgress = tvStudyProgress;
    this.tvUserName = tvUserName;
    this.tvVideoIndex = tvVideoIndex;
    this.tvVideoName = tvVideoName;
    this.tvVideoTime = tvVideoTime;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoStudyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params since attach is always false here;
    // attaching happens next, and attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_video_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoStudyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every step writes its id before the lookup, so breaking out leaves id set to the first
    // missing view; if both sb_study_progress and tv_video_time are absent, sb_study_progress is
    // reported because it comes earlier.
    missingId: {
      id = R.id.ll_bottom_1;
      // findViewById searches rootView and everything below it, so the four LinearLayouts and
      // their contents can sit at any depth.
      LinearLayout llBottom1 = rootView.findViewById(id);
      if (llBottom1 == null) {
        break missingId;
      }

      id = R.id.ll_bottom_2;
      LinearLayout llBottom2 = rootView.findViewById(id);
      if (llBottom2 == null) {
        break missingId;
      }

      id = R.id.ll_middle;
      LinearLayout llMiddle = rootView.findViewById(id);
      if (llMiddle == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rtv_action;
      RoundTextView rtvAction = rootView.findViewById(id);
      if (rtvAction == null) {
        break missingId;
      }

      id = R.id.sb_study_progress;
      // Typed as SeekBar, so a view with this id of an unrelated class fails with a
      // ClassCastException rather than a null.
      SeekBar sbStudyProgress = rootView.findViewById(id);
      if (sbStudyProgress == null) {
        break missingId;
      }

      id = R.id.tv_class_hour;
      TextView tvClassHour = rootView.findViewById(id);
      if (tvClassHour == null) {
        break missingId;
      }

      id = R.id.tv_last_study_time;
      TextView tvLastStudyTime = rootView.findViewById(id);
      if (tvLastStudyTime == null) {
        break missingId;
      }

      id = R.id.tv_study_progress;
      TextView tvStudyProgress = rootView.findViewById(id);
      if (tvStudyProgress == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_video_index;
      TextView tvVideoIndex = rootView.findViewById(id);
      if (tvVideoIndex == null) {
        break missingId;
      }

      id = R.id.tv_video_name;
      TextView tvVideoName = rootView.findViewById(id);
      if (tvVideoName == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = rootView.findViewById(id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the root must itself be a
      // RoundConstraintLayout or the cast throws a ClassCastException.
      return new ItemVideoStudyBinding((RoundConstraintLayout) rootView, llBottom1, llBottom2,
          llMiddle, llTop, rtvAction, sbStudyProgress, tvClassHour, tvLastStudyTime,
          tvStudyProgress, tvUserName, tvVideoIndex, tvVideoName, tvVideoTime);
    }
    // getResourceName converts the missing numeric id into its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
