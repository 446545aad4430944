// Stand-in for the mediation SDK's log.
package com.erasuper.common.logging;

import android.util.Log;

import java.util.Arrays;

public class EraSuperLog {

    private static final String TAG = "EraSuper";

    public enum AdapterLogEvent {
        CUSTOM,
        CUSTOM_WITH_THROWABLE,
        LOAD_FAILED
    }

    public static void log(AdapterLogEvent event, Object... args) {
        Log.i(TAG, event + " " + Arrays.toString(args));
    }
}
