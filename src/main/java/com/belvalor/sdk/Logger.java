/*
 * Writes debug messages to the system log under the tag SDK.
 */
package com.belvalor.sdk;

import android.util.Log;

public final class Logger {

    private static final String TAG = "SDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
