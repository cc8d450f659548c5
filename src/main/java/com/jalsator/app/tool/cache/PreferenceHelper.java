/*
 * Reads and writes typed values in a named private preferences file, looking the file up again on
 * every call rather than holding it.
 */
package com.jalsator.app.tool.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private String prefsName;
    private Context context;

    public PreferenceHelper(Context context, String prefsName) {
        this.prefsName = prefsName;
        // The context is kept for the helper's whole lifetime, so whatever context is passed in
        // stays reachable.
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously and blocks the calling thread until the disk write finishes;
        // its boolean result is ignored.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return getPrefs().getBoolean(key, defaultVal);
    }

    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultVal) {
        return getPrefs().getString(key, defaultVal);
    }

    public int getInt(String key, int defaultVal) {
        return getPrefs().getInt(key, defaultVal);
    }

}
