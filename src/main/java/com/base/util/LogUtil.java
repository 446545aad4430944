/*
 * Writes SDK error messages to the Android log under one fixed tag.
 */
package com.base.util;

import android.util.Log;

/**
 * The SDK's log.
 */
public class LogUtil {

    private static final String TAG = "BranelinSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
