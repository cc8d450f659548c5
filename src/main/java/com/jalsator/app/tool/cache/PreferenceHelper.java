package com.jalsator.app.tool.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private String prefsName;
    private Context context;

    public PreferenceHelper(Context context, String upfileConfig) {
        this.prefsName = upfileConfig;
        this.context = context;
    }

    /**
     * Looked up on every call rather than held, always by the name given at construction.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void putBoolean2(String key, boolean value) {
        // commit() writes synchronously, so the caller blocks until the value is stored and then
        // sees the result.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean2(String key, boolean defaultVal) {
        return getPrefs().getBoolean(key, defaultVal);
    }

    public void putString2(String key, String value) {
        // Also blocks on commit(); a null value is passed straight through to the editor.
        getPrefs().edit().putString(key, value).commit();
    }

    public String getString2(String key, String defaultVal) {
        return getPrefs().getString(key, defaultVal);
    }

    public int getInt2(String key, int defaultVal) {
        return getPrefs().getInt(key, defaultVal);
    }

}
