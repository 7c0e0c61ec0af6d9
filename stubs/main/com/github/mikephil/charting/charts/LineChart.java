/*
 * Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), which no registry here serves.
 * Only the members that the app calls. No chart renderer is rebuilt: the chart draws plainly the
 * visible entries of its first data set as a line between the left axis's minimum and maximum,
 * the axis labels (the X ones through the X axis's value formatter), the legend and the
 * description.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom,
            drawGridBackground;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float lowestVisibleX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    /** New data is shown from its start. */
    public void setData(LineData data) {
        this.data = data;
        lowestVisibleX = 0;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** Nothing is cached: the next draw reads the data as it is. */
    public void notifyDataSetChanged() {
    }

    /** The widest stretch of x that is shown at once. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    /** Scrolls the view to start at this x, or as near as the data lets it. */
    public void moveViewToX(float x) {
        lowestVisibleX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = legend.getTextSize() * getResources().getDisplayMetrics().density;
        float left = textSize * 3, top = textSize * 2;
        float right = getWidth() - textSize, bottom = getHeight() - textSize * 3;
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setTextSize(textSize);

        ILineDataSet set = data == null ? null : data.getDataSetByIndex(0);
        int count = set == null ? 0 : set.getEntryCount();
        float firstX = count == 0 ? 0 : set.getEntryForIndex(0).getX();
        float lastX = count == 0 ? 0 : set.getEntryForIndex(count - 1).getX();
        float range = Math.max(Math.min(visibleXRangeMaximum, lastX - firstX), 1);
        float fromX = Math.max(firstX, Math.min(lowestVisibleX, lastX - range));
        float yMin = axisLeft.getAxisMinimum(), yMax = axisLeft.getAxisMaximum();

        // the grid and the labels of the left axis, at its minimum, middle and maximum
        for (int i = 0; i <= 2; i++) {
            float y = bottom - (bottom - top) * i / 2;
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(label(axisLeft, yMin + (yMax - yMin) * i / 2), 0, y, paint);
            }
        }
        // the labels of the X axis, at the start, middle and end of what is shown
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + textSize : top - textSize / 2;
            for (int i = 0; i <= 2; i++) {
                float x = left + (right - left) * i / 2;
                canvas.drawText(label(xAxis, fromX + range * i / 2), x - textSize, y, paint);
            }
        }
        // the visible entries as one line
        if (count > 0) {
            Path path = new Path();
            boolean started = false;
            for (int i = 0; i < count; i++) {
                float x = set.getEntryForIndex(i).getX();
                if (x < fromX || x > fromX + range) {
                    continue;
                }
                float px = left + (x - fromX) / range * (right - left);
                float py = bottom - (set.getEntryForIndex(i).getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (started) {
                    path.lineTo(px, py);
                } else {
                    path.moveTo(px, py);
                    started = true;
                }
            }
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        // the legend at the bottom left, the description at the bottom right
        float baseline = getHeight() - textSize / 2;
        if (legend.isEnabled()) {
            float x = left;
            for (LegendEntry entry : legend.getEntries()) {
                paint.setColor(entry.formColor);
                canvas.drawRect(x, baseline - textSize * 0.8f, x + textSize * 0.8f, baseline, paint);
                x += textSize * 1.2f;
                paint.setColor(legend.getTextColor());
                canvas.drawText(entry.label, x, baseline, paint);
                x += paint.measureText(entry.label) + textSize;
            }
        }
        paint.setColor(description.getTextColor());
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), right, baseline, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private static String label(AxisBase axis, float value) {
        ValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, axis) : String.valueOf(Math.round(value));
    }
}
