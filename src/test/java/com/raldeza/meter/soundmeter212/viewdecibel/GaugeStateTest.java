/*
 * Plain JUnit tests of GaugeState's static smoothing. update moves each smoothed value a tenth of
 * the way toward its target, but always by at least 0.05. The minimum and maximum follow the
 * smoothed value and never drop below zero. setUp resets the static fields because they persist
 * from one test to the next.
 */
package com.raldeza.meter.soundmeter212.viewdecibel;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GaugeStateTest {
    @Before
    public void setUp() {
        GaugeState.smoothedX = GaugeState.currentX = GaugeState.smoothedY = GaugeState.currentY = 40;
        GaugeState.minValue = 100;
        GaugeState.maxValue = 0;
    }

    /**
     * Resetting the current values to 40 makes every call a single step from 40, and X and Y must
     * stay equal.
     */
    private static float stepFrom40(float target) {
        GaugeState.currentX = GaugeState.currentY = 40;
        GaugeState.update(target, target);
        assertEquals(GaugeState.smoothedX, GaugeState.smoothedY, 0);
        return GaugeState.smoothedX;
    }

    @Test
    public void eachUpdateMovesATenthOfTheGapAndAtLeastFiveHundredths() {
        assertEquals(41f, stepFrom40(50), 1e-4);
        assertEquals(39f, stepFrom40(30), 1e-4);
        // The gap of 0.2 gives a tenth of 0.02, which is raised to 0.05, so the result is 40.05.
        assertEquals(40.05f, stepFrom40(40.2f), 1e-4);
        assertEquals(39.95f, stepFrom40(39.9f), 1e-4);
        // Even with no gap the value still moves by 0.05, downward to 39.95.
        assertEquals(39.95f, stepFrom40(40), 1e-4);
    }

    @Test
    public void minAndMaxFollowTheSmoothedValueAndNeverGoBelowZero() {
        GaugeState.update(50, 50);
        GaugeState.update(20, 20);
        assertEquals(41f, GaugeState.maxValue, 1e-4);
        // The first update moves 40 to 41, which becomes the max. The next update starts from 41:
        // 41 + (20 - 41) / 10 = 38.9.
        assertEquals(38.9f, GaugeState.minValue, 1e-4);

        GaugeState.currentX = GaugeState.currentY = 0;
        GaugeState.maxValue = -5;
        GaugeState.update(-30, -30);
        assertEquals(-3f, GaugeState.smoothedX, 1e-4);
        // From 0 toward -30 the smoothed value is -3, yet both min and max are held at 0, even
        // though max was set to -5 first.
        assertEquals(0f, GaugeState.minValue, 0);
        assertEquals(0f, GaugeState.maxValue, 0);
    }
}
