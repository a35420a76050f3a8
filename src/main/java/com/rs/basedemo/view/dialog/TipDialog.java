/*
 * Builds a centered prompt dialog on top of BaseDialog from the settings gathered in
 * TipDialogBuilder. The private constructor reads the builder once. It sizes the side margins from
 * the display width and creates the BaseDialog with the shared tip layout and a click router. It
 * then fills in and hides views through the dialog's view holder according to the numeric type.
 * Text, type and layout settings must be set before create(), but the button listeners are read
 * from the builder at click time.
 */
package com.rs.basedemo.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jxbpxh.edu.R;
import com.rs.basedemo.util.CollectionEmptyUtils;
import com.rs.basedemo.util.DensityUtils;
import com.rs.basedemo.view.dialog.BaseDialog.OnDialogButtonClickListener;

/**
 * 通用弹框
 * 单点击，双点击，双选择，不需要标题的双选择
 */
public class TipDialog {

    /**
     * The BaseDialog built in the constructor; show() and getDialog() both use it, and it is set
     * for every constructed instance.
     */
    private BaseDialog dialog;

    /**
     * Left and right window margin in pixels: a tenth of the display width when compact is 0, a
     * third otherwise.
     */
    private final int margin;

    public BaseDialog getDialog() {
        return dialog;
    }

    /**
     * Delegates to BaseDialog.show, which does nothing when the dialog's context is not an
     * Activity or that activity is finishing.
     */
    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    /**
     * Collects text, type, listeners and flags for TipDialog; every setter returns the builder for
     * chaining. Type 0 is the default: titled, with cancel and confirm buttons.
     */
    public static class TipDialogBuilder {

        private String leftText, rightText;
        private String content, title;
        private String checkText;
        private String detailText;
        private Context context;
        /**
         * compact 0 selects the wide dialog; gravity and maxLines are applied to the tip text only
         * when greater than zero.
         */
        private int type, gravity, maxLines, compact = 0;
        /**
         * Passed to BaseDialog as the cancel-on-outside-touch flag.
         */
        private boolean cancelable = true;
        /**
         * A null listener makes its button simply cancel the dialog.
         */
        private OnDialogButtonClickListener detailListener, leftListener, rightListener;

        public TipDialogBuilder(Context context, String content) {
            this.content = content;
            this.context = context;
            type = 0;
        }

        /**
         * Each call builds a new TipDialog and a new BaseDialog from the current settings.
         */
        public TipDialog create() {
            return new TipDialog(this);
        }

        public TipDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The type selects the variant in TipDialog's switch; values other than 0 to 7 set no text
         * at all and leave the layout as inflated.
         */
        public TipDialogBuilder(Context context, int type, String content) {
            this.content = content;
            this.context = context;
            this.type = type;
        }

        /**
         * Any nonzero compact widens each margin to a third of the display width, so on a
         * 1080-pixel display each margin is 360 and BaseDialog subtracts both from the screen
         * width.
         */
        public TipDialogBuilder(Context context, String content, int compact) {
            this.content = content;
            this.context = context;
            this.compact = compact;
            type = 0;
        }

        public TipDialogBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public TipDialogBuilder setLeftText(String text) {
            leftText = text;
            return this;
        }

        public TipDialogBuilder setLeftListener(OnDialogButtonClickListener listener) {
            this.leftListener = listener;
            return this;
        }

        public TipDialogBuilder setRightListener(OnDialogButtonClickListener listener) {
            this.rightListener = listener;
            return this;
        }

