package com.branelin.core;

import android.util.Log;

import java.util.Map;

/**
 * The SDK's events, written to the log with their params and module.
 */
public class BranelinSDKEvents {

    private static final String TAG = "BranelinSDKEvents";

    /**
     * Writes one info line such as "SDK_ActivityStart {activity=...} [core/lifecycle]".
     */
    public static void logSDKInfo(String event, Map<String, Object> params, BranelinSDKModuleInfo module) {
        Log.i(TAG, event + " " + params + " [" + module + "]");
    }
}
