/*
 * Reads and writes strings in the library's private preferences file. The file is reached through
 * IxtafenCore's Application, so IxtafenCore.init must run first.
 */
package com.ixtafen.lib.core.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtafen.lib.core.IxtafenCore;

public final class SharedPreferencesHelper {
    private static final String NAME = "ixtafen_core";

    private SharedPreferencesHelper() {
    }

    private static SharedPreferences preferences() {
        return IxtafenCore.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void setValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        preferences().edit().putString(key, value).apply();
    }
}
