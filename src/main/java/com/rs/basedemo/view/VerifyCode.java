/*
 * Draws a random verification code as a custom view: each character is tilted and colored at
 * random, and a stroked curve runs through the characters' positions. The code is generated at
 * construction from XML attributes (length, text size, whether letters are allowed). The picture
 * is rendered into an off-screen bitmap that onDraw copies to the canvas. Without an exact size,
 * the view measures itself to the code's text bounds plus padding. A touch-down or a call to
 * refresh produces a new code and repaints.
 */
package com.rs.basedemo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jxbpxh.edu.R;

import java.util.Random;

/**
 * 一个简单的验证码图片控件
 */
public class VerifyCode extends View {
    // 验证码所需的长度，默认为4位
    private int codeLength = 4;
    // 验证码内容混淆字符，默认为true
    private boolean mixedChars;
    // 验证码字体大小
    private int textSize;
    // 验证码
    private String code;
    // 验证码自定义view宽度
    private int viewWidth;
    // 验证码自定义view高度
    private int viewHeight;
    // 画笔
    private Paint paint;
    // 验证码文本左右上下边距，通过计算可得到文本实际大小
    private Rect textBounds;
    // 验证码渲染位图
    private Bitmap bitmap;
    // 绘制验证码背景线条路径
    private Path path;
    // 随机数生成器
    private static Random random = new Random();

    /**
     * @return 生成验证码Bitmap
     */
    private Bitmap createCodeBitmap() {
        // Frees the previous bitmap's pixel memory before a new one replaces it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The stroke width only affects the curve, since characters are drawn with the FILL style.
        paint.setStrokeWidth(3F);
        paint.setTextSize(textSize);
        // 验证码文本宽度
        float realTextWidth = paint.measureText(code);
        // 验证码每个字符需要占用的宽度，用来设置验证码每个字符x坐标
        float codeWidth = realTextWidth / (float) code.length();
        // 贝塞尔曲线起始点x、y坐标
        float bl_x = 0, bl_y = 0;
        // Runs code.length() + 1 times: the extra pass draws no character but adds the last curve
        // segment and strokes the whole path. The code must be non-empty, since the x position
        // divides by its length.
        for (int i = 1; i <= code.length() + 1; i++) {
            // 随机15°以内的偏转角，用来给验证码添加旋转效果
            int rotateDegree = random.nextInt(15);
            // nextInt(15) gives 0 to 14, so with the random sign the tilt lies between -14 and 14
            // degrees.
            boolean positiveNegative = random.nextInt(2) == 1;
            rotateDegree = positiveNegative ? rotateDegree : -rotateDegree;
            // save and restore around each pass keep rotations from adding up, so every pass
            // rotates an unrotated canvas about the view center.
            canvas.save();
            // 为了避免字符旋转到屏幕外，旋转中心这里设置为view中心点位
            canvas.rotate(rotateDegree, (float) viewWidth / 2,
                    (float) viewHeight / 2);
            // Each color channel is 20 to 219, which keeps colors away from pure black and pure
            // white.
            paint.setARGB(255, random.nextInt(200) + 20,
                    random.nextInt(200) + 20, random.nextInt(200) + 20);
            // 略去左右边距后，可绘制验证码本体的宽度
            int availableWidth = viewWidth - getPaddingLeft()
                    - getPaddingRight();
            // 每个字符绘制的x坐标=可绘制宽度 / 字符个数 * 第几个字符 - 字符真实宽度 / 2 + 左边距
            float x = (float) (availableWidth / code.length() * (i - 0.5)
                    - codeWidth / 2 + getPaddingLeft());
            // x uses integer division for the slot width. With availableWidth 200, four characters
            // and codeWidth 20, slots are 50 wide, so i=1 gives 15 plus the left padding and the
            // extra pass i=5 gives 215 plus the left padding. Only passes 1 to length draw a
            // glyph, on a baseline at four fifths of the height.
            if (i <= code.length()) {
                paint.setStyle(Paint.Style.FILL);
                // 绘制旋转后的单个验证码字符
                canvas.drawText(String.valueOf(code.charAt(i - 1)), x,
                        (float) viewHeight * 4 / 5F, paint);
            }
            // 随机控制点y坐标=（单次呼吸曲线内y坐标+1/2整体呼吸曲线）依照随机偏转角sin曲线偏移
            float bc_y = (float) (viewHeight / 4 + viewHeight / 2
                    * Math.abs(Math.sin(rotateDegree) == 0 ? 1 : Math.sin(rotateDegree)));
            // 第一个数据点不需要绘制贝塞尔曲线，因为需要知道下一个字符的数据点之后才能绘制
            if (i == 1) {
                // bc_y passes rotateDegree to Math.sin as radians and uses a factor of 1 when the
                // sine is 0, so it lies between viewHeight/4 and 3*viewHeight/4. With height 80
                // and tilt 0 it is 20 + 40 = 60.
                path.reset();
                path.moveTo(x, bc_y);
            } else
                // 利用二阶贝塞尔曲线将数据点连接起来
                path.quadTo((bl_x), (bl_y), ((x + bl_x) / 2),
                        ((bc_y + bl_y) / 2));
            // Each later pass uses the previous point as the control point and ends at the
            // midpoint between that point and the current one. The whole path is stroked once,
            // under the last pass's rotation and color.
            if (i == code.length() + 1) {
                // 以描边样式绘制整条曲线
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }
            canvas.restore();
            // Saved for the next pass, where this point becomes the control point.
            bl_x = x;
            bl_y = bc_y;
        }
        return bitmap;
    }

