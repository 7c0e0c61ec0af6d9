/*
 * Stand-in for ArcSeekBar (com.marcinmoskala.arcseekbar), which no registry here serves. Only the
 * members that the app calls: it draws its arc, the upper half of a circle, as the background and
 * the progress out of 100 over it, from the left.
 */
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcSeekBar extends View {
    private static final int MAX_PROGRESS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int progressColor = Color.BLUE;
    private int progressBackgroundColor = Color.LTGRAY;

    public ArcSeekBar(Context context) {
        super(context);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept within 0 to 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth() / 16f;
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke / 2;
        float centerX = getWidth() / 2f;
        oval.set(centerX - radius, getHeight() - radius, centerX + radius, getHeight() + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(progressBackgroundColor);
        canvas.drawArc(oval, 180, 180, false, paint);
        paint.setColor(progressColor);
        canvas.drawArc(oval, 180, 180f * progress / MAX_PROGRESS, false, paint);
    }
}
