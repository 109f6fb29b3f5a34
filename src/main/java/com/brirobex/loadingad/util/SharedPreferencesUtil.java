/*
 * Singleton around one private preferences file named "loading_ad". Strings go in through
 * saveStringParam and come out through getStringParam, e.g. the WebView user agent that
 * NetWorkHelper adds to requests.
 */
package com.brirobex.loadingad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告 SDK 的本地存储
 */
public class SharedPreferencesUtil {

    private static final String PREFERENCES_NAME = "loading_ad";
    private static SharedPreferencesUtil instance;
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 未保存时返回 null
     */
    public String getStringParam(String key) {
        return preferences.getString(key, null);
    }

    public void saveStringParam(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
