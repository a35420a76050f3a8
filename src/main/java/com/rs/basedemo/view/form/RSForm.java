/*
 * Builds one configurable form row. The constructor copies XML attributes into fields, inflates a
 * fixed base layout, and then a switch on formType adds one content widget to the row's inner
 * LinearLayout: text, edit box, image, radio group, avatar, date or range pickers, an address
 * chooser, or a multiple-choice or chip grid. Most builders store that widget in contentView. The
 * public getters, setters and isValid branch on its runtime class or on formType, so they only
 * give meaningful results once the matching builder has run. Picker callbacks write a display
 * string as view text and a machine value as the view tag. setFormType clears the row and rebuilds
 * it from the current fields.
 */
package com.rs.basedemo.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jxbpxh.edu.R;
import com.rs.basedemo.util.CollectionEmptyUtils;
import com.rs.basedemo.util.DateUtils;
import com.rs.basedemo.util.DensityUtils;
import com.rs.basedemo.util.ToastUtils;
import com.rs.basedemo.model.from.AreaBean;
import com.rs.basedemo.model.from.MultiItemResult;
import com.rs.basedemo.view.dialog.BpAddressChooseDialog;
import com.rs.basedemo.view.dialog.DatePickerDialogs;
import com.rs.basedemo.view.dialog.WheelPickerDialog;
import com.rs.basedemo.view.portrait.CircleImageView;
import com.rs.basedemo.view.round.RoundDelegate;
import com.rs.basedemo.view.round.RoundTextView;
import com.rs.basedemo.view.text.ReadMoreTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 表单控件，根据 formType 生成不同的输入、选择样式
 */
public class RSForm extends FrameLayout {

    // 表单类型
    private int formType;
    // 表单标题类型
    private int titleType;
    // 表单内容样式
    private int textStyle;
    // 表单标题
    private String title;
    // 显示的表单内容
    private String content;
    // 输入模式
    private int inputMode;
    // 单选类型
    private int radioStyle;
    // 标签类型 0 可多选 1 单选
    private int chipsStyle;
    // 提示文本
    private String hint;
    // 是否可以编辑
    private boolean editable;
    // 是否必填
    protected boolean must;
    // 底部是否显示分割线
    private boolean lineVisible;
    // 标题与内容换行显示
    private boolean lineFeed;
    // 添加间隔
    private boolean space;
    // 标题是否可以显示
    private boolean visibleTitle;
    // 是否打开相机
    private boolean camera;
    // 表单加一个标识
    private String formTag;
    private String extraText;
    private String extraValue;
    // 期数限制
    private int periodLimit;
    // 内容固定后缀
    private String suffixText;
    // 输入类型
    private int inputType;
    // 输入框最小高度
    private int minHeight;
    // 输入框高度是否包裹内容
    private boolean wrapContent;
    // 输入框内容是否可折叠
    private boolean readMore;
    // 折叠显示行数
    private int trimLines;
    // 内容右侧箭头图标
    private Drawable arrowImg;
    // 换行输入时标题是否可见
    private boolean titleVisible;
    // 地址选择级别
    private int addressLevel;
    // 是否添加省份前缀
    private boolean addProvincePrefix;
    // 最小限制
    private int minLimit=-1;
    /**
     * Stays -1 when the attribute is absent, because readAttributes passes the field's own initial
     * value as the default.
     */
    private int maxLimit=-1;
    // 是否改变了数据
    private boolean hasChanged=false;
    /**
     * Outer layout taken from the inflated base layout. The range and grid builders insert rows at
     * getChildCount() - 2, so its last two children always stay at the bottom.
     */
    private ViewGroup container;
    /**
     * Shared title view. initView styles it, must adds a marker to it, and the radio and text
     * builders change its layout params or visibility.
     */
    private TextView titleView;
    private TextView tipView;
    /**
     * Bottom divider. Its visibility comes from lineVisible, space overrides it, and the
     * attachment builder forces it visible.
     */
    private View dividerView;
    /**
     * Inner row that receives the content widgets. Its orientation follows lineFeed, so children
     * added later line up horizontally or stack under the title.
     */
    private LinearLayout formLayout;
    /**
     * Main widget of the current form type, whose runtime class decides how getContent, setContent
     * and setHint behave. It can be null for types whose builder never assigns it, such as the
     * chip grid or the time ranges.
     */
    private View contentView;
    /**
     * Start cell of the range and year-period forms. Its text is what the user sees, and its tag
     * holds the value that getStartTime or getYear reads.
     */
    private TextView startView;
    /**
     * End cell of the range and year-period forms. Its text is what the user sees, and its tag
     * holds the value that getEndTime or getPeriod reads.
     */
    private TextView endView;
    /**
     * Area chooser created only by the two address builders. The click handlers show it, and its
     * listener writes the joined area names into contentView.
     */
    private BpAddressChooseDialog addressDialog;
    /**
     * Free-text detail box that exists only for form type 17. getAddressDetail and
     * setAddressDetail depend on it.
     */
    private EditText addressDetailEdit;
    /**
     * Id of the last area in the most recent selection. It stays null until the chooser reports a
     * non-empty list.
     */
    private String addressId;
    private String selectEnumId;
    private String selectEnumName;
    /**
     * Fired by onCheckClick. The first argument is always null there, so implementations must use
     * only the boolean.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    private boolean hasFlagA;

    /**
     * Non-null only after initMultipleChoiceForm, which serves types 20 and 24.
     */
    private MultipleChoiceAdapter multipleChoiceAdapter;
    /**
     * Non-null only after initChipsForm, which serves type 22.
     */
    private ChipsAdapter chipsAdapter;
    /**
     * Notified after multiple-choice selection changes, after setMultipleChoiceData on that grid,
     * and by notifyChanged.
     */
    private SelectionListener changeListener;

    /**
     * Callback with no arguments. Listeners re-read the items through getMultipleChoiceData to
     * learn what changed.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Chip grid adapter. Selected chips get white text on one fill color, and unselected chips get
     * darker text on a light fill, all redrawn on every bind.
     */
    private static class ChipsAdapter extends BaseQuickAdapter<MultiItemResult, BaseViewHolder> {

