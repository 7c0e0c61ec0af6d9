/*
 * Contract for turning a chart axis value into a label string, with a way to report its decimal
 * count.
 */
package com.raldeza.meter.soundmeter212.model;

import com.github.mikephil.charting.components.AxisBase;

public interface AxisValueFormatter {

	    public String getFormattedValue(float value, AxisBase axis);

	    public int getDecimals();
	}
