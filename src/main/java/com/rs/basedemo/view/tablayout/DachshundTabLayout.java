/*
 * TabLayout subclass that hides the built-in indicator and draws its own TabIndicator, animated by
 * ViewPager scroll events. onPageScrolled turns the pager position and offset into the start and
 * end left, center and right x values of two tabs. It then seeks the indicator's animation to a
 * play time proportional to the offset, and draw paints the indicator over the tabs. The indicator
 * is created on the first layout, and the last scroll values are replayed after every layout. Tab
 * widths, margins, bold text and a selected background are applied through each tab view's private
 * textView field.
 */
package com.rs.basedemo.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jxbpxh.edu.R;
import com.rs.basedemo.util.DensityUtils;
import com.rs.basedemo.view.tablayout.indicator.TabIndicator;
import com.rs.basedemo.view.tablayout.indicator.IndicatorStyle;
import com.rs.basedemo.view.tablayout.indicator.DachshundIndicator;
import com.rs.basedemo.view.tablayout.indicator.RoundRectIndicator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DachshundTabLayout extends TabLayout implements ViewPager.OnPageChangeListener {
    private static final int DEFAULT_PADDING_DP = 2;
    private int indicatorColorRes;
    private int indicatorColor;
    private int indicatorHeight;
    private boolean boldSelectedText;
    /**
     * Last values received by onPageScrolled, kept so onLayout can replay them after the tabs
     * move.
     */
    private int position;
    private float positionOffset;
    private int positionOffsetPixels;
    /**
     * Tab the indicator animates away from. It is synced to the pager position whenever the offset
     * reaches 0 or the pager jumps more than one page.
     */
    private int currentPosition;
    private boolean centerAlign;
    private IndicatorStyle indicatorStyle;
    /**
     * 0 means each tab is sized from its text; any other value is a fixed pixel width.
     */
    private int tabWidth;
    /**
     * First child of the TabLayout: the strip that holds one view per tab. The cast assumes it is
     * a LinearLayout.
     */
    private LinearLayout tabStrip;
    private TabIndicator animatedIndicator;
    public int firstTabPadding;
    /**
     * 选中状态的背景
     */
    private int selectedBackgroundRes;
    /**
     * Sum of the left and right entries of childPadding, added to each tab's width.
     */
    private int childPaddingTotal;
    private int[] childPadding;
    private boolean fullIndicator;
    /**
     * Tab last made bold, so updateSelectedTextStyle can return it to normal when another tab is
     * chosen.
     */
    int selectedPosition = 0;
    private ViewPager viewPager;

    public DachshundTabLayout(Context context) {
        this(context, null);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Calling super hides the stock indicator without going through the override below, which
        // would otherwise store 0 as this view's own indicator height.
        super.setSelectedTabIndicatorHeight(0);
        tabStrip = (LinearLayout) getChildAt(0);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DachshundTabLayout);
        boldSelectedText = a.getBoolean(R.styleable.DachshundTabLayout_ddSelectedBold, false);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.DachshundTabLayout_ddIndicatorHeight,
            DensityUtils.dp2px(getContext(), 2.0F));
        indicatorColorRes = a.getResourceId(R.styleable.DachshundTabLayout_ddIndicatorColor, 0);
        // -1 means no selected background, and every later use checks for it.
        selectedBackgroundRes = a.getResourceId(R.styleable.DachshundTabLayout_ddSelectedTabBackground, -1);
        centerAlign = a.getBoolean(R.styleable.DachshundTabLayout_ddCenterAlign, false);
        // The int attribute is used as an ordinal into IndicatorStyle, so its default of 0 picks
        // the first constant.
        indicatorStyle = IndicatorStyle.values()[a.getInt(R.styleable.DachshundTabLayout_ddAnimatedIndicator, 0)];
        firstTabPadding = a.getDimensionPixelSize(R.styleable.DachshundTabLayout_ddPaddingFirstTab, 0);
        a.recycle();

        setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        if (indicatorColorRes != 0) {
            indicatorColor = ContextCompat.getColor(getContext(), indicatorColorRes);
        } else {
            indicatorColor = ContextCompat.getColor(getContext(), R.color.white);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Painted after super.draw so the indicator lies on top of the tab views.
        if (animatedIndicator != null)
            animatedIndicator.draw(canvas);
    }

    public TabIndicator getAnimatedIndicator() {
        return animatedIndicator;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public float getTabCenterX(int position) {

        if (tabStrip.getChildAt(position) != null) {
            // The width is halved with integer division: a tab at x 100 with width 75 gives 137. A
            // missing tab gives 0 here and in the two methods below.
            return tabStrip.getChildAt(position).getX() + (tabStrip.getChildAt(position).getWidth() / 2) ;
        }
        return 0;
    }

    public float getTabLeftX(int position) {
        if (tabStrip.getChildAt(position) != null) {
            return tabStrip.getChildAt(position).getX();
        }
        return 0;
    }

    public float getTabRightX(int position) {
        if (tabStrip.getChildAt(position) != null) {
            return tabStrip.getChildAt(position).getX() + tabStrip.getChildAt(position).getWidth();
        }
        return 0;
    }

    public void selectTabAt(int position) {
        try {
            // Reaches TabLayout's non-public selectTab through reflection. Any failure is printed
            // and the selection is left unchanged.
            Method method = TabLayout.class.getDeclaredMethod("selectTab", Tab.class);
            method.setAccessible(true);
            method.invoke(this, getTabAt(position));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (centerAlign && tabStrip.getChildCount() > 0) {
            View firstTab = ((ViewGroup) getChildAt(0)).getChildAt(0);
            View lastTab = ((ViewGroup) getChildAt(0)).getChildAt(((ViewGroup) getChildAt(0)).getChildCount() - 1);

            // Pads the strip so that, when scrolled to either end, the first or last tab's center
            // sits at this view's center. With a layout 1080 px wide and a first tab 200 px wide,
            // the start padding is 440. This runs on every layout and overwrites padding set by
            // applyFirstTabPadding.
            ViewCompat.setPaddingRelative(
                getChildAt(0),
                getWidth() / 2 - firstTab.getWidth() / 2,
                0,
                getWidth() / 2 - lastTab.getWidth() / 2,
                0
            );
        }

        if (animatedIndicator == null) {
            // The indicator is created on the first layout; the replay on the next line then
            // places it using the tab edges that layout has just set.
            createIndicator();
        }
        onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;

        // ViewPager reports the page left of the visible pair as position. If that is past
        // currentPosition, or more than one page before it, the pager has jumped, so
        // currentPosition is reset and the animation starts from the new page.
        if (position > currentPosition || position + 1 < currentPosition) {
            currentPosition = position;
        }


        // Here position is currentPosition minus one, meaning a swipe back. The indicator runs
        // from currentPosition toward position while the offset falls from 1 toward 0.
        if (position != currentPosition) {
            int startLeft = ((int) getTabLeftX(currentPosition));
            int startcenter = ((int) getTabCenterX(currentPosition));
            int startRight = ((int) getTabRightX(currentPosition));
            int endLeft = ((int) getTabLeftX(position));
            int endRight = ((int) getTabRightX(position));
            int endcenter = ((int) getTabCenterX(position));

            if (animatedIndicator != null) {
                animatedIndicator.setIntValues(startLeft, endLeft, startcenter, endcenter, startRight,endRight);
                // Play time is the fraction already travelled back: with a duration of 300 and an
                // offset of 0.75 it is 75 ms, one quarter of the way.
                animatedIndicator.setCurrentPlayTime((long) ((1 - positionOffset) * (int) animatedIndicator.getDuration()));
            }
        }
        else {
            // Forward swipe from currentPosition toward the next tab.
            int startLeft = ((int) getTabLeftX(currentPosition));
            int startcenter = ((int) getTabCenterX(currentPosition));
            int startRight = ((int) getTabRightX(currentPosition));

            int nextPosition = position + 1;
            int endLeft;
            int endRight;
            int endcenter;


            // On the last tab there is no next one, so start equals end and the indicator stays
            // where it is.
            if (tabStrip.getChildAt(nextPosition) != null) {
                endLeft = ((int) getTabLeftX(nextPosition));
                endcenter = (int) getTabCenterX(nextPosition);
                endRight = ((int) getTabRightX(nextPosition));
            } else {
                endLeft = ((int) getTabLeftX(position));
                endcenter = (int) getTabCenterX(position);
                endRight = ((int) getTabRightX(position));
            }


            if (animatedIndicator != null) {
                animatedIndicator.setIntValues(startLeft, endLeft,startcenter,endcenter, startRight,endRight);
                // With a duration of 300 and an offset of 0.4, the play time is 120 ms.
                animatedIndicator.setCurrentPlayTime((long) ((int) animatedIndicator.getDuration() * positionOffset));
            }
        }
        if (positionOffset == 0) {
            //当前偏移量到0时（等于表达没在滑动）该值需要与页码一致
            currentPosition = position;
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateSelectedTextStyle(position);
    }

    public void setAnimatedIndicator(TabIndicator animatedIndicator) {
        // Pushes the stored colour and height into the new indicator, so values set before it
        // existed still apply.
        this.animatedIndicator = animatedIndicator;
        animatedIndicator.setIndicatorColor(indicatorColor);
        animatedIndicator.setIndicatorHeight(indicatorHeight);
        invalidate();
    }

    public void setCenterAlign(boolean center) {
        this.centerAlign = center;
        requestLayout();
    }

    public void setChildMargin(int margin) {
        // Runs 80 ms later on the UI thread. The margin is used as pixels, not dp.
        postDelayed(() -> applyChildMargin(margin), 80);
    }

    public void setChildPadding(int[] padding) {
        childPadding = padding;
        // Expects left, top, right and bottom in pixels, in the order setPadding takes them; for
        // example {10, 4, 10, 4} adds 20 to each tab width. The values are only stored here and
        // are applied by applyChildMargin and updateSelectedTextStyle.
        childPaddingTotal = padding[0] + padding[2];
    }

    public void setFullIndicator(boolean fullIndicator) {
        this.fullIndicator = fullIndicator;
        // Only a DachshundIndicator is updated in place; a RoundRectIndicator gets the flag only
        // when createIndicator builds it.
        if(getAnimatedIndicator()!=null && getAnimatedIndicator() instanceof DachshundIndicator){
            ((DachshundIndicator)getAnimatedIndicator()).setFullIndicator(fullIndicator);
            invalidate();
        }
    }

    @Override
    public void setSelectedTabIndicatorColor(@ColorInt int color) {
        // Stored even when no indicator exists yet, so setAnimatedIndicator can pass it on later;
        // the height below works the same way.
        indicatorColor = color;
        if (animatedIndicator != null) {
            animatedIndicator.setIndicatorColor(color);
            invalidate();
        }
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        if (animatedIndicator != null) {
            animatedIndicator.setIndicatorHeight(height);
            invalidate();
        }
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
        // Sets a 24 px margin on each side, applied after the 80 ms delay.
        setChildMargin(24);
        applyFirstTabPadding();
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        this.viewPager = viewPager;
        applyFirstTabPadding();

        if (viewPager != null) {
            // Removing before adding keeps this view registered only once when setup is repeated
            // with the same pager.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
        }
    }

    private void applyFirstTabPadding() {
        // Sets only the start side; the strip's top, right and bottom padding become 0.
        if(firstTabPadding != 0)
            getChildAt(0).setPadding(firstTabPadding, 0, 0, 0);
    }

    private void applyChildMargin(int margin) {

        try {
            int padding = DensityUtils.dp2px(getContext(), DEFAULT_PADDING_DP);

            for (int i = 0; i < tabStrip.getChildCount(); i++) {

                View tab = tabStrip.getChildAt(i);

                // getDeclaredField searches only the tab view's own class. If the field is
                // missing, the exception ends the loop and the remaining tabs keep their old size.
                Field mTextViewField = tab.getClass().getDeclaredField("textView");
                mTextViewField.setAccessible(true);

                TextView tabTextView = (TextView) mTextViewField.get(tab);

                if (boldSelectedText) {
                    // Makes the pager's current tab bold and records it as selectedPosition, which
                    // updateSelectedTextStyle later reverts.
                    if(viewPager != null && i == viewPager.getCurrentItem() ) {
                        selectedPosition = viewPager.getCurrentItem();
                        tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        if(selectedBackgroundRes != -1)
                            tabTextView.setBackgroundResource(selectedBackgroundRes);
                    }
                }

                if(childPadding !=null){
                    tabTextView.setPadding(childPadding[0], childPadding[1], childPadding[2], childPadding[3]);
                }

                // Tab padding is cleared so that the width computed below is the whole tab width.
                tab.setPadding(0, 0, 0, 0);

                int width = 0;
                if(tabWidth == 0) {
                    width = tabTextView.getWidth();
                    if (width == 0) {
                        // measure(0, 0) is an unspecified spec, which gives the text's natural
                        // width.
                        tabTextView.measure(0, 0);
                        width = tabTextView.getMeasuredWidth();
                    }
                    // Adds 2 dp of room: a 120 px text at density 3 becomes 126, and adding a
                    // childPaddingTotal of 20 gives a 146 px tab.
                    width += padding;
                } else {
                    width = tabWidth;
                }


                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();

                params.width = width + childPaddingTotal;
                params.leftMargin = margin;
                params.rightMargin = margin;
                tab.setLayoutParams(params);

                tab.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void createIndicator() {

        TabIndicator mIndicator = null;

        // A style that matches neither case leaves animatedIndicator null, so onLayout tries again
        // on each later layout.
        switch (indicatorStyle) {
            case DACHSHUND:
                DachshundIndicator dachshundIndicator = new DachshundIndicator(this);
                dachshundIndicator.setFullIndicator(fullIndicator);
                mIndicator = dachshundIndicator;
                setAnimatedIndicator(mIndicator);

                break;
            case ROUND_RECT:

                RoundRectIndicator roundRectIndicator = new RoundRectIndicator(this);
                roundRectIndicator.setFullIndicator(fullIndicator);
                mIndicator = roundRectIndicator;
                setAnimatedIndicator(mIndicator);
                break;
        }
    }

    public void updateSelectedTextStyle(int position) {
        if (boldSelectedText) {
            try {
                for (int i = 0; i < tabStrip.getChildCount(); i++) {

                    View tab = tabStrip.getChildAt(i);
                    TextView tabTextView;

                    // Only the newly chosen tab and the previously bold one are touched; when both
                    // are the same index, that tab is treated as chosen.
                    if(i ==  position || i == selectedPosition) {
                        Field mTextViewField = tab.getClass().getDeclaredField("textView");

                        mTextViewField.setAccessible(true);

                        tabTextView = (TextView) mTextViewField.get(tab);

                        if(i == position){
                            tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            if(selectedBackgroundRes != -1)
                                tabTextView.setBackgroundResource(selectedBackgroundRes);
                        } else {
                            tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                            if(selectedBackgroundRes != -1)
                                tabTextView.setBackgroundColor(Color.TRANSPARENT);
                        }

                        // Setting a background can replace a view's padding with the drawable's
                        // padding, so the configured padding is applied again afterwards.
                        if(childPadding !=null){
                            tabTextView.setPadding(childPadding[0], childPadding[1], childPadding[2], childPadding[3]);
                        }
                    }
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            selectedPosition = position;
        }
    }
}
