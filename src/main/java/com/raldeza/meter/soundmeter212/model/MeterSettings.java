package com.raldeza.meter.soundmeter212.model;

/**
 * The meter settings of the running app. A new refresh period set here reaches the registered
 * listener at once.
 */
public class MeterSettings {
    private static final MeterSettings instance = new MeterSettings();
    private LevelListener levelListener;

    private MeterSettings() {
    }

    public static MeterSettings getInstance() {
        return instance;
    }

    public void setLevelListener(LevelListener levelListener) {
        this.levelListener = levelListener;
    }

    /**
     * Hands the refresh period in milliseconds to the listener, if one is registered.
     */
    public void setSpeed(int speed) {
        if (levelListener != null) {
            levelListener.onLevelChanged(speed);
        }
    }
}
