package com.github.naz013.colorslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Small working replacement for the colour slider library (not served by any registry here): a
 * row of setGradient's steps colours blended between the given colours. The chosen one is outlined
 * in the selector colour, and a touch picks the colour under the finger and tells the listener.
 */
public class ColorSlider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selectorColor;
    private int selected = -1;
    private OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorChanged(int position, int color);
    }

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectorColor(int color) {
        selectorColor = color;
        invalidate();
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Spreads steps colours evenly over the given ones, blending between each neighbouring pair.
     */
    public void setGradient(int[] given, int steps) {
        colors = new int[steps];
        for (int i = 0; i < steps; i++) {
            float at = steps == 1 ? 0 : i * (given.length - 1f) / (steps - 1);
            int from = Math.min((int) at, given.length - 1);
            int to = Math.min(from + 1, given.length - 1);
            colors[i] = blend(given[from], given[to], at - from);
        }
        invalidate();
    }

    private static int blend(int from, int to, float part) {
        int color = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            color |= Math.round(a + (b - a) * part) << shift;
        }
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = (float) getWidth() / Math.max(colors.length, 1);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * step, 0, (i + 1) * step, getHeight(), paint);
        }
        if (selected >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(selectorColor);
            canvas.drawRect(selected * step, 0, (selected + 1) * step, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() == 0) {
            return false;
        }
        int position = (int) (event.getX() * colors.length / getWidth());
        selected = Math.max(0, Math.min(position, colors.length - 1));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(selected, colors[selected]);
        }
        return true;
    }
}
