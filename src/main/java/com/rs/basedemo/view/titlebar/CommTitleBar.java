/*
 * A vertical LinearLayout that serves as a configurable title bar. The constructor reads the XML
 * attributes into fields, then inflates the title row into itself and appends a NetStateView
 * beneath it. The title row has a left slot (back icon or cancel text), a title and two right
 * slots, each of which shows either an image or a text. Clicks on the slot containers go to
 * optional listener interfaces set through the setters. A left click with no listener finishes the
 * hosting Activity. The public setters then change the inflated views directly.
 */
package com.rs.basedemo.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jxbpxh.edu.R;
import com.rs.basedemo.util.CollectionEmptyUtils;

/**
 * 自定义标题栏
 */
public class CommTitleBar extends LinearLayout {

    /**
     * These mirror the XML attributes and are read once by initViews. Later setter calls change
     * the views directly and leave these fields as they were.
     */
    private boolean  leftVisible;
    private boolean  rightVisible;
    private boolean  right2Visible;
    private boolean  titleBold;
    private boolean  cancelVisible;
    private String   titleString;
    private String   rightTextString;
    private String   right2TextString;
    private String   cancelTextString;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Drawable right2Drawable;
    private boolean  titleClickable;
    private boolean  showDivider;
    private int      backgroundRes;

    private TextView  titleText;
    private ImageView rightImage;
    private ImageView right2Image;
    private TextView  rightText;
    private TextView  right2Text;
    private TextView  cancelText;
    private ImageView backImage;

    private RelativeLayout titleLayout;

    private View rightView;
    private View right2View;
    private View leftView;

    /**
     * Kept for inflation and resource lookup, and for finding the host Activity when the left slot
     * is clicked without a listener.
     */
    private Context context;

    public CommTitleBar(Context context) {
        this(context, null);
    }

