/*
 * Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), which no registry here serves.
 * Only the members that the app calls, and those that LineChart draws with.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Legend {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private List<LegendEntry> entries = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** In dp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public List<LegendEntry> getEntries() {
        return entries;
    }

    public void setCustom(List<LegendEntry> entries) {
        this.entries = entries;
    }
}