        ChipsAdapter() {
            super(R.layout.item_chips);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemResult item) {
            // The item's tag is cast to String before display, so chip items must carry String
            // tags.
            helper.setText(R.id.tv_content, (String) item.getTag())
                    .setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, item.isSelect() ? R.color.white : R.color.text3));
                    RoundTextView roundTextView = helper.getView(R.id.tv_content);
                    // The fill color is set through the RoundTextView delegate rather than
                    // setBackgroundColor, presumably so the rounded shape the delegate draws is
                    // kept.
                    RoundDelegate delegate = roundTextView.getDelegate();
                    delegate.setBackgroundColor(ContextCompat.getColor(mContext,item.isSelect()?R.color.color_5b8ef2:R.color.color_f5f5f5));

        }


    }

    /**
     * Multiple-choice adapter. It shows selection only through the view's selected state, so the
     * item layout's state-based drawables show whether an item is checked.
     */
    private static class MultipleChoiceAdapter extends BaseQuickAdapter<MultiItemResult, BaseViewHolder> {

        MultipleChoiceAdapter() {
            super(R.layout.item_multiple_choice);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemResult item) {
            // As with chips, the tag must be a String because it is cast before display.
            helper.setText(R.id.tv_content, (String) item.getTag())
                    .getView(R.id.tv_content).setSelected(item.isSelect());
        }
    }

    public RSForm(Context context) {
        // Delegates to the two-argument constructor with no attributes, so readAttributes falls
        // back to every default.
        this(context, null);
    }

    public RSForm(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initView, because every builder decides what to add from
     * these fields.
     */
    public RSForm(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    /**
     * Defaults include editable and lineVisible set to true, periodLimit 365, minHeight 48dp,
     * trimLines 4 and addressLevel 4.
     */
    private void readAttributes(AttributeSet attrs) {
        // The styleable array comes from the same imported R class as the layouts, drawables and
        // colours.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RSForm);
        formType = typedArray.getInteger(R.styleable.RSForm_formType, 0);
        titleType = typedArray.getInteger(R.styleable.RSForm_formTitleType, 0);
        textStyle = typedArray.getInteger(R.styleable.RSForm_formTextStyle, 0);
        title = typedArray.getString(R.styleable.RSForm_formTitle);
        content = typedArray.getString(R.styleable.RSForm_formContent);
        inputMode = typedArray.getInteger(R.styleable.RSForm_formInputMode, 0);
        radioStyle = typedArray.getInteger(R.styleable.RSForm_formRadioStyle, 0);
        chipsStyle = typedArray.getInteger(R.styleable.RSForm_formChipsStyle, 0);
        hint = typedArray.getString(R.styleable.RSForm_formHint);
        editable = typedArray.getBoolean(R.styleable.RSForm_formEditable, true);
        must = typedArray.getBoolean(R.styleable.RSForm_formMust, false);
        lineVisible = typedArray.getBoolean(R.styleable.RSForm_formLineVisible, true);
        lineFeed = typedArray.getBoolean(R.styleable.RSForm_formLineFeed, false);
        space = typedArray.getBoolean(R.styleable.RSForm_formSpace, false);
        visibleTitle = typedArray.getBoolean(R.styleable.RSForm_formVisibleTitle, true);
        camera = typedArray.getBoolean(R.styleable.RSForm_formCamera, false);
        formTag = typedArray.getString(R.styleable.RSForm_formTag);
        extraText = typedArray.getString(R.styleable.RSForm_formExtraText);
        extraValue = typedArray.getString(R.styleable.RSForm_formExtraValue);
        // Upper bound of the period wheel. initYearPeriodForm offers 1 through periodLimit - 1, so
        // the default gives 1 to 364.
        periodLimit = typedArray.getInteger(R.styleable.RSForm_formPeriodLimit, 365);
        suffixText = typedArray.getString(R.styleable.RSForm_formSuffixText);
        // -1 means no input type was given, and the builders then leave the widget's own input
        // type unchanged.
        inputType = typedArray.getInteger(R.styleable.RSForm_formInputType, -1);
        // The default of 48dp is converted to pixels. At density 3 it becomes 144px.
        minHeight = typedArray.getDimensionPixelSize(R.styleable.RSForm_formMinHeight, DensityUtils.dp2px(getContext(), 48f));
        wrapContent = typedArray.getBoolean(R.styleable.RSForm_formWrapContent, false);
        readMore = typedArray.getBoolean(R.styleable.RSForm_formReadMore, false);
        trimLines = typedArray.getInteger(R.styleable.RSForm_formTrimLines, 4);
        arrowImg = typedArray.getDrawable(R.styleable.RSForm_formArrow);
        titleVisible = typedArray.getBoolean(R.styleable.RSForm_formTitleVisible, true);
        addressLevel = typedArray.getInteger(R.styleable.RSForm_formAddressLevel, 4);
        addProvincePrefix = typedArray.getBoolean(R.styleable.RSForm_formAddProvincePrefix, false);
        minLimit = typedArray.getInteger(R.styleable.RSForm_formMinLimit, minLimit);
        maxLimit = typedArray.getInteger(R.styleable.RSForm_formMaxLimit, maxLimit);
        hasFlagA = typedArray.getBoolean(R.styleable.RSForm_formFlagA, false);
        // Returns the TypedArray to the system pool, so no reads may follow this line.
        typedArray.recycle();
    }

    private void initView() {
        // Clearing first stops a rebuild through setFormType from stacking a second copy of the
        // base layout.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_base_form, this);
        container = findViewById(R.id.ll_form_p);
        dividerView = findViewById(R.id.v_line);
        titleView = findViewById(R.id.tv_title_k);
        tipView = findViewById(R.id.tv_tip);
        // titleType 0, 1 and 3 pick the default, small and big subtitle styles. Type 2 and any
        // unknown value fall through to the normal style.
        switch (titleType) {
            case 0:
                titleView.setTextAppearance(getContext(), R.style.BeiPing_Subtitle_Text);
                break;
            case 1:
                titleView.setTextAppearance(getContext(), R.style.BeiPing_Subtitle_Text_Small);
                break;
            case 3:
                titleView.setTextAppearance(getContext(), R.style.BeiPing_Subtitle_Text_Big);
                break;
            case 2:
            default:
                titleView.setTextAppearance(getContext(), R.style.BeiPing_Subtitle_Text_Normal);
                break;
        }
        formLayout = findViewById(R.id.ll_form);
        View spaceView = findViewById(R.id.v_space);
        // The title is set only when non-empty, so otherwise the text defined in the inflated
        // layout stays.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        spaceView.setVisibility(space ? VISIBLE : GONE);
        // Required rows get a marker drawable left of the title, with 5dp of drawable padding and
        // 5dp of left padding.
        if (must) {
            Drawable img = getResources().getDrawable(R.drawable.ic_must_do);
            // A drawable needs bounds before setCompoundDrawables will draw it, so its intrinsic
            // minimum size is used.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            titleView.setCompoundDrawables(img, null, null, null);
            titleView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 5));
            titleView.setPadding(DensityUtils.dp2px(getContext(), 5),0,0,0);
        }
        dividerView.setVisibility(lineVisible ? VISIBLE : GONE);
        // space wins over lineVisible, so a spaced row never shows its divider.
        if (space) {
            dividerView.setVisibility(GONE);
        }
        // With lineFeed the title sits above the content and content widgets fill the width.
        // Without it they share one horizontal line.
        formLayout.setOrientation(lineFeed ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Types with no case here, such as 19 and 23, get only the title row and a null
        // contentView.
        switch (formType) {
            case 0:
                initTextView(true);
                break;
            case 1:
                initTextView(false);
                break;
            case 2:
                initTextForm();
                break;
            case 3:
                initImageForm();
                // For type 3 the whole row is the touch target, and every click flips the image's
                // selected state.
                setOnClickListener(this::onCheckClick);
                break;
            case 4:
                initTextView(true);
                // The literal content "now" is replaced by today's date. Any other content stays
                // as initTextView already set it.
                if ("now".equals(content)) {
                    String today = DateUtils.format(new Date(), "yyyy-MM-dd");
                    ((TextView) contentView).setText(today);
                }
                // The picker opens from a click anywhere on the row and writes yyyy-MM-dd into
                // contentView.
                setOnClickListener(this::showDatePicker);
                break;
            case 5:
                initRadioGroup();
                break;
            case 6:
                initTextView(true);
                if ("now".equals(content)) {
                    String today = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm");
                    ((TextView) contentView).setText(today);
                }
                // Same pattern as type 4, but the picker returns a date and time formatted down to
                // minutes.
                setOnClickListener(this::showDateTimePicker);
                break;
            case 7:
                initTimeRangeForm();
                break;
            case 8:
                initYearPeriodForm();
                break;
            case 9:
            case 10:
            case 11:
                // Types 9, 10 and 11 share one builder, which ignores the type argument and adds
                // the same widgets for each.
                initAttachmentForm(formType);
                break;
            case 12:
                // Types 12 to 15 all build an arrow text view shown only when editable. Types 13,
                // 14 and 15 also replace an empty content with an editable hint.
                refreshEditable();
                break;
            case 13:
                initEditWithHint();
                break;
            case 14:
                refreshHint();
                break;
            case 15:
                initEditForm();
                break;
            case 16:
                initAvatarForm();
                break;
            case 17:
                initAddressForm();
                break;
            case 18:
                initTextView(true);
                if ("now".equals(content)) {
                    String today = DateUtils.format(new Date(), "yyyy");
                    ((TextView) contentView).setText(today);
                }
                // Year-only variant of the type 4 date row. "now" becomes the current year.
                setOnClickListener(this::showYearOnlyPicker);
                break;
            case 20:
                initMultipleChoiceForm();
                break;
            case 21:
                initDateTimeRangeForm();
                break;
            case 22:
                initChipsForm();
                break;
            case 24:
                // Type 24 builds the same grid as type 20. The two differ only in isValid, where
                // type 24 also needs a photo path for each selected item.
                initMultipleChoiceForm();
                break;
            case 25:
                initAddressWithProvince();
                break;
        }
    }

    /**
     * Builds the full address row: an arrow text view that opens the area chooser, then a thin
     * divider and a multiline box for street details beneath it. The content attribute fills both
     * the path view, through initTextView, and the detail box.
     */
    private void initAddressForm() {
        // setMinLevel uses addressLevel, which defaults to 4.
        addressDialog = new BpAddressChooseDialog.Builder(getContext())
                .setMinLevel(addressLevel)
                .build();
        addressDialog.setListener(new BpAddressChooseDialog.AreaSelectListener() {
            @Override
            public void onAreasSelected(List<? extends AreaBean> areaBeans) {
                StringBuilder selectedArea = new StringBuilder();
                if (!CollectionEmptyUtils.isEmpty(areaBeans)) {
                    addressId = areaBeans.get(areaBeans.size() - 1).id;
                    for (AreaBean item : areaBeans) {
                        if (!TextUtils.isEmpty(item.areaName)) {
                            selectedArea.append(item.areaName);
                        }
                    }
                }
                setContent(selectedArea.toString());
            }

            @Override
            public void onPathNameReady(String text) {
                setContent(text);
            }
        });

        initTextView(true);
        // Only the path view opens the chooser, so taps on the detail box keep focus for typing.
        contentView.setOnClickListener(this::onAddressClick);
        addressDetailEdit = new EditText(getContext());
        if (!TextUtils.isEmpty(content))
            addressDetailEdit.setText(content);
        addressDetailEdit.setHint("详细地址：如道路、门牌号、小区、楼栋号、单元室等");
        addressDetailEdit.setTextColor(ContextCompat.getColor(getContext(), textStyle == 0 ? R.color.text3 : R.color.text9));
        addressDetailEdit.setHintTextColor(ContextCompat.getColor(getContext(), R.color.text9));
        addressDetailEdit.setTextSize(16);
        addressDetailEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addressDetailEdit.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        int horizonPadding = DensityUtils.dp2px(getContext(), 16f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        // Vertical padding is two thirds of 16dp. At density 3 that is 48px * 2 / 3 = 32px above
        // and below.
        addressDetailEdit.setPadding(0, horizonPadding * 2 / 3, 0, horizonPadding * 2 / 3);
        addressDetailEdit.setMinHeight(minHeight);
        layoutParams.setMargins(horizonPadding, 0, horizonPadding, 0);
        layoutParams.weight = 1;
        // This later gravity call replaces the one above, so detail text starts at the top-left.
        addressDetailEdit.setGravity(Gravity.START | Gravity.TOP);
        View horizonLine = new View(getContext());
        horizonLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_dcdcdc));
        // A one-pixel line with 16dp side margins, added before the detail box so it sits between
        // the path and the details.
        FrameLayout.LayoutParams horizonLineParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        horizonLineParams.setMargins(horizonPadding, 0, horizonPadding, 0);
        horizonLine.setLayoutParams(horizonLineParams);
        formLayout.addView(horizonLine);
        formLayout.addView(addressDetailEdit, layoutParams);
    }

    /**
     * Province variant of the address row. It has no detail box, the chooser is built with
     * setProvinceOnly, and a divider is added only in stacked mode.
     */
    private void initAddressWithProvince() {
        addressDialog = new BpAddressChooseDialog.Builder(getContext())
                .setMinLevel(addressLevel)
                .setProvinceOnly(addProvincePrefix)
                .build();
        addressDialog.setListener(new BpAddressChooseDialog.AreaSelectListener() {
            @Override
            public void onAreasSelected(List<? extends AreaBean> areaBeans) {
                StringBuilder selectedArea = new StringBuilder();
                if (!CollectionEmptyUtils.isEmpty(areaBeans)) {
                    addressId = areaBeans.get(areaBeans.size() - 1).id;
                    for (AreaBean item : areaBeans) {
                        if (TextUtils.isEmpty(item.areaName)) {
                            continue;
                        }
                        selectedArea.append(item.areaName);
                    }
                }
                // When addProvincePrefix is set, a fixed province name is put before the joined
                // names. Otherwise the result matches the plain address form.
                setContent((addProvincePrefix ? "江西省" : "") + selectedArea.toString());
            }

            @Override
            public void onPathNameReady(String text) {
                setContent(text);
            }
        });

        initTextView(true);
        contentView.setOnClickListener(this::onAddressDetailClick);
        if (lineFeed) {
            View horizonLine = new View(getContext());
            horizonLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_dcdcdc));
            FrameLayout.LayoutParams horizonLineParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            int horizonPadding = DensityUtils.dp2px(getContext(), 16f);
            horizonLineParams.setMargins(horizonPadding, 0, horizonPadding, 0);
            horizonLine.setLayoutParams(horizonLineParams);
            formLayout.addView(horizonLine);
        }
    }

    /**
     * Opens the chooser built by initAddressForm. The selection comes back through the listener
     * set there.
     */
    private void onAddressClick(View view) {
        addressDialog.show();
    }

    /**
     * Opens the chooser built by initAddressWithProvince.
     */
    private void onAddressDetailClick(View view) {
        addressDialog.show();
    }

    /**
     * The arrow shows only when editable. An empty content replaces the hint from initTextView
     * with a fixed edit prompt, or with a blank hint when the row is read-only.
     */
    private void initEditForm() {
        initTextView(editable);
        if (TextUtils.isEmpty(content)) {
            ((TextView) contentView).setHint(editable ? "编辑" : "");
        }
    }

    /**
     * Same steps as initEditForm. The difference for type 13 comes from initTextView and
     * getContent, which check the form type themselves.
     */
    private void initEditWithHint() {
        initTextView(editable);
        if (TextUtils.isEmpty(content)) {
            ((TextView) contentView).setHint(editable ? "编辑" : "");
        }
    }

    /**
     * Type 12 keeps the hint chosen by initTextView even when content is empty.
     */
    private void refreshEditable() {
        initTextView(editable);
    }

    /**
     * Same steps as initEditForm, used for type 14.
     */
    private void refreshHint() {
        initTextView(editable);
        if (TextUtils.isEmpty(content)) {
            ((TextView) contentView).setHint(editable ? "编辑" : "");
        }
    }

    /**
     * Attachment rows fall back to an upload title or a read-only title based on editable. They
     * always show the divider, even when lineVisible or space would hide it.
     */
    private void initAttachmentForm(int formType) {
        int padding = DensityUtils.dp2px(getContext(), 16f);
        initTextView(true);
        if (TextUtils.isEmpty(title)) {
            titleView.setText(editable ? "上传附件" : "附件");
        }
        if (TextUtils.isEmpty(content)) {
            ((TextView) contentView).setHint(editable ? "新增" : "");
        }
        dividerView.setVisibility(VISIBLE);
    }

    /**
     * Adds two stacked rows above the container's last two children, each with a label and a
     * bordered 153dp cell with a down arrow. Until a date is picked the cells show placeholder
     * text and have no tag, so getStartTime returns null while getStartTimeDisPlay returns the
     * placeholder.
     */
    private void initDateTimeRangeForm() {
        int startEndPadding = DensityUtils.dp2px(getContext(), 8f);
        int edgePadding = DensityUtils.dp2px(getContext(), 5f);
        int margin = DensityUtils.dp2px(getContext(), 12f);
        ViewGroup.LayoutParams titleParams = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        // This one params object is shared by both cells, which gives them the same 153dp width
        // and 12dp left margin.
        MarginLayoutParams tvParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 153f), MarginLayoutParams.WRAP_CONTENT);
        tvParams.setMargins(margin, 0, 0, 0);
        LinearLayout startLayout = new LinearLayout(getContext());
        startLayout.setOrientation(LinearLayout.HORIZONTAL);
        startLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams startLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The start row goes before the last two children.
        container.addView(startLayout, container.getChildCount() - 2, startLayoutParams);

        TextView start = new TextView(getContext());
        start.setText("起始时间");
        start.setTextSize(16);
        start.setTextColor(ContextCompat.getColor(getContext(), R.color.text3));
        startLayout.addView(start, titleParams);

        startView = new RoundTextView(getContext());
        startView.setText("选择开始时间");
        startView.setTextSize(14);
        startView.setGravity(Gravity.START);
        startView.setTextColor(ContextCompat.getColor(getContext(), R.color.text9));
        startView.setPadding(startEndPadding, edgePadding, startEndPadding, edgePadding);
        Drawable startImg = getResources().getDrawable(R.drawable.ic_arrow_grey_down);
        startImg.setBounds(0, 0, startImg.getMinimumWidth(), startImg.getMinimumHeight());
        startView.setCompoundDrawables(null, null, startImg, null);

        // The cast is valid because startView was created as a RoundTextView just above.
        RoundTextView roundTextView = (RoundTextView) startView;
        RoundDelegate delegate = roundTextView.getDelegate();
        delegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_e5e5e5));
        delegate.setCornerRadius(2);
        delegate.setStrokeWidth(1);
        startLayout.addView(startView, tvParams);

        LinearLayout endLayout = new LinearLayout(getContext());
        endLayout.setOrientation(LinearLayout.HORIZONTAL);
        endLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams endLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The end row gets a 12dp top gap and a 16dp bottom gap (8dp * 2).
        endLayoutParams.setMargins(0, margin, 0, startEndPadding * 2);
        // Inserting at getChildCount() - 2 again, after the start row raised the count, puts the
        // end row directly below the start row.
        container.addView(endLayout, container.getChildCount() - 2, endLayoutParams);

        TextView end = new TextView(getContext());
        end.setText("结束时间");
        end.setTextSize(16);
        end.setTextColor(ContextCompat.getColor(getContext(), R.color.text3));
        endLayout.addView(end, titleParams);

        endView = new RoundTextView(getContext());
        endView.setTextSize(14);
        endView.setGravity(Gravity.START);
        endView.setTextColor(ContextCompat.getColor(getContext(), R.color.text9));
        endView.setPadding(startEndPadding, edgePadding, startEndPadding, edgePadding);
        endView.setText("选择结束时间");
        Drawable endImg = getResources().getDrawable(R.drawable.ic_arrow_grey_down);
        endImg.setBounds(0, 0, endImg.getMinimumWidth(), endImg.getMinimumHeight());
        endView.setCompoundDrawables(null, null, endImg, null);

        RoundTextView roundEndTextView = (RoundTextView) endView;
        RoundDelegate endDelegate = roundEndTextView.getDelegate();
        endDelegate.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_e5e5e5));
        endDelegate.setCornerRadius(2);
        endDelegate.setStrokeWidth(1);
        endLayout.addView(endView, tvParams);

        // Both cells use the date-only picker and store yyyy-MM-dd as both text and tag.
        startView.setOnClickListener(this::showStartDatePicker);
        endView.setOnClickListener(this::showEndDatePicker);
    }

    /**
     * Builds "year … period" on one line. Start shows the current year with an Integer tag, and
     * end shows 1 with tag 1. Both cells become clickable only when editable, and getYear and
     * getPeriod read these Integer tags.
     */
    private void initYearPeriodForm() {
        int textColor = ContextCompat.getColor(getContext(), R.color.text3);
        int horizonMargin = DensityUtils.dp2px(getContext(), 16f);
        int verticalPadding = DensityUtils.dp2px(getContext(), 13f);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        startView = new TextView(getContext());
        startView.setText(String.format(Locale.getDefault(), "%d", year));
        startView.setTag(year);
        startView.setTextSize(16);
        startView.setTextColor(textColor);
        startView.setGravity(Gravity.END);
        startView.setPadding(0, verticalPadding, 0, verticalPadding);

        endView = new TextView(getContext());
        endView.setTextSize(16);
        endView.setTextColor(textColor);
        endView.setGravity(Gravity.END);
        endView.setPadding(0, 0, 0, verticalPadding);
        endView.setText("1");
        endView.setTag(1);

        TextView yearTv = new TextView(getContext());
        yearTv.setText("年");
        yearTv.setTextSize(16);
        yearTv.setTextColor(textColor);
        yearTv.setGravity(Gravity.CENTER);
        yearTv.setTextColor(textColor);
        yearTv.setPadding(0, 0, 0, verticalPadding);

        TextView periodTv = new TextView(getContext());
        periodTv.setText("期");
        periodTv.setTextSize(16);
        periodTv.setTextColor(textColor);
        periodTv.setGravity(Gravity.CENTER);
        periodTv.setTextColor(textColor);
        periodTv.setPadding(0, verticalPadding, 0, verticalPadding);

        MarginLayoutParams tempParams = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        tempParams.setMargins(0, 0, horizonMargin, 0);
        LinearLayout.LayoutParams startPram = new LinearLayout.LayoutParams(0, MarginLayoutParams.WRAP_CONTENT);
        startPram.weight = 1;
        // The year cell gets 48dp (16dp * 3) on the left and 16dp on the right. The period cell
        // below gets 16dp on both sides, and the two share the width equally by weight.
        startPram.setMargins(horizonMargin * 3, 0, horizonMargin, 0);
        formLayout.addView(startView, startPram);
        formLayout.addView(yearTv, tempParams);
        LinearLayout.LayoutParams endPram = new LinearLayout.LayoutParams(0, MarginLayoutParams.WRAP_CONTENT);
        endPram.weight = 1;
        endPram.setMargins(horizonMargin, 0, horizonMargin, 0);
        formLayout.addView(endView, endPram);
        formLayout.addView(periodTv, tempParams);
        if (editable) {
            startView.setOnClickListener(this::showYearPicker);
            List<Integer> dataList = new ArrayList<>();
            // Fills the wheel with 1 through periodLimit - 1. A periodLimit of 1 or less leaves
            // the wheel empty.
            for (int i=1;i<periodLimit;i++){
                dataList.add(i);
            }
            // The list is built once here and the lambda captures it, so changing periodLimit
            // later does not change the wheel.
            endView.setOnClickListener(view -> showPeriodPicker(dataList,view));
        }
    }

    /**
     * Type 7 row: start cell, arrow, end cell, with both cells sharing the width equally. They use
     * the date-time picker, showing minutes and storing a tag that includes seconds.
     */
    private void initTimeRangeForm() {
        int textColor = ContextCompat.getColor(getContext(), R.color.text3);
        int margin = DensityUtils.dp2px(getContext(), 16f);
        int edgePadding = DensityUtils.dp2px(getContext(), 13f);
        startView = new TextView(getContext());
        startView.setHint("开始时间");
        startView.setTextSize(14);
        startView.setTextColor(textColor);
        startView.setGravity(Gravity.CENTER);
        startView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.text9));
        startView.setPadding(margin / 2, edgePadding, margin / 2, edgePadding);

        endView = new TextView(getContext());
        endView.setTextSize(14);
        endView.setTextColor(textColor);
        endView.setGravity(Gravity.CENTER);
        endView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.text9));
        endView.setPadding(margin / 2, edgePadding, margin / 2, edgePadding);
        endView.setHint("结束时间");
        // The start cell has a 16dp left margin, and the end cell below has the same on its right,
        // keeping the pair inset from both edges.
        LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(0, MarginLayoutParams.WRAP_CONTENT);
        tempParams.weight = 1;
        tempParams.setMargins(margin, 0, 0, 0);
        formLayout.addView(startView, tempParams);
        ImageView arrowImg = new ImageView(getContext());
        arrowImg.setImageResource(R.drawable.ic_arrow_right);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        imgParams.setMargins(margin / 2, 0, margin / 2, 0);
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        formLayout.addView(arrowImg, imgParams);
        LinearLayout.LayoutParams endParams = new LinearLayout.LayoutParams(0, MarginLayoutParams.WRAP_CONTENT);
        endParams.weight = 1;
        endParams.setMargins(0, 0, margin, 0);
        formLayout.addView(endView, endParams);

        startView.setOnClickListener(this::showStartDateTimePicker);
        endView.setOnClickListener(this::showEndDateTimePicker);
    }

    /**
     * Type 22 adds a three-column chip grid to the container. The title is set explicitly, empty
     * when none is given. No contentView is assigned, and items arrive later through
     * setMultipleChoiceData.
     */
    private void initChipsForm() {
        titleView.setText(!TextUtils.isEmpty(title) ? title : "");
        RecyclerView recyclerView = new RecyclerView(getContext());
        MarginLayoutParams params = new LinearLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dp2px(getContext(), 6f);
        // The -10dp top margin pulls the grid up toward the title row.
        params.setMargins(margin, DensityUtils.dp2px(getContext(), -10f), margin, margin);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(chipsAdapter = new ChipsAdapter());
        // Turning off nested scrolling lets the grid move with an outer scrolling parent instead
        // of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        chipsAdapter.setOnItemClickListener(this::onChipClick);
        container.addView(recyclerView, container.getChildCount() - 2, params);
    }

    /**
     * Types 20 and 24 get a select-all indicator at the right end of the title line, which becomes
     * contentView, plus a two-column item grid below. Clicking anywhere on the row toggles
     * select-all for every item.
     */
    private void initMultipleChoiceForm() {
        TextView allSelect = new TextView(getContext());
        // The content attribute, when given, replaces the default select-all label.
        allSelect.setText(!TextUtils.isEmpty(content) ? content : "全选");
        allSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.text6));
        allSelect.setTextSize(16);
        // The check selector drawable follows the view's selected state, so setSelected on
        // contentView is what shows select-all as on or off.
        Drawable img = getResources().getDrawable(R.drawable.base_check_selector);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        allSelect.setCompoundDrawables(null, null, img, null);
        allSelect.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 8f));
        allSelect.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tepParam = new LinearLayout.LayoutParams(0, MarginLayoutParams.MATCH_PARENT);
        tepParam.setMargins(0, 0, DensityUtils.dp2px(getContext(), 16f), 0);
        tepParam.weight = 1;
        formLayout.addView(allSelect, tepParam);
        contentView = allSelect;

        titleView.setText(!TextUtils.isEmpty(title) ? title : "");
        RecyclerView recyclerView = new RecyclerView(getContext());
        MarginLayoutParams params = new LinearLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dp2px(getContext(), 6f);
        params.setMargins(margin, 0, margin, DensityUtils.dp2px(getContext(), 8f));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(multipleChoiceAdapter = new MultipleChoiceAdapter());
        multipleChoiceAdapter.setOnItemClickListener(this::onMultipleItemClick);
        container.addView(recyclerView, container.getChildCount() - 2, params);
        setOnClickListener(this::onSelectAllClick);
    }

    /**
     * Creates an empty horizontal RadioGroup as contentView. Its buttons come later from
     * addRadioOptions. In stacked mode it fills the width under the title. Inline, the title takes
     * the spare width and the group wraps at the right.
     */
    private void initRadioGroup() {
        int margin = DensityUtils.dp2px(getContext(), 16f);
        LinearLayout.LayoutParams params;
        RadioGroup radioGroup = new RadioGroup(getContext());
        radioGroup.setGravity(Gravity.END);
        if (lineFeed) {
            params = new LinearLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
            radioGroup.setPadding(0, margin, 0, margin);
            params.setMargins(margin, 0, margin, 0);
            params.weight = 1;
            radioGroup.setGravity(Gravity.START | Gravity.TOP);
        } else {
            // Inline mode gives the title weight 1 and width 0 so the group keeps its natural
            // width. This cast expects the title's parent in the base layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.weight = 1;
            layoutParams.width = 0;
            titleView.setLayoutParams(layoutParams);
            radioGroup.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            params = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, margin, 0);
        }
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        formLayout.addView(radioGroup, params);
        contentView = radioGroup;
    }

    /**
     * Type 2 editable field. The "content" tag marks the EditText, the hint falls back to a fixed
     * prompt, and the layout depends on lineFeed. A suffix label is added only in inline mode.
     */
    private void initTextForm() {
        EditText editText = new EditText(getContext());
        editText.setTag("content");
        if (!TextUtils.isEmpty(content))
            editText.setText(content);
        editText.setHint(!TextUtils.isEmpty(hint) ? hint : "请输入");
        // The default of -1 skips this call and keeps the EditText's default input type.
        if (inputType >= 0) {
            editText.setInputType(inputType);
        }
        // textStyle 0 gives dark text, and any other value gives the lighter hint colour.
        editText.setTextColor(ContextCompat.getColor(getContext(), textStyle == 0 ? R.color.text3 : R.color.text9));
        editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.text9));
        editText.setTextSize(16);
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        editText.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        int horizonPadding = DensityUtils.dp2px(getContext(), 16f);
        LinearLayout.LayoutParams layoutParams;
        if (lineFeed) {
            layoutParams = new LinearLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
            editText.setPadding(0, horizonPadding * 2 / 3, 0, horizonPadding * 2 / 3);
            editText.setMinHeight(minHeight);
            layoutParams.setMargins(horizonPadding, 0, horizonPadding, 0);
            layoutParams.weight = 1;
            editText.setGravity(Gravity.START | Gravity.TOP);
            // In stacked mode titleVisible can hide the title, leaving only the input box.
            titleView.setVisibility(titleVisible ? VISIBLE : GONE);
        } else {
            editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            editText.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 takes the space left after the title. wrapContent chooses
            // between wrapping the text height and filling the row.
            layoutParams = new LinearLayout.LayoutParams(0, wrapContent ? MarginLayoutParams.WRAP_CONTENT : MarginLayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            // The right margin is halved when a suffix follows, so 16dp becomes 8dp and the suffix
            // keeps the full 16dp to the edge instead.
            layoutParams.setMargins(horizonPadding, 0, TextUtils.isEmpty(suffixText) ? horizonPadding : horizonPadding / 2, 0);
            layoutParams.weight = 1;
        }
        formLayout.addView(editText, layoutParams);
        if (!lineFeed && !TextUtils.isEmpty(suffixText)) {
            TextView suffixTv = new TextView(getContext());
            suffixTv.setText(suffixText);
            suffixTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text3));
            suffixTv.setTextSize(16);
            suffixTv.setGravity(Gravity.CENTER_VERTICAL);
            MarginLayoutParams params = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, horizonPadding, 0);
            formLayout.addView(suffixTv, params);
        }
        contentView = editText;
    }

    /**
     * Shared builder for the selectable text row that most types use. It picks a plain or
     * collapsible text view, applies content, hint and colours, optionally adds the arrow, lays
     * the view out for stacked or inline mode, then adds a suffix label and stores contentView.
     */
    private void initTextView(boolean showIcon) {
        TextView contentText;
        // readMore swaps in a collapsing view trimmed to trimLines lines. The monitor flag is
        // turned on only for type 13.
        if (readMore) {
            ReadMoreTextView temp = new ReadMoreTextView(getContext());
            contentText = temp;
            temp.setTrimLines(trimLines);
            if (formType == 13) {
                temp.setMonitor(true);
            }
        } else {
            contentText = new TextView(getContext());
        }
        if (!TextUtils.isEmpty(content))
            contentText.setText(content);
        if (inputType >= 0)
            contentText.setInputType(inputType);
        contentText.setHint(!TextUtils.isEmpty(hint) ? hint : "请选择");
        contentText.setTextColor(ContextCompat.getColor(getContext(), textStyle == 0 ? R.color.text3 : R.color.text9));
        contentText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.text9));
        contentText.setTextSize(16);
        if (showIcon) {
            // A custom arrow from the attributes wins over the default drawable. Bounds are set
            // here because compound drawables are not drawn without them.
            Drawable arrowImg = this.arrowImg != null ? this.arrowImg : getResources().getDrawable(R.drawable.ic_arrow_right);
            arrowImg.setBounds(0, 0, arrowImg.getMinimumWidth(), arrowImg.getMinimumHeight());
            contentText.setCompoundDrawables(null, null, arrowImg, null);
            contentText.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 11f));
        }
        int horizonPadding = DensityUtils.dp2px(getContext(), 16f);
        LinearLayout.LayoutParams layoutParams;
        if (lineFeed) {
            layoutParams = new LinearLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
            contentText.setPadding(0, horizonPadding * 2 / 3, 0, horizonPadding * 2 / 3);
            // The stacked text row uses a fixed 48dp minimum height rather than the minHeight
            // attribute.
            contentText.setMinHeight(DensityUtils.dp2px(getContext(), 48f));
            layoutParams.setMargins(horizonPadding, 0, horizonPadding, 0);
            layoutParams.weight = 1;
            contentText.setGravity(Gravity.START | Gravity.TOP);
        } else {
            contentText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // Inline, the text fills the row's height and takes the spare width next to the title.
            layoutParams = new LinearLayout.LayoutParams(0, MarginLayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, TextUtils.isEmpty(suffixText) ? horizonPadding : horizonPadding / 2, 0);
            layoutParams.weight = 1;
        }
        formLayout.addView(contentText, layoutParams);
        if (!lineFeed && !TextUtils.isEmpty(suffixText)) {
            TextView suffixTv = new TextView(getContext());
            suffixTv.setText(suffixText);
            suffixTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text3));
            suffixTv.setTextSize(16);
            suffixTv.setGravity(Gravity.CENTER_VERTICAL);
            MarginLayoutParams params = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, horizonPadding, 0);
            formLayout.addView(suffixTv, params);
        }
        contentView = contentText;
    }

    /**
     * Type 3 check image at the right end of the row. onCheckClick toggles its selected state, and
     * the drawable shows that state.
     */
    private void initImageForm() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.select_sign);
        imageView.setScaleType(ImageView.ScaleType.FIT_END);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(0, MarginLayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        imgParams.weight = 1;
        imgParams.setMargins(DensityUtils.dp2px(getContext(), 16f), 0, DensityUtils.dp2px(getContext(), 16f), 0);
        formLayout.addView(imageView, imgParams);
        contentView = imageView;
    }

    /**
     * Type 16 avatar: a default 48dp circular image pinned to the right of a weighted frame, with
     * 16dp margins on all sides, which adds height to the row.
     */
    private void initAvatarForm() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        CircleImageView circleImageView = new CircleImageView(getContext());
        circleImageView.setImageResource(R.drawable.bg_avatar_default);
        int horizonMargin = DensityUtils.dp2px(getContext(), 16f);
        int avatarSize = DensityUtils.dp2px(getContext(), 48f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, avatarSize);
        layoutParams.setMargins(horizonMargin, horizonMargin, horizonMargin, horizonMargin);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.weight = 1;
        formLayout.addView(frameLayout, layoutParams);
        LayoutParams params = new FrameLayout.LayoutParams(avatarSize, avatarSize);
        params.gravity = Gravity.END;
        frameLayout.addView(circleImageView, params);
        contentView = circleImageView;
    }

    /**
     * Toggles the check and reports the new state. The listener gets null instead of a
     * CompoundButton.
     */
    private void onCheckClick(View v) {
        contentView.setSelected(!contentView.isSelected());
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(null, contentView.isSelected());
        }
    }

    /**
     * Flips select-all, copies the new state into every item, redraws the grid, then notifies. For
     * example, with three items of which one is selected and select-all off, a click turns
     * select-all on and selects all three.
     */
    private void onSelectAllClick(View view) {
        contentView.setSelected(!contentView.isSelected());
        for (MultiItemResult item : multipleChoiceAdapter.getData()) {
            item.setSelect(contentView.isSelected());
        }
        multipleChoiceAdapter.notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onSelectionChanged();
        }
    }

    /**
     * Toggles one item, then syncs select-all. Deselecting always clears select-all. Selecting
     * sets it only when every item is now selected: with three items of which two are selected,
     * clicking the third gives count 3, which equals the size, so select-all turns on.
     */
    private void onMultipleItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemResult item = multipleChoiceAdapter.getItem(position);
        if (item == null) {
            return;
        }
        item.setSelect(!item.isSelect());
        multipleChoiceAdapter.notifyDataSetChanged();
        if (item.isSelect()) {
            int count = 0;
            for (MultiItemResult multiItemResult : multipleChoiceAdapter.getData()) {
                if (multiItemResult.isSelect()) {
                    count++;
                }
            }
            // The count > 0 check keeps an empty list from counting as fully selected.
            if (count > 0 && count == multipleChoiceAdapter.getData().size()) {
                contentView.setSelected(true);
            }
        } else {
            contentView.setSelected(false);
        }

        if (changeListener != null) {
            changeListener.onSelectionChanged();
        }
    }

    /**
     * In single mode every other chip is cleared first, then the clicked chip is toggled. Clicking
     * the only selected chip therefore leaves none selected. In any other mode each chip toggles
     * on its own.
     */
    private void onChipClick(BaseQuickAdapter adapter, View view, int position) {
        if (chipsStyle == 1) {
            for (int i = 0; i < chipsAdapter.getData().size(); i++) {
                if (i != position) {
                    MultiItemResult multiItemResult = chipsAdapter.getItem(i);
                    if (multiItemResult != null)
                        multiItemResult.setSelect(false);
                }
            }
        }
        MultiItemResult item = chipsAdapter.getItem(position);
        if (item == null)
            return;
        item.setSelect(!item.isSelect());
        chipsAdapter.notifyDataSetChanged();
    }

    private void showDatePicker(View view) {
        // Uses picker mode 2, whose result setDateText formats as yyyy-MM-dd.
        DatePickerDialogs.showDatePicker(getContext(), 2, this::setDateText);
    }

    /**
     * The view argument is ignored. This expects contentView to be a TextView, which the type 4
     * builder guarantees.
     */
    private void setDateText(Date date, View view) {
        ((TextView) contentView).setText(DateUtils.format(date, "yyyy-MM-dd"));
    }

    private void showYearOnlyPicker(View view) {
        // Mode 4 is paired with year-only formatting here and in showYearPicker.
        DatePickerDialogs.showDatePicker(getContext(), 4, this::setYearOnly);
    }

    private void setYearOnly(Date date, View view) {
        ((TextView) contentView).setText(DateUtils.format(date, "yyyy"));
    }

    private void showDateTimePicker(View view) {
        // Mode 0 is paired with formatting down to minutes.
        DatePickerDialogs.showDatePicker(getContext(), 0, this::setDateTimeText);
    }

    private void setDateTimeText(Date date, View view) {
        ((TextView) contentView).setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
    }

    private void showStartDatePicker(View view) {
        DatePickerDialogs.showDatePicker(getContext(), 2, this::onStartDatePicked);
    }

    /**
     * In the date-only range the display text and the stored tag are the same yyyy-MM-dd string.
     */
    private void onStartDatePicked(Date date, View view) {
        String display = DateUtils.format(date, "yyyy-MM-dd");
        String value = DateUtils.format(date, "yyyy-MM-dd");
        setStartTime(display, value);
    }

    private void showEndDatePicker(View view) {
        DatePickerDialogs.showDatePicker(getContext(), 2, this::onEndDatePicked);
    }

    private void onEndDatePicked(Date date, View view) {
        String display = DateUtils.format(date, "yyyy-MM-dd");
        String value = DateUtils.format(date, "yyyy-MM-dd");
        setEndTime(display, value);
    }

    private void showStartDateTimePicker(View view) {
        DatePickerDialogs.showDatePicker(getContext(), 0, this::onStartDateTimePicked);
    }

    /**
     * The tag adds seconds that the display text drops, for example "yyyy-MM-dd 09:05" shown
     * against "yyyy-MM-dd 09:05:00" stored. The seconds come from the Date the picker returns.
     */
    private void onStartDateTimePicked(Date date, View view) {
        String display = DateUtils.format(date, "yyyy-MM-dd HH:mm");
        String value = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
        setStartTime(display, value);
    }

    private void showEndDateTimePicker(View view) {
        DatePickerDialogs.showDatePicker(getContext(), 0, this::onEndDateTimePicked);
    }

    private void onEndDateTimePicked(Date date, View view) {
        String display = DateUtils.format(date, "yyyy-MM-dd HH:mm");
        String value = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
        setEndTime(display, value);
    }

    private void showYearPicker(View view) {
        DatePickerDialogs.showDatePicker(getContext(), 4, this::setYearText);
    }

    /**
     * Takes the year out of the Date through Calendar and stores it as an Integer tag, which
     * getYear unboxes.
     */
    private void setYearText(Date date, View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int value = calendar.get(Calendar.YEAR);
        startView.setText(String.format(Locale.getDefault(), "%d", value));
        startView.setTag(value);
    }

    private void showPeriodPicker(List<Integer> values, View view) {
        // A new wheel dialog is created on each click, so each one starts from the list captured
        // in initYearPeriodForm.
        new WheelPickerDialog<Integer>().show(getContext(), values, this::setPeriodText);
    }

    /**
     * The position is ignored. The Integer value becomes both the text and the tag that getPeriod
     * reads.
     */
    private void setPeriodText(int position, Integer value) {
        endView.setText(String.format(Locale.getDefault(), "%d", value));
        endView.setTag(value);
    }

    /**
     * Stores the hint for later rebuilds and applies it now only when contentView is a TextView,
     * EditText included. Radio, image and null content views keep nothing visible.
     */
    public void setHint(String hint) {
        this.hint = hint;
        if (contentView == null) {
            return;
        }
        if (contentView instanceof TextView) {
            ((TextView) contentView).setHint(hint);
        }
    }

    public Drawable getArrowImg() {
        return arrowImg;
    }

    public View getContentView() {
        return contentView;
    }

    public int getFormType() {
        return formType;
    }

    /**
     * Returns whatever the end cell shows, including its placeholder before a pick, or null when
     * no end cell exists.
     */
    public String getEndTimeDisPlay() {
        return endView != null ? endView.getText().toString() : null;
    }

    /**
     * The cast expects a String tag, which setEndTime supplies. The year-period form stores
     * Integer tags instead and reads them through getPeriod.
     */
    public String getEndTime() {
        return endView != null ? (String) endView.getTag() : null;
    }

    public String getFormTag() {
        return formTag;
    }

    /**
     * Returns the chip items for type 22, so a multiple-choice grid left from the type set before
     * setFormType is not read in their place. Otherwise returns the multiple-choice items when
     * that grid exists, then the chip items, or null when neither grid was built.
     */
    public List<MultiItemResult> getMultipleChoiceData() {
        if (multipleChoiceAdapter == null || formType == 22) {
            if (chipsAdapter == null) {
                return null;
            }
            return chipsAdapter.getData();
        }
        return multipleChoiceAdapter.getData();
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public String getStartTimeDisPlay() {
        return startView != null ? startView.getText().toString() : null;
    }

    /**
     * Returns null both when there is no start cell and when no date has been picked yet.
     */
    public String getStartTime() {
        return startView != null ? (String) startView.getTag() : null;
    }

    /**
     * Unboxes the Integer tag set by the year-period form. startView must exist with an Integer
     * tag.
     */
    public int getYear() {
        return (int) startView.getTag();
    }

    public int getPeriod() {
        return (int) endView.getTag();
    }

    /**
     * Non-null only for type 17, where it returns the detail box text.
     */
    public String getAddressDetail() {
        return addressDetailEdit != null ? addressDetailEdit.getText().toString() : null;
    }

    /**
     * Type 13 returns the stored content field rather than the widget text. For other types,
     * TextView and EditText return their text, a RadioGroup returns the checked button's label,
     * and image, avatar or null content views return "".
     */
    public String getContent() {
        if (formType == 13) {
            return content;
        }
        if (contentView instanceof TextView) {
            return ((TextView) contentView).getText().toString();
        } else if (contentView instanceof RadioGroup) {
            int id = ((RadioGroup) contentView).getCheckedRadioButtonId();
            RadioButton radioButton = contentView.findViewById(id);
            // 未选中任何选项时返回空内容
            if (radioButton != null) {
                return radioButton.getText().toString();
            }
        }
        return "";
    }

    public String getAddressId() {
        return addressId;
    }

    public String getSelectEnumId() {
        return selectEnumId;
    }

    public String getSelectEnumName() {
        return selectEnumName;
    }

    /**
     * Empty or null input becomes "", so the content field is never null after this call. Only
     * TextView content views show it, and for type 17 that is the path view, not the detail box.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        this.content = content;
        if (contentView instanceof TextView) {
            ((TextView) contentView).setText(content);
        }
    }

    public void setAddressDetail(String addressDetail) {
        // The detail box exists only for type 17, so other types return without changing anything.
        if (formType != 17) {
            return;
        }
        addressDetailEdit.setText(addressDetail);
    }

    public void setFormTag(String formTag) {
        this.formTag = formTag;
    }

    /**
     * Rebuilds the whole row from the current fields. Values stored through setLineFeed,
     * setTitleType, setMust or setSpace take effect only through a rebuild like this.
     */
    public void setFormType(int formType) {
        this.formType = formType;
        initView();
    }

    /**
     * Replaces the items of whichever grid exists. For the multiple-choice grid, select-all is
     * recalculated from scratch: it is on only when the new list is non-empty and fully selected,
     * after which the listener is notified.
     */
    public void setMultipleChoiceData(List<MultiItemResult> data) {

        if (multipleChoiceAdapter != null) {
            multipleChoiceAdapter.setNewData(data);
            if(contentView!=null){
                contentView.setSelected(false);
                int count = 0;
                for (MultiItemResult multiItemResult : multipleChoiceAdapter.getData()) {
                    if (multiItemResult.isSelect()) {
                        count++;
                    }
                }
                if (count > 0 && count == multipleChoiceAdapter.getData().size()) {
                    contentView.setSelected(true);
                }
            }
            if (changeListener != null) {
                changeListener.onSelectionChanged();
            }
        }

        // For chips, contentView stays null from initChipsForm, so this reset never runs for a
        // pure chip form.
        if (chipsAdapter != null) {
            chipsAdapter.setNewData(data);
            if(contentView!=null){
                contentView.setSelected(false);
            }
        }
    }

    /**
     * onChipClick reads this value on every click, so a change applies from the next tap without a
     * rebuild.
     */
    public void setChipsStyle(int chipsStyle) {
        this.chipsStyle = chipsStyle;
    }

    /**
     * Read by addRadioOptions when it is called, so it has to be set before the options are added.
     */
    public void setRadioStyle(int radioStyle) {
        this.radioStyle = radioStyle;
    }

    public void setLineFeed(boolean lineFeed) {
        this.lineFeed = lineFeed;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    /**
     * A null title leaves the stored field unchanged but clears the shown text. isValid messages
     * still use the old field.
     */
    public void setTitle(CharSequence title) {
        if (title != null) {
            this.title = title.toString();
        }
        titleView.setText(title);
    }

    public void setTipColor(int color) {
        tipView.setTextColor(color);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * contentView must exist. On select-all forms this changes only the indicator, not the items.
     */
    public void setCheck(boolean isCheck) {
        contentView.setSelected(isCheck);
    }

    /**
     * Button ids are the 0-based positions given by addRadioOptions, so setCheckRadio(1) checks
     * the second option. Negative ids are ignored.
     */
    public void setCheckRadio(int checkId) {
        if (!(contentView instanceof RadioGroup)) {
            return;
        }
        RadioGroup radioGroup = (RadioGroup) contentView;
        if (checkId >= 0) {
            radioGroup.check(checkId);
        }
    }

    /**
     * The button is checked before the listener is attached, so this first check is not reported
     * to the new listener.
     */
    public void setRadioCheckListener(int radioBtnId, RadioGroup.OnCheckedChangeListener checkedChangeListener) {
        if (!(contentView instanceof RadioGroup)) {
            return;
        }
        RadioGroup radioGroup = (RadioGroup) contentView;
        if (radioBtnId >= 0) {
            radioGroup.check(radioBtnId);
        }
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Only TextView content views get a watcher. Every call adds one more watcher that is never
     * removed, and each one reports the full current text on every change.
     */
    public void setOnTextChangeListener(TextChangeListener onTextChangeListener) {
        if (contentView instanceof TextView) {
            TextView textView = (TextView) contentView;
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onTextChangeListener.onTextChanged(textView.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Only stored. isValid reads it at call time, but the required marker on the title is drawn
     * only during initView.
     */
    public void setMust(boolean must) {
        this.must = must;
    }

    public void setSpace(boolean space) {
        this.space = space;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }
    /**
     * Checks the form by type. Text types need a non-empty getContent and pop an input prompt
     * naming the title when it is empty. Choice types need at least one selected item only when
     * must is true. Ranges need both tags, without a message. Types 9 to 11 and 16 always fail,
     * and any other type passes.
     */
    public boolean isValid(){
        switch (formType){
            case 17:
            case 1:
            case 2:
            case 19:
            case 25:
            case 13:
            case 14:
            case 15:
                boolean hasContent=!TextUtils.isEmpty(getContent());
                if(!hasContent){
                    ToastUtils.show(getContext(),"请输入"+title);
                }
                return hasContent;
            case 0:
            case 4:
            case 12:
            case 18:
            case 6:
                boolean hasSelect=!TextUtils.isEmpty(getContent());
                if(!hasSelect){
                    ToastUtils.show(getContext(),"请选择"+title);
                }
                return hasSelect ;
            case  20:
            case 22:
            case 24:
                boolean hasSelectList=false;
                List<MultiItemResult> multiItemResults=getMultipleChoiceData();
                // For type 24 the first selected item without a stored path shows a message naming
                // that item and stops, so no later items are checked.
                for (MultiItemResult item:multiItemResults){
                    if(item.isSelect()){
                        if (formType==24){
                            String path = item.getStore().with().getString("path");
                            if (TextUtils.isEmpty(path)){
                                ToastUtils.show(getContext(),"请上传"+item.getTag().toString()+"照片");
                                return false;
                            }
                        }
                        hasSelectList = true;
                    }
                }
                if(!hasSelectList&& must){
                    ToastUtils.show(getContext(),"请选择"+title);
                }
                // An optional list always passes. For example, must false with nothing selected
                // returns true without a message.
                return hasSelectList|| !must ;
            case 21:
            case 7: {
                // Checks the stored tags rather than the shown text, so placeholder text alone
                // never counts as input.
                return !TextUtils.isEmpty(getStartTime()) && !TextUtils.isEmpty(getEndTime());
            }
            case 9:
            case 10:
            case 11:
            case 16:
                return false ;
        }


        return true;
    }

    public interface TextChangeListener {
        void onTextChanged(String content);
    }

    /**
     * Once a value is set, the cell switches to dark text and start-aligned gravity, and the tag
     * carries the machine value. Nothing happens when the form has no start cell.
     */
    public void setStartTime(String startTime, String tag) {
        if (startView != null) {
            startView.setTextColor(ContextCompat.getColor(getContext(), R.color.text3));
            startView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            startView.setText(startTime);
            startView.setTag(tag);
        }
    }

    /**
     * Mirrors setStartTime for the end cell, and again does nothing when there is no end cell.
     */
    public void setEndTime(String endTime, String tag) {
        if (endView != null) {
            endView.setTextColor(ContextCompat.getColor(getContext(), R.color.text3));
            endView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            endView.setText(endTime);
            endView.setTag(tag);
        }
    }

    /**
     * Appends one button per option to the radio content, with ids 0, 1, 2 in order. horizonMargin
     * is given in dp and becomes each button's left margin in pixels. Non-radio forms return
     * immediately.
     */
    public void addRadioOptions(int horizonMargin, String... options) {
        if (!(contentView instanceof RadioGroup))
            return;
        RadioGroup radioGroup = (RadioGroup) contentView;
        int index = 0;
        for (String option : options) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text6));
            radioButton.setHintTextColor(ContextCompat.getColor(getContext(), R.color.text9));
            radioButton.setTextSize(14);
            radioButton.setText(option);
            radioButton.setId(index);
            radioButton.setChecked(false);
            int horizonPadding = DensityUtils.dp2px(getContext(), 16f);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dp2px(getContext(), horizonMargin);
            // Style 0 uses the radio drawable on the left. Any other style uses larger text and
            // the check selector, moved to the right.
            if (radioStyle == 0) {
                radioButton.setPadding(horizonPadding * 2 / 3, 0, 0, 0);
                radioButton.setButtonDrawable(R.drawable.radio_selector);
            } else {
                radioButton.setTextSize(16);
                radioButton.setPadding(0, 0, horizonPadding * 2 / 3, 0);
                radioButton.setButtonDrawable( R.drawable.base_check_selector);
                //下面这两个方法可以让RadioButton的drawable与text换位置
                radioButton.setLayoutDirection(LAYOUT_DIRECTION_RTL);
                // The right-to-left layout moves the drawable to the right, and left-to-right text
                // direction keeps the label reading normally.
                radioButton.setTextDirection(TEXT_DIRECTION_LTR);
            }
            radioGroup.addView(radioButton, layoutParams);
            index++;
        }
    }
    /**
     * Marks the form as changed and passes the event to the selection listener when one is set.
     */
    public void notifyChanged() {
        hasChanged=true;
        if (changeListener != null) {
            changeListener.onSelectionChanged();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
