/*
 * String constants naming the preference file and the keys stored in it.
 */
package com.raldeza.meter.soundmeter212.prefs;

public class PrefKeys {
    /**
     * Used by PrefsHelper as the name of the private SharedPreferences file, not as a key inside
     * it.
     */
    public final static String SHARE_PER_KEY = "key_share_per";

    public static final String KEEP_ON_KEY = "keep_on";
    public static final String SPEED_DB_KEY = "speed_db";
    public static final String TEXT_SPEED_DB_KEY = "text_speed_db";
    public static final String COUNT_DB_KEY = "count_db";
    public static final String HIDE_KEY = "hide";
    public static final String THEMES_KEY = "themes";
}
