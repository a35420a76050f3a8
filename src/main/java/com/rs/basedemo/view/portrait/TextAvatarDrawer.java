/*
 * Paints a coloured disc with up to two white characters centred on it, onto the canvas of
 * whatever view it is given. The owning ImageView is kept only for its context and to invalidate
 * when drawing is switched on or off.
 */
package com.rs.basedemo.view.portrait;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.jxbpxh.edu.R;

public class TextAvatarDrawer{

    private static final int BLUE_COLOR = Color.parseColor("#5B8EF2");
    private static final int PINK_COLOR = Color.parseColor("#ff8789");

    private ImageView imageView;
    private TextPaint textPaint;
    private boolean drawEnabled = true;
    private boolean ready = true;
    private boolean useBlueBackground;
    private String text;

    public TextAvatarDrawer(ImageView imageView){
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFakeBoldText(true);
        this.imageView = imageView;
    }

    /**
     * Turns a vertical centre into a baseline. Ascent is negative, so subtracting the mean of
     * descent and ascent moves the baseline down. Example: centre 50, ascent -40 and descent 10
     * give a baseline of 65.
     */
    private static float getTextBaseline(int centerY, Paint paint){
        return centerY - (paint.descent() + paint.ascent()) / 2.0f;
    }

    public void drawAvatar(View view, Canvas canvas, float radius){
        if (!drawEnabled){
            return;
        }

        // A radius of 0 means fit the view, using half its smaller side. Half a pixel is then
        // removed so the anti-aliased edge stays inside the view.
        if (radius==0){
            radius = Math.min(view.getWidth(), view.getHeight()) / 2;
        }
        radius -= 0.5f;

        if (TextUtils.isEmpty(text)){
            return;
        }
        // Non-breaking spaces are stripped from the stored field itself, so the change lasts
        // across draws.
        text = text.replaceAll("\u00a0", "");

        textPaint.setColor(useBlueBackground ? BLUE_COLOR : PINK_COLOR);
        canvas.drawCircle(view.getWidth() / 2f, view.getHeight() / 2f, radius, textPaint);

        textPaint.setColor(ContextCompat.getColor(imageView.getContext(), R.color.white));
        String text = this.text;

        // Longer text is cut to its last two characters; text emptied by the stripping stays empty.
        if (this.text.length() <= 1){
            text = this.text;
        } else {
            text = this.text.substring(this.text.length() - 2);
        }

        // Size follows the view width with integer division: at width 100, a single character gets
        // 60 px and two characters get 30 px.
        if (text.length() == 1){
            textPaint.setTextSize((view.getWidth() * 3 / 5));
        } else {
            textPaint.setTextSize((view.getWidth() * 3 / 10));
        }


        canvas.drawText(text, view.getWidth() / 2f, getTextBaseline(view.getHeight() / 2, textPaint), textPaint);


    }

    public void setDrawEnabled(boolean drawEnabled){
        this.drawEnabled = drawEnabled;
        imageView.invalidate();
    }
}
