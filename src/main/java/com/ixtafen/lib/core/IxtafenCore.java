/*
 * Holds the Application for the library and derives app facts from it. init stores the Application
 * and builds AppInfo; after that, getChannel reads the channel name from manifest meta-data and
 * isDebug reads the debuggable flag. Both dereference the stored Application, so they fail with
 * NullPointerException until init has run.
 */
package com.ixtafen.lib.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixtafen.lib.core.info.AppInfo;

public final class IxtafenCore {
    /** The manifest meta-data that names the app's channel. */
    private static final String META_CHANNEL = "ixtafen_channel";

    private static Application application;
    private static AppInfo appInfo;

    private IxtafenCore() {
    }

    /**
     * Called by the app's start before anything else of the library is used.
     */
    public static void init(Application app) {
        application = app;
        // AppInfo reads and writes through SharedPreferencesHelper, which takes the Application
        // from here, so AppInfo must be built after the field is set.
        appInfo = new AppInfo(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static String getChannel() {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Null when the manifest has no meta-data at all or lacks the channel key.
            return metaData == null ? null : metaData.getString(META_CHANNEL);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isDebug() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
