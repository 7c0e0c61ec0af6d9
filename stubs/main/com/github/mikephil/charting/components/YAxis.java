/*
 * Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), which no registry here serves.
 * Only the members that the app calls, and those that LineChart draws with.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean drawTopYLabelEntry = true;

    public void setDrawTopYLabelEntry(boolean drawTopYLabelEntry) {
        this.drawTopYLabelEntry = drawTopYLabelEntry;
    }
}
