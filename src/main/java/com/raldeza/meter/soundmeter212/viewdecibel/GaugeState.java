/*
 * Keeps a static, smoothed copy of the latest x and y readings plus the running minimum and
 * maximum of smoothed x. Speedometer reads smoothedX when it draws, so each update call moves the
 * needle.
 */
package com.raldeza.meter.soundmeter212.viewdecibel;

public class GaugeState {
    public static float smoothedY;
    public static float smoothedX;
    /**
     * smoothedX is still 0 when this runs, so both current values start at 0.
     */
    public static float currentX = smoothedX;
    public static float currentY = smoothedY;

    public static float maxValue = 0;
    private static float maxStep = 0.5f;
    public static float minValue = 100;
    private static float delta = 0f;

    public static void update(float newX, float newY) {
        // Each step moves one tenth of the gap, but at least 0.05. From 40 toward 50, delta is 10
        // and x becomes 41. Toward 40.2, delta is raised to 0.5 and x becomes 40.05. Toward 40
        // exactly, the else branch gives -0.5 and x becomes 39.95.
        if (newX > currentX) {
            delta = (newX - currentX > maxStep) ? newX - currentX : maxStep;
        } else {
            delta = (newX - currentX < -maxStep) ? newX - currentX : -maxStep;
        }
        smoothedX = currentX + delta * (1f / 10f);
        currentX = smoothedX;

        if (newY > currentY) {
            delta = (newY - currentY > maxStep) ? newY - currentY : maxStep;
        } else {
            delta = (newY - currentY < -maxStep) ? newY - currentY : -maxStep;
        }
        smoothedY = currentY + delta * (1f / 10f);
        currentY = smoothedY;
        // Only x is tracked. minValue starts at 100 so the first reading lowers it, and both
        // bounds are clamped at 0.
        if (smoothedX < minValue) {
            minValue = smoothedX;
        }
        if (smoothedX > maxValue) {
            maxValue = smoothedX;
        }
        if (minValue < 0) {
            minValue = 0;
        }
        if (maxValue < 0) {
            maxValue = 0;
        }
    }
}