    public CommTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before initViews, because initViews only consumes the fields it
     * fills. Vertical orientation stacks the title row above the network banner.
     */
    public CommTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        // The defaults are: left and right slots shown, second right slot hidden, title bold,
        // cancel text hidden, title clickable, divider shown.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommTitleBar);
        leftVisible = ta.getBoolean(R.styleable.CommTitleBar_ctbTitleLeftShow, true);
        rightVisible = ta.getBoolean(R.styleable.CommTitleBar_ctbTitleRightShow, true);
        right2Visible = ta.getBoolean(R.styleable.CommTitleBar_ctbTitleRight2Show, false);
        titleBold = ta.getBoolean(R.styleable.CommTitleBar_ctbTitleBold, true);//默认加粗
        cancelVisible = ta.getBoolean(R.styleable.CommTitleBar_ctbTitleLeftCancelShow, false);
        titleString = ta.getString(R.styleable.CommTitleBar_ctbTitle);
        leftDrawable = ta.getDrawable(R.styleable.CommTitleBar_ctbTitleLeftDrawable);
        rightDrawable = ta.getDrawable(R.styleable.CommTitleBar_ctbTitleRightDrawable);
        right2Drawable = ta.getDrawable(R.styleable.CommTitleBar_ctbTitleRight2Drawable);
        rightTextString = ta.getString(R.styleable.CommTitleBar_ctbTitleRightText);
        right2TextString = ta.getString(R.styleable.CommTitleBar_ctbTitleRight2Text);
        cancelTextString = ta.getString(R.styleable.CommTitleBar_ctbTitleLeftText);
        titleClickable = ta.getBoolean(R.styleable.CommTitleBar_ctbTitleClickable, true);
        showDivider = ta.getBoolean(R.styleable.CommTitleBar_ctbShowDivider, true);
        // showDivider is read first because the fallback background is chosen from it. An explicit
        // background attribute overrides both fallbacks.
        backgroundRes = ta.getResourceId(R.styleable.CommTitleBar_android_background,
                showDivider ? R.drawable.base_white_toolbar_bg : R.drawable.base_white_toolbar_bg_no_divider);
        ta.recycle();
    }

    private void initViews() {
        // The layout is attached to this view. The banner added next therefore comes after the
        // title row, at full width and wrapped height.
        LayoutInflater.from(context).inflate(R.layout.layout_beiping_title_comm, this);
        addView(new NetStateView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleLayout = findViewById(R.id.rl_title);
        backImage = findViewById(R.id.iv_back);
        cancelText = findViewById(R.id.tv_cancel);
        rightText = findViewById(R.id.tv_confirm);
        right2Text = findViewById(R.id.tv_confirm2);
        rightImage = findViewById(R.id.iv_right);
        right2Image = findViewById(R.id.iv_right2);

        titleText = findViewById(R.id.tv_title);
        titleText.setText(titleString);
        titleText.setTypeface(Typeface.defaultFromStyle(titleBold ? Typeface.BOLD : Typeface.NORMAL));
        titleText.setClickable(titleClickable);

        // Each right slot shows either its image or its text, never both, and a drawable takes
        // priority. The text is only replaced when the attribute is non-empty, so otherwise the
        // layout's own text stays.
        if (rightDrawable != null) {
            rightText.setVisibility(GONE);
            rightImage.setVisibility(VISIBLE);
            rightImage.setImageDrawable(rightDrawable);
        } else {
            rightText.setVisibility(VISIBLE);
            rightImage.setVisibility(GONE);
            if (!TextUtils.isEmpty(rightTextString)) {
                rightText.setText(rightTextString);
            }
        }

        if (right2Drawable != null) {
            right2Text.setVisibility(GONE);
            right2Image.setVisibility(VISIBLE);
            right2Image.setImageDrawable(right2Drawable);
        } else {
            right2Text.setVisibility(VISIBLE);
            right2Image.setVisibility(GONE);
            if (!TextUtils.isEmpty(right2TextString)) {
                right2Text.setText(right2TextString);
            }
        }

        // With a left drawable, the back icon is shown and the cancel text appears only when
        // cancelVisible is set. Without a drawable, the cancel text takes the icon's place and is
        // shown whatever cancelVisible says.
        if (leftDrawable != null) {
            if (cancelVisible) {
                cancelText.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(cancelTextString)) {
                    cancelText.setText(cancelTextString);
                }
            } else {
                cancelText.setVisibility(GONE);
            }
            backImage.setVisibility(VISIBLE);
            backImage.setImageDrawable(leftDrawable);
        } else {
            cancelText.setVisibility(VISIBLE);
            backImage.setVisibility(GONE);
            if (!TextUtils.isEmpty(cancelTextString)) {
                cancelText.setText(cancelTextString);
            }
        }
        // Listeners and overall visibility sit on the slot containers. A slot hidden by its flag
        // stays hidden even though its image or text was configured above.
        rightView = findViewById(R.id.rl_right);
        rightView.setOnClickListener(this::onRightClick);
        rightView.setOnLongClickListener(this::onRightLongClick);
        rightView.setVisibility(rightVisible ? VISIBLE : GONE);
        right2View = findViewById(R.id.rl_right2);
        right2View.setOnClickListener(this::onRight2Click);
        right2View.setOnLongClickListener(this::onRight2LongClick);
        right2View.setVisibility(right2Visible ? VISIBLE : GONE);
        leftView = findViewById(R.id.rl_left);
        leftView.setOnClickListener(this::onLeftClick);
        leftView.setOnLongClickListener(this::onLeftLongClick);
        leftView.setVisibility(leftVisible ? VISIBLE : GONE);
        titleLayout.setBackground(context.getDrawable(backgroundRes));
    }


    /**
     * All listeners are null until their setters are called. A null listener means the right slots
     * ignore the event, while the left slot finishes the Activity.
     */
    private OnRightClickListener rightClickListener;
    private OnRight2ClickListener   right2ClickListener;
    private OnRightLongClickListener rightLongClickListener;
    private OnRight2LongClickListener   right2LongClickListener;
    private OnLeftClickListener  leftClickListener;
    private OnLeftLongClickListener     leftLongClickListener;


    private void onRightClick(View view) {
        if (rightClickListener != null) {
            rightClickListener.onClick(rightView);
        }
    }

    /**
     * Returns false, so the long press is reported as not consumed even when a listener ran.
     */
    private boolean onRightLongClick(View view) {
        if (rightLongClickListener != null) {
            rightLongClickListener.onClick(rightView);
        }
        return false;
    }

    private void onRight2Click(View view) {
        if (right2ClickListener != null) {
            right2ClickListener.onClick(right2View);
        }
    }

    private boolean onRight2LongClick(View view) {
        if (right2LongClickListener != null) {
            right2LongClickListener.onClick(right2View);
        }
        return false;
    }

    /**
     * Without a listener, the Activity is resolved from the constructor's context and finished.
     * This makes the left slot act as a back button by default.
     */
    private void onLeftClick(View view) {
        if (leftClickListener != null) {
            leftClickListener.onClick(leftView);
        } else {
            Activity activity = CollectionEmptyUtils.getActivity(context);
            activity.finish();
        }
    }

    private boolean onLeftLongClick(View view) {
        if (leftLongClickListener != null) {
            leftLongClickListener.onClick(leftView);
        }
        return false;
    }

    public interface OnRightClickListener {
        void onClick(View view);
    }

    public interface OnRightLongClickListener {
        void onClick(View view);
    }

    public interface OnRight2ClickListener {
        void onClick(View view);
    }

    public interface OnRight2LongClickListener {
        void onClick(View view);
    }

    public interface OnLeftClickListener {
        void onClick(View view);
    }

    public interface OnLeftLongClickListener {
        void onClick(View view);
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    /**
     * Reads the text view even while the slot is showing its image instead.
     */
    public String getRightText() {
        return rightText.getText().toString();
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public void setLeftShow(boolean show) {
        leftView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Forces the whole right slot visible and switches it to image mode, matching the drawable
     * branch in initViews.
     */
    public void setRightDrawable(Drawable drawable) {
        setRightShow(true);
        rightText.setVisibility(GONE);
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageDrawable(drawable);
    }

    public void setRightDrawable(@DrawableRes int drawable) {
        setRightShow(true);
        rightText.setVisibility(GONE);
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(drawable);
    }

    public void setRightShow(boolean show) {
        rightView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The inverse of setRightDrawable: the slot is forced visible, the text is shown and the image
     * is hidden.
     */
    public void setRightText(String text) {
        setRightShow(true);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
        rightText.setText(text);
    }

    /**
     * Only the text colour changes. The right slot stays clickable and its listener still fires
     * when the text is shown as disabled.
     */
    public void setRightTextEnable(boolean enable) {
        rightText.setTextColor(ContextCompat.getColor(getContext(), enable ? R.color.color_5b8ef2
                : R.color.color_5b8ef2_40));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Replaces any earlier listener. Passing null brings back the default behaviour of finishing
     * the Activity.
     */
    public void setTitleBarLeftListener(OnLeftClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setTitleBarLeftLongClickListener(OnLeftLongClickListener listener) {
        this.leftLongClickListener = listener;
    }

    public void setTitleBarRight2Listener(OnRight2ClickListener listener) {
        this.right2ClickListener = listener;
    }

    public void setTitleBarRight2LongClickListener(OnRight2LongClickListener listener) {
        this.right2LongClickListener = listener;
    }

    public void setTitleBarRightListener(OnRightClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setTitleBarRightLongClickListener(OnRightLongClickListener listener) {
        this.rightLongClickListener = listener;
    }

    /**
     * This is a plain View.OnClickListener set on the title text itself, not routed through the
     * slot listener fields.
     */
    public void setTitleClickListener(OnClickListener listener) {
        titleText.setOnClickListener(listener);
    }

    /** 应用标题栏右侧图标 */
    public void setTitleDrawable(int resId) {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set from its
        // minimum size first. The call also clears any left, top or bottom drawable on the title.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleText.setCompoundDrawables(null, null, drawable, null);
    }
}
