/*
 * Thin wrappers over Android Log. Errors go under the fixed tag with their throwable, and info
 * lines go under the caller's tag.
 */
package com.ixtafen.lib.log;

import android.util.Log;

public final class IxtafenLog {
    private static final String TAG = "Ixtafen";

    private IxtafenLog() {
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void logLibInfo(String tag, String message) {
        Log.i(tag, message);
    }
}
