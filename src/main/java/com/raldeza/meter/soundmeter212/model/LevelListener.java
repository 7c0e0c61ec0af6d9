/*
 * Callback that receives a new level as an integer.
 */
package com.raldeza.meter.soundmeter212.model;

public interface LevelListener {
    void onLevelChanged(int level);
}