        public TipDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    private TipDialog(TipDialogBuilder builder) {
        // On a 1080-pixel-wide display, compact 0 gives 1080 / 10 = 108 pixels per side; integer
        // division drops any remainder.
        if (builder.compact == 0) {
            margin = DensityUtils.getDisplaySize(CollectionEmptyUtils.getActivity(builder.context)).x / 10;
        } else {
            margin = DensityUtils.getDisplaySize(CollectionEmptyUtils.getActivity(builder.context)).x / 3;
        }
        // The window is full width minus the two margins and centered. The three action views are
        // wired to the router below, so each of those ids must exist in the layout, because
        // BaseDialog sets their listeners without a null check.
        dialog = new BaseDialog.BaseDialogBuilder(builder.context)
                .setGravity(Gravity.CENTER)
                .setCanceledOnTouchOutside(builder.cancelable)
                .setFullWidth(true)
                .setMargins(margin, 0, margin, 0)
                .setContentLayout(R.layout.dialog_base_tip_with_title)
                .setClickableIds(R.id.tv_dialog_action_left, R.id.tv_dialog_action_right, R.id.tv_dialog_detail)
                .setClickListener((dialog, view) -> {
                    // The lambda's dialog parameter is the BaseDialog passed in by
                    // BaseDialog.onClick, not the field; listeners are looked up on the builder at
                    // click time.
                    if (view.getId() == R.id.tv_dialog_action_left) {
                        if (null != builder.leftListener) {
                            builder.leftListener.onClick(dialog, view);
                        } else {
                            dialog.cancel();
                        }
                    } else if (view.getId() == R.id.tv_dialog_action_right) {
                        if (null != builder.rightListener) {
                            builder.rightListener.onClick(dialog, view);
                        } else {
                            dialog.cancel();
                        }
                    } else if (view.getId() == R.id.tv_dialog_detail) {
                        if (null != builder.detailListener) {
                            builder.detailListener.onClick(dialog, view);
                        } else {
                            dialog.cancel();
                        }
                    }
                })
                .create();

        // This is the same holder BaseDialog caches, so the views found here are the ones inside
        // the shown dialog.
        BaseViewHolder viewHolder = dialog.getViewHolder();

        // The detail view is made visible only when detail text is given; otherwise it keeps the
        // layout's own visibility.
        if (!TextUtils.isEmpty(builder.detailText))
            viewHolder.setText(R.id.tv_dialog_detail, builder.detailText)
                    .setGone(R.id.tv_dialog_detail, true);
        if (builder.gravity > 0) {
            ((TextView) viewHolder.getView(R.id.tv_dialog_tip)).setGravity(builder.gravity);
        }
        // Applied before the switch, so type 6 later replaces this with 100 lines.
        if (builder.maxLines > 0) {
            ((TextView) viewHolder.getView(R.id.tv_dialog_tip)).setMaxLines(builder.maxLines);
        }

        // Each branch falls back to fixed default strings when the title, content or button text
        // is empty. setGone with false hides a view entirely and with true shows it.
        switch (builder.type) {
            //默认效果，带title, 取消--确定
            case 0:
                viewHolder.setText(R.id.tv_dialog_title, TextUtils.isEmpty(builder.title) ? "温馨提示" : builder.title)
                        .setText(R.id.tv_dialog_tip, builder.content)
                        .setText(R.id.tv_dialog_action_left, TextUtils.isEmpty(builder.leftText) ? "取消" : builder.leftText)
                        .setText(R.id.tv_dialog_action_right, TextUtils.isEmpty(builder.rightText) ? "确定" : builder.rightText);
                break;
            //只有我知道了单按钮，带title
            case 1:
                // Single-button variant: the right button and the divider are hidden, so only the
                // left button and its listener remain.
                viewHolder.setText(R.id.tv_dialog_title, TextUtils.isEmpty(builder.title) ? "温馨提示" : builder.title)
                        .setText(R.id.tv_dialog_tip, builder.content)
                        .setText(R.id.tv_dialog_action_left, TextUtils.isEmpty(builder.leftText) ? "我知道了" : builder.leftText)
                        .setGone(R.id.tv_dialog_action_right, false)
                        .setGone(R.id.divider, false);
                break;
            //不带title, 取消--确定
            case 4:
                // The title text is still set, but the title view is hidden.
                viewHolder.setText(R.id.tv_dialog_title, TextUtils.isEmpty(builder.title) ? "温馨提示" : builder.title)
                        .setText(R.id.tv_dialog_tip, builder.content)
                        .setGone(R.id.tv_dialog_title, false)
                        .setText(R.id.tv_dialog_action_left, TextUtils.isEmpty(builder.leftText) ? "取消" : builder.leftText)
                        .setText(R.id.tv_dialog_action_right, TextUtils.isEmpty(builder.rightText) ? "确定" : builder.rightText);
                break;
            // Types 2 and 7 share the warning colors; setGone(..., type == 2) keeps the title for
            // 2 and hides it for 7.
            case 2:
            case 7:
                //警告dialog
                viewHolder.setText(R.id.tv_dialog_title, TextUtils.isEmpty(builder.title) ? "温馨提示" : builder.title)
                        .setText(R.id.tv_dialog_tip, builder.content)
                        .setGone(R.id.tv_dialog_title, builder.type == 2)
                        .setText(R.id.tv_dialog_action_left, TextUtils.isEmpty(builder.leftText) ? "警告" : builder.leftText)
                        .setText(R.id.tv_dialog_action_right, TextUtils.isEmpty(builder.rightText) ? "取消" : builder.rightText)
                        .setTextColor(R.id.tv_dialog_action_left, ContextCompat.getColor(builder.context, R.color.color_f7534f))
                        .setTextColor(R.id.tv_dialog_action_right, ContextCompat.getColor(builder.context, R.color.text3));
                break;
            case 3:
                //只有我知道了单按钮，不带title
                viewHolder.setText(R.id.tv_dialog_tip, TextUtils.isEmpty(builder.content) ? "温馨提示" : builder.content)
                        .setGone(R.id.tv_dialog_title, false)
                        .setText(R.id.tv_dialog_action_left, TextUtils.isEmpty(builder.leftText) ? "我知道了" : builder.leftText)
                        .setGone(R.id.tv_dialog_action_right, false)
                        .setGone(R.id.divider, false);
                break;
            case 5:
                //确定按紐根据下方checkbox来启用禁用
                viewHolder.setText(R.id.tv_dialog_title, TextUtils.isEmpty(builder.title) ? "温馨提示" : builder.title)
                        .setText(R.id.tv_dialog_tip, builder.content)
                        .setVisible(R.id.cb_check, true)
                        .setText(R.id.tv_dialog_action_left, TextUtils.isEmpty(builder.leftText) ? "我知道了" : builder.leftText)
                        .setGone(R.id.tv_dialog_action_right, false)
                        .setGone(R.id.divider, false);
                // The left button starts enabled to match the checkbox, which is set checked just
                // below.
                viewHolder.setTextColor(R.id.tv_dialog_action_left, builder.context.getResources().getColor(R.color.colorPrimary))
                        .getView(R.id.tv_dialog_action_left).setEnabled(true);

                CheckBox cbCheck = viewHolder.getView(R.id.cb_check);
                cbCheck.setChecked(true);
                cbCheck.setText(TextUtils.isEmpty(builder.checkText) ? "已通过" : builder.checkText);
                // Unchecking greys out the left button and disables it, so its listener cannot
                // fire until the box is checked again.
                cbCheck.setOnCheckedChangeListener((buttonView, isCheck) -> {
                    //change button color on check
                    viewHolder.setTextColor(R.id.tv_dialog_action_left, builder.context.getResources().getColor(isCheck ? R.color.colorPrimary : R.color.text6))
                            .getView(R.id.tv_dialog_action_left).setEnabled(isCheck);
                });
                break;
            case 6:
                // Same as type 0, but the tip text may grow to 100 lines, overriding any maxLines
                // applied above.
                viewHolder.setText(R.id.tv_dialog_title, TextUtils.isEmpty(builder.title) ? "温馨提示" : builder.title)
                        .setText(R.id.tv_dialog_tip, builder.content)
                        .setText(R.id.tv_dialog_action_left, TextUtils.isEmpty(builder.leftText) ? "取消" : builder.leftText)
                        .setText(R.id.tv_dialog_action_right, TextUtils.isEmpty(builder.rightText) ? "确定" : builder.rightText);
                ((TextView) viewHolder.getView(R.id.tv_dialog_tip)).setMaxLines(100);
                break;
        }

    }
}
