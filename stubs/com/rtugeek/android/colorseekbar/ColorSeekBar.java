/*
 * Replacement for the colour slider view of com.rtugeek.android:colorseekbar, which is not served
 * here. It draws the colour seeds as a bar with a thumb; a touch moves the thumb and reports the
 * bar position and the colour at it to the listener. It has no alpha bar, so the alpha position
 * it reports is always 0.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int[] colorSeeds = {Color.BLACK, Color.WHITE};
    private int maxPosition = 100;
    private int colorBarPosition;
    private float barHeight;
    private float thumbHeight;
    private float barMargin;
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        thumbHeight = 20 * density;
        barMargin = 5 * density;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    /** The seeds are an array resource of colours. */
    public void setColorSeeds(int resId) {
        TypedArray array = getResources().obtainTypedArray(resId);
        colorSeeds = new int[array.length()];
        for (int i = 0; i < colorSeeds.length; i++) {
            colorSeeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        invalidate();
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(maxPosition, position));
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, 0, getColor());
        }
    }

    /** Sizes are in dp. */
    public void setBarHeight(float dp) {
        barHeight = dp * density;
        invalidate();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp * density;
        invalidate();
    }

    public void setBarMargin(float dp) {
        barMargin = dp * density;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    /** The colour at the thumb, blended between the two seeds on either side of it. */
    private int getColor() {
        // Unlike the library, whose getColor is public, this stub keeps it private, so other code
        // learns the colour only through the listener.
        float place = (float) colorBarPosition / maxPosition * (colorSeeds.length - 1);
        int index = Math.min((int) place, colorSeeds.length - 2);
        float part = place - index;
        int from = colorSeeds[index];
        int to = colorSeeds[index + 1];
        return Color.argb(blend(Color.alpha(from), Color.alpha(to), part),
                blend(Color.red(from), Color.red(to), part),
                blend(Color.green(from), Color.green(to), part),
                blend(Color.blue(from), Color.blue(to), part));
    }

    private static int blend(int from, int to, float part) {
        return Math.round(from + (to - from) * part);
    }

    private float barLeft() {
        return barMargin + thumbHeight / 2;
    }

    private float barRight() {
        return getWidth() - barMargin - thumbHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        barPaint.setShader(new LinearGradient(barLeft(), 0, barRight(), 0, colorSeeds, null, Shader.TileMode.CLAMP));
        canvas.drawRect(barLeft(), centerY - barHeight / 2, barRight(), centerY + barHeight / 2, barPaint);
        float thumbX = barLeft() + (barRight() - barLeft()) * colorBarPosition / maxPosition;
        canvas.drawCircle(thumbX, centerY, thumbHeight / 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float part = (event.getX() - barLeft()) / (barRight() - barLeft());
        setColorBarPosition(Math.round(part * maxPosition));
        return true;
    }
}
