/*
 * Static wrappers that read and write int, boolean and String values in one private
 * SharedPreferences file, named by PrefKeys.SHARE_PER_KEY. Each call looks the file up again, so
 * no state is held here.
 */
package com.raldeza.meter.soundmeter212.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context){
        return context.getSharedPreferences(PrefKeys.SHARE_PER_KEY, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value){
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(key, value);
        // commit writes synchronously on the calling thread and returns only when the value is
        // stored.
        edit.commit();
    }

    public static int getInt(Context context, String key, int value){
        return getPrefs(context).getInt(key, value);
    }

    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean value){
        try {
            return getPrefs(context).getBoolean(key, value);
        }catch (Exception e){
            // If reading throws, for example a ClassCastException because the stored value is not
            // a boolean, true is returned whatever default was passed.
            return true;
        }
    }

    public static void putString(Context context, String key, String data) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, data);
        editor.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
}
