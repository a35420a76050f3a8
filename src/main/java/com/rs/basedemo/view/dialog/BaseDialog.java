/*
 * Dialog whose window is built from a BaseDialogBuilder. The private constructor picks the owning
 * Activity and theme, and sets gravity, an entry animation, width and height. It then installs the
 * content view and the outside-touch cancel flag. The builder is kept for the dialog's life.
 * setContentView makes this dialog the click listener of the configured ids, and onClick forwards
 * those clicks to the builder's listener. show and dismiss read the builder again to find the
 * Activity, and skip their work for a non-Activity context or a finishing activity. getViewHolder
 * wraps the content view once, so all callers share one holder.
 */
package com.rs.basedemo.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jxbpxh.edu.R;
import com.rs.basedemo.util.CollectionEmptyUtils;
import com.rs.basedemo.util.DensityUtils;

public class BaseDialog extends Dialog implements View.OnClickListener {

    private BaseViewHolder viewHolder;
    private BaseDialogBuilder builder;

    /**
     * 获取手机的尺寸
     */
    public static ScreenSize getScreenSize(Activity activity) {
        // Pixel size of the default display, read into fresh metrics; the constructor uses it to
        // size full-width and full-height windows.
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        int screenWidth = dm.widthPixels;
        //窗口高度
        int screenHeight = dm.heightPixels;
        return new ScreenSize(screenWidth, screenHeight);
    }

    /**
     * Immutable width and height pair in pixels.
     */
    public static class ScreenSize {
        private int width;
        private int height;

        public ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * The constructor reads these fields once, so settings must be made before create(). After
     * that, only the context lookup in show and dismiss and the click listener used by onClick
     * still read the builder.
     */
    public static class BaseDialogBuilder {
        private Context context;
        /**
         * When set, it replaces context for finding the Activity, and the theme argument passed to
         * Dialog becomes 0.
         */
        private Context activityContext;
        private int width;
        private int height;
        private int gravity = Gravity.CENTER;
        private int theme = R.style.base_dialog_style;
        /**
         * With full width, the window width is the screen width minus the left and right margins;
         * otherwise a width of 0 means wrap content. fullHeight works the same way vertically.
         */
        private boolean fullWidth = true;
        private boolean canceledOnTouchOutside = true, fullHeight;

        private OnDialogCreatedListener createdListener;
        private OnDialogButtonClickListener clickListener;
        /**
         * A value of 0 lets the constructor pick an animation from the gravity.
         */
        private int animation;
        /**
         * Left, top, right and bottom, in pixels; read only when sizing a full-width or
         * full-height window.
         */
        private int[] margins;
        private int[] clickableIds;
        private View contentView;

        public BaseDialogBuilder(Context context) {
            this.context = context;
            // Default side margins of 30 dp each. If that converts to 90 pixels on a 1080-pixel
            // screen, a full-width window is 1080 - 180 = 900 pixels wide.
            int margin = DensityUtils.dp2px(context, 30f);
            margins = new int[]{margin, 0, margin, 0};
        }

        public BaseDialog create() {
            return new BaseDialog(this);
        }

        public BaseDialogBuilder clearMargins() {
            margins = new int[]{0, 0, 0, 0};
            return this;
        }

        public BaseDialogBuilder setCanceledOnTouchOutside(boolean cancelable) {
            canceledOnTouchOutside = cancelable;
            return this;
        }

        public BaseDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public BaseDialogBuilder setContentLayout(@LayoutRes int layoutId) {
            // Inflates at once with the builder's context and no parent, replacing any view given
            // by setContentView.
            contentView = View.inflate(context, layoutId, null);
            contentView.setVisibility(View.VISIBLE);
            return this;
        }

        public BaseDialogBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public BaseDialogBuilder setFullWidth(boolean full) {
            this.fullWidth = full;
            return this;
        }

        public BaseDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public BaseDialogBuilder setMargins(int left, int top, int right, int bottom) {
            margins = new int[]{left, top, right, bottom};
            return this;
        }

        /**
         * Each id must exist in the content view; setContentView looks them up and sets listeners
         * without a null check.
         */
        public BaseDialogBuilder setClickableIds(int... ids) {
            clickableIds = ids;
            return this;
        }

        public BaseDialogBuilder setClickListener(OnDialogButtonClickListener listener) {
            this.clickListener = listener;
            return this;
        }
    }

    public View getContentView() {
        return builder.contentView;
    }

