/*
 * Draws the assigned image as a centre-cropped circle, with an optional fill behind it, a stroked
 * ring around it and text initials beneath everything. Any change to the image, padding, size,
 * border or circular mode flows into updateBitmap or updateShader. The drawable becomes
 * sourceBitmap, then updateShader recomputes the border and image rectangles and radii, and
 * updateShaderMatrix scales the bitmap shader to fill the image circle. onDraw only reads this
 * cached geometry, so anything that alters it must pass through updateShader before the next draw.
 * Work requested before initialize runs is deferred through pendingUpdate.
 */
package com.rs.basedemo.view.portrait;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.jxbpxh.edu.R;

/**
 * An ImageView that draws its image clipped to a circle, with an optional border and fill.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * The shader matrix always centre-crops, so setScaleType accepts and getScaleType reports only
     * this value.
     */
    private final static ScaleType defaultScaleType=ScaleType. CENTER_CROP;
    /**
     * Used for bitmaps rendered from drawables that are not BitmapDrawables; the alpha channel
     * keeps transparent areas transparent.
     */
    private final static Bitmap.Config bitmapConfig=Bitmap.Config.ARGB_8888;

    /**
     * Radius of the image circle, derived from imageRect in updateShader; onDraw also passes it to
     * the initials drawer.
     */
    private float imageRadius;
    /**
     * Radius to the middle of the border stroke, chosen so the whole stroke width stays inside
     * borderRect.
     */
    private float borderRadius;

    private int borderColor = Color.BLACK;
    private int borderWidth;
    private int fillColor;
    private int bitmapWidth;
    private int bitmapHeight;

    private boolean disableCircularTransformation;
    private boolean borderOverlay;
    /**
     * Set at the end of construction. The superclass constructor can call image setters before
     * this class's field initialisers run, while the paints and rectangles are still null, so
     * until then updateShader only records pendingUpdate.
     */
    private boolean initialized;
    private boolean pendingUpdate;

    private TextAvatarDrawer textAvatarDrawer;
    private ColorFilter customColorFilter;

    /**
     * Both rectangles are in view coordinates, inside the padding.
     */
    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();

    private final Matrix shaderMatrix= new Matrix();
    private final Paint imagePaint= new Paint();
    private final Paint borderPaint= new Paint();
    private final Paint fillPaint= new Paint();

    private Bitmap sourceBitmap;
    private BitmapShader bitmapShader;

    public CircleImageView(Context context){       //constructor
        super(context);
        initialize();
    }

    public CircleImageView(Context context,AttributeSet attributeSet){
        this(context,attributeSet,0);
    }

    public CircleImageView(Context context, AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
        // Reads border width, border colour, overlay flag and fill colour, defaulting to 0, black,
        // false and transparent; the TypedArray must be recycled once read.
        TypedArray typedArray =
                context.obtainStyledAttributes(attributeSet,R.styleable.CircleImageView,defStyle,0);
        this.borderWidth=
                typedArray.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width,0);
        this.borderColor=
                typedArray.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
        this.borderOverlay=
                typedArray.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        this.fillColor=
                typedArray.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT);
        typedArray.recycle();

        initialize();
    }

    /**
     * Only the image paint gets the filter, so it tints the circular image but not the fill or the
     * border.
     */
    private void applyColorFilter(){
        if(imagePaint!=null){
            imagePaint.setColorFilter(customColorFilter);
        }
    }

    /**
     * Returns the largest square centred in the padded area. Example: a 200 by 100 view with no
     * padding gives side 100, left 50 and top 0, so the square is (50, 0, 150, 100).
     */
    private RectF calculateBounds(){
        int availableWidth = getWidth()-getPaddingLeft()-getPaddingRight();  //rectangle width
        int availableHeight = getHeight()-getPaddingTop()-getPaddingBottom();  //rectangle height

        int sideLength = Math.min(availableWidth,availableHeight);             //min of rectangle
        float left = getPaddingLeft()+(availableWidth-sideLength)/2f;          //position on x
        float top = getPaddingTop() + (availableHeight - sideLength)/2f;       //position on y

        return new RectF(left,top,left+sideLength,top+sideLength);
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable){
        if(drawable == null){
            return null;
        }

        // Its bitmap is returned directly rather than redrawn.
        if(drawable instanceof BitmapDrawable){
            return((BitmapDrawable)drawable).getBitmap();
        }

        try{
            Bitmap bitmap;
            // A ColorDrawable has no intrinsic size, so a 2 by 2 bitmap is enough; the shader
            // matrix stretches it over the whole circle.
            if(drawable instanceof ColorDrawable){
                bitmap = Bitmap.createBitmap(2,2, bitmapConfig);
            }else{
                // Other drawables are rendered at their intrinsic size. createBitmap throws when
                // that size is zero or negative, and the catch then returns null, so no image
                // circle is drawn.
                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),bitmapConfig);
            }
            Canvas canvas =new Canvas((bitmap));
            drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs after the field initialisers, so the paints exist here and any deferred shader update
     * can be replayed. super.setScaleType is called directly because the overridden setter never
     * passes the value on.
     */
    private void initialize(){              //initialize component
        super.setScaleType(defaultScaleType);
        initialized=true;
        textAvatarDrawer=new TextAvatarDrawer(this);
        if(pendingUpdate){
            updateShader();
            pendingUpdate=false;
        }
    }

    /**
     * With circular mode disabled, the bitmap is dropped. updateShader then stops after the border
     * geometry, and onDraw falls back to the superclass drawing.
     */
    private void updateBitmap(){
        if(disableCircularTransformation){
            sourceBitmap=null;
        }else{
            sourceBitmap=getBitmapFromDrawable(getDrawable());
        }
        updateShader();
    }

    private void updateShader(){
        if(!initialized){
            pendingUpdate=true;
            return;
        }
        // There is nothing to fit before the first layout; onSizeChanged calls this again once the
        // view has a size.
        if(getWidth() == 0 && getHeight() == 0){
            return;
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth((borderWidth));
        borderRect.set(calculateBounds());
        // The stroke is centred on the radius, so half the width comes off. Example: 100 by 100
        // bounds with border 4 give radius 48, and the stroke covers 46 to 50 from the centre.
        borderRadius = Math.min(
                (borderRect.height()-borderWidth)/2,
                (borderRect.width()-borderWidth)/2);
        // Border geometry is kept even without an image, because onDraw draws the border
        // regardless.
        if(sourceBitmap == null){
            invalidate();
            return;
        }

        bitmapShader=new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(bitmapShader);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        bitmapHeight=sourceBitmap.getHeight();
        bitmapWidth=sourceBitmap.getWidth();

        // Without overlay, the image sits inside the ring. It is inset by one pixel less than the
        // border so the two overlap by a pixel. Example: 100 px bounds with border 4 are inset by
        // 3 per side to 94 px, giving radius 47.
        imageRect.set(borderRect);
        if(!borderOverlay&&borderWidth>0){
            imageRect.inset((borderWidth-1.0f),( borderWidth-1.0f));
        }

        imageRadius=Math.min(
                imageRect.height()/2,
                imageRect.width()/2);

        applyColorFilter();
        updateShaderMatrix();
        invalidate();
    }

    /**
     * Centre-crops the bitmap: the axis that would otherwise leave a gap is scaled to fit exactly,
     * and the other axis is centred and overflows, cut off by the circle. Needs bitmapShader and
     * the bitmap size, so it is only reached from updateShader after both are set.
     */
    private void updateShaderMatrix(){
        float scale;
        float dx=0;
        float dy=0;

        shaderMatrix.set(null);
        // Compares aspect ratios by cross-multiplying. Example: a 200 by 100 bitmap in a 94 px
        // square gives 18800 > 9400, so scale is 0.94, the scaled width is 188 and dx is -47.
        if(bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight){
            scale = imageRect.height() / bitmapHeight;
            dx=(imageRect.width() - bitmapWidth * scale) * 0.5f;
        }else{
            scale=imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale,scale);
        // 0.5 is added to each offset, which is then truncated to whole pixels and shifted to the
        // rect's corner; a dx of -47 becomes -46.
        shaderMatrix.postTranslate(
                (int)(dx + 0.5f)+ imageRect.left, (int)(dy + 0.5f)+ imageRect.top);

        bitmapShader.setLocalMatrix(shaderMatrix);

    }

    /**
     * Draws the initials disc at the given radius, unless setDrawText turned text drawing off.
     */
    public void drawInitials(View view,Canvas canvas,float radius){
        textAvatarDrawer.drawAvatar(view,canvas,radius);         //draw avatar
    }

    public int getBorderColor(){
        return borderColor;
    }

    public int getBorderWidth(){
        return borderWidth;
    }

    @Override
    public ColorFilter getColorFilter(){
        return customColorFilter;
    }

    @Deprecated
    public int getFillColor(){
        return fillColor;
    }

    @Override
    public ScaleType getScaleType(){
        return defaultScaleType;
    }

    /**
     * Order matters: initials first so the image covers them, then the fill so transparent image
     * pixels show it, then the image, and the border last so it sits over the image edge.
     */
    @Override
    protected void onDraw(Canvas canvas){
        drawInitials(this,canvas,imageRadius);

        if(disableCircularTransformation){
            super.onDraw(canvas);
            return;
        }

        if(sourceBitmap!=null){
            // A fill of 0 is fully transparent, so drawing it is skipped.
            if(fillColor!=0){
                canvas.drawCircle(imageRect.centerX(),imageRect.centerY(),imageRadius,fillPaint);
            }
            canvas.drawCircle(imageRect.centerX(),imageRect.centerY(),imageRadius,imagePaint);
        }

        if(borderWidth>0){
            canvas.drawCircle(
                    borderRect.centerX(),borderRect.centerY(),borderRadius,borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w,int h,int oldW,int oldH){
        super.onSizeChanged(w,h,oldW,oldH);
        updateShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds){
        // Only false is accepted, and even that is not passed to the superclass.
        if(adjustViewBounds){
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * Colour touches only the paint, not the geometry, so a redraw is enough; width and overlay
     * changes go through updateShader instead.
     */
    public void setBorderColor(@ColorInt int borderColor){

        if(borderColor == this.borderColor){
            return;
        }
        this.borderColor=borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    @Deprecated
    public void setBorderColorResource(@ColorRes int colorRes){
        setBorderColor(getContext().getResources().getColor(colorRes));
    }

    public void setBorderOverlay(boolean borderOverlay){
        if(borderOverlay==this.borderOverlay){
            return;
        }
        this.borderOverlay=borderOverlay;
        updateShader();
    }

    public void setBorderWidth(int borderWidth){
        if(borderWidth==this.borderWidth){
            return;
        }
        this.borderWidth=borderWidth;
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter){
        // The filters are compared by reference, so an equal but distinct filter still causes a
        // redraw.
        if(colorFilter==customColorFilter){
            return;
        }
        customColorFilter=colorFilter;
        applyColorFilter();
        invalidate();
    }

    public void setDisableCircularTransformation(boolean disableCircularTransformation){
        if(this.disableCircularTransformation==disableCircularTransformation){
            return;
        }
        this.disableCircularTransformation=disableCircularTransformation;
        updateBitmap();
    }

    public void setDrawText(boolean drawText){
        textAvatarDrawer.setDrawEnabled(drawText);
    }

    @Deprecated
    public void setFillColor(@ColorInt int fillColor){
        if(fillColor==this.fillColor){
            return;
        }
        this.fillColor=fillColor;
        fillPaint.setColor(this.fillColor);
        invalidate();
    }

    @Deprecated
    public void setFillColorResource(@ColorRes int colorRes){
        setFillColor(getContext().getResources().getColor(colorRes));
    }

    /**
     * Each image setter lets the superclass store the image first, so updateBitmap can read it
     * back through getDrawable.
     */
    @Override
    public void setImageBitmap(Bitmap bm){
        super.setImageBitmap(bm);
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable){
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(@DrawableRes int resId){
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri){
        super.setImageURI(uri);
        updateBitmap();
    }

    /**
     * Padding moves the bounds square, so the geometry is recomputed.
     */
    @Override
    public void setPadding(int left,int top,int right,int bottom){
        super.setPadding(left,top,right,bottom);
        updateShader();
    }

    @Override
    public void setPaddingRelative(int start,int top,int end,int bottom){
        super.setPaddingRelative(start,top,end,bottom);
        updateShader();
    }

    /**
     * Any other scale type throws. The fixed type is accepted but not passed on, since initialize
     * already set it.
     */
    @Override
    public void setScaleType(ScaleType scaleType){
        if(scaleType!=defaultScaleType){
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.",scaleType));
        }
    }

}
