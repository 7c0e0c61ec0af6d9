/*
 * Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), which no registry here serves.
 * Only the members that the app calls, and those that LineChart draws with.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    /** The label of an axis value. */
    public abstract String getFormattedValue(float value, AxisBase axis);
}