    /**
     * Created on the first call and reused afterwards, so the constructor's created callback and
     * later callers such as TipDialog get the same holder; the content view must be set first.
     */
    public BaseViewHolder getViewHolder() {
        if (null == viewHolder) {
            viewHolder = new BaseViewHolder(builder.contentView);
        }
        return viewHolder;
    }

    @Override
    public void dismiss() {
        if (null == builder)
            return;
        Context context;
        if (null != builder.activityContext) {
            context = builder.activityContext;
        } else {
            context = builder.context;
        }
        // With a non-Activity context, the dialog is not dismissed here at all.
        if (!(context instanceof Activity)) {
            return;
        }
        // The soft keyboard is hidden before the finishing check, so it is closed even when the
        // dismissal itself is skipped.
        View view = getCurrentFocus();
        if (null != view) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        // From KitKat on, dismissal only happens while the content view is attached to a window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getContentView().isAttachedToWindow()) {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    public interface OnDialogButtonClickListener {
        void onClick(BaseDialog dialog, View view);
    }

    public interface OnDialogCreatedListener {
        void onCreated(BaseDialog dialog, BaseViewHolder viewHolder, View contentView);
    }

    @Override
    public void onClick(View v) {
        // Registered by setContentView only when a click listener was set.
        builder.clickListener.onClick(this, v);
    }

    @Override
    public void setContentView(@NonNull View view) {
        // Listeners are attached before the view is installed. Both the ids and the listener must
        // be set, otherwise no view gets this dialog as its click handler.
        if (null != builder.clickableIds && null != builder.clickListener) {
            for (int id : builder.clickableIds) {
                view.findViewById(id).setOnClickListener(this);
            }
        }
        super.setContentView(view);
    }

    @Override
    public void show() {
        // Shows only for an Activity context whose activity is not finishing; every other case
        // returns silently, so a dialog built from an application context never appears.
        if (null == builder)
            return;
        Context context;
        if (null != builder.activityContext) {
            context = builder.activityContext;
        } else {
            context = builder.context;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        if (CollectionEmptyUtils.getActivity(context).isFinishing())
            return;
        super.show();
    }

    private BaseDialog(BaseDialogBuilder builder) {
        // When an explicit activity context is set, theme 0 is passed instead of the builder's
        // theme.
        super(CollectionEmptyUtils.getActivity(builder.activityContext != null ? builder.activityContext : builder.context),
                builder.activityContext != null ? 0 : builder.theme);
        // Stored before setContentView is called below, because the overridden setContentView
        // reads the builder's ids and listener.
        this.builder = builder;

        Window window = getWindow();
        window.setGravity(builder.gravity);

        // When no animation is set, gravities other than bottom, top and center get no window
        // animation.
        if (builder.animation == 0) {
            switch (builder.gravity) {
                case Gravity.BOTTOM:
                    window.setWindowAnimations(R.style.bottom_dialog_animation);
                    break;
                case Gravity.TOP:
                    window.setWindowAnimations(R.style.top_dialog_animation);
                    break;
                case Gravity.CENTER:
                    window.setWindowAnimations(R.style.center_dialog_animation);
                    break;
            }
        } else {
            window.setWindowAnimations(builder.animation);
        }

        //set empty padding
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);

        //获取手机的宽高
        ScreenSize screenSize = getScreenSize(CollectionEmptyUtils.getActivity(builder.activityContext != null ? builder.activityContext : builder.context));
        //垂直包裹屏幕
        if (builder.fullHeight) {
            // Full height is the screen height minus the top and bottom margins, which are both 0
            // in the default margins.
            params.height = screenSize.getHeight() - (null != builder.margins ? builder.margins[1] + builder.margins[3] : 0);
        } else {
            // A height of 0 means wrap content; any other value is used directly as the window
            // height.
            if (builder.height == 0) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = builder.height;
            }
        }
        //水平包裹全屏
        if (builder.fullWidth) {
            // Example: a 1080-pixel screen with TipDialog's 108-pixel margins gives 1080 - 216 =
            // 864.
            params.width = screenSize.getWidth() - (null != builder.margins ? builder.margins[0] + builder.margins[2] : 0);
        } else {
            if (builder.width == 0) {
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = builder.width;
            }
        }

        getWindow().setAttributes(params);
        onWindowAttributesChanged(params);

        // Goes through the overridden setContentView, which wires the clickable ids first.
        if (null != builder.contentView) {
            setContentView(builder.contentView);
        }
        if (null != builder.createdListener) {
            builder.createdListener.onCreated(this, getViewHolder(), builder.contentView);
        }
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }
}
