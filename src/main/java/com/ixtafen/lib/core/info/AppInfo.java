/*
 * Records the app's current versionName together with the day and versionName of the first launch.
 * keep stores the first-launch values in the library's SharedPreferences, so they survive
 * restarts. The constructor does all the work, so every getter just returns a field.
 */
package com.ixtafen.lib.core.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixtafen.lib.core.tools.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppInfo {
    private static final String KEY_FIRST_DATE = "ixtafen_first_date";
    private static final String KEY_FIRST_VERSION = "ixtafen_first_version";

    private final String nowVerName;
    private final String firstDate;
    private final String firstVerName;

    /**
     * The first launch's day and versionName are kept, so later launches read them back.
     */
    public AppInfo(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the version null.
            versionName = null;
        }
        nowVerName = versionName;
        // Formatted with an English locale so the digits stay ASCII whatever the device language.
        // Today's value is stored only when none was kept before.
        firstDate = keep(KEY_FIRST_DATE, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        firstVerName = keep(KEY_FIRST_VERSION, versionName);
    }

    private static String keep(String key, String value) {
        // Only a missing entry counts as unset. The first value stored wins, and later calls
        // return it even when the passed value differs.
        String kept = SharedPreferencesHelper.getValue(key, null);
        if (kept == null) {
            SharedPreferencesHelper.setValue(key, value);
            return value;
        }
        return kept;
    }

    public String getNowVerName() {
        return nowVerName;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public String getFirstVerName() {
        return firstVerName;
    }
}