    public VerifyCode(Context context) {
        this(context, null);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initDrawing();

    }

    /**
     * 读取xml文件配置参数
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyCode);
        // textSize defaults to 16sp converted to pixels before attributes are read, so that value
        // holds when vc_codeTextSize is absent.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // Only attributes actually set in XML appear in this index loop; absent ones keep the
        // field defaults.
        int attrCount = ta.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.VerifyCode_vc_codeLength:
                    codeLength = ta.getInteger(attr, 4);
                    break;
                case R.styleable.VerifyCode_vc_codeTextSize:
                    textSize = ta.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_SP, 16, getResources()
                                            .getDisplayMetrics()));
                    break;
                case R.styleable.VerifyCode_vc_mixedChars:
                    mixedChars = ta.getBoolean(attr, false);
                default:
                    break;
            }
        }
        // A TypedArray must be recycled once its values have been read.
        ta.recycle();
    }

    /**
     * 初始化绘制参数
     */
    private void initDrawing() {
        // Must run after readAttributes, because the code length and the letter flag come from it.
        code = generateCode(codeLength, mixedChars);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.text3));
        paint.setAntiAlias(true);
        textBounds = new Rect();
        // textBounds is filled here once and measured again in onMeasure.
        paint.getTextBounds(code, 0, code.length(), textBounds);
        path = new Path();
    }

    /**
     * Builds the code one character at a time. With mixedChars, each position is a letter half the
     * time, otherwise a digit from 0 to 9. A letter is 65 or 97, chosen at random, plus 0 to 25,
     * giving an uppercase or lowercase ASCII letter. A length of 0 or less yields an empty string.
     */
    public String generateCode(int length, boolean mixedChars) {
        StringBuilder code = new StringBuilder();
        Random random = new Random();
        String type;

        for (int i = 0; i < length; i++) {
            type = (mixedChars && random.nextInt(2) % 2 == 0) ? "char" : "num";
            if ("char".equalsIgnoreCase(type)) {
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                code.append((char) (choice + random.nextInt(26)));
            } else if ("num".equalsIgnoreCase(type)) {
                code.append(String.valueOf(random.nextInt(10)));
            }
        }

        return code.toString();
    }

    /**
     * 对外提供刷新重置方法
     */
    public void refresh() {
        code = generateCode(codeLength, mixedChars);
        // 首次绘制前尚无尺寸，位图留待onDraw生成
        if (viewWidth > 0 && viewHeight > 0)
            bitmap = createCodeBitmap();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is read on every draw, but an existing bitmap is kept, so a bitmap built at an
        // earlier size is reused until refresh() rebuilds it.
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (bitmap == null)
            bitmap = createCodeBitmap();
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize;
        int heightSize;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // In non-exact modes the size follows the current code's text bounds plus padding, so a
        // code generated later can be wider or narrower than the measured size.
        if (widthMode == MeasureSpec.EXACTLY) {
            widthSize = widthVal;
        } else {
            paint.setTextSize(textSize);
            paint.getTextBounds(code, 0, code.length(), textBounds);
            float width = textBounds.width();
            widthSize = (int) (getPaddingLeft() + width + getPaddingRight());
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSize = heightVal;
        } else {
            paint.setTextSize(textSize);
            paint.getTextBounds(code, 0, code.length(), textBounds);
            float height = textBounds.height();
            heightSize = (int) (getPaddingTop() + height + getPaddingBottom());
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every press generates a new code, and the event still goes on to View's default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            refresh();
        }
        return super.onTouchEvent(event);
    }
}
