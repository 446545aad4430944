/*
 * Turns each lifecycle callback of the host activity into an SDK event. The singleton receives the
 * callback and builds a params map naming the activity's class. It adds any callback-specific
 * fields and passes the map to BranelinSDKEvents.logSDKInfo, tagged with the "core"/"lifecycle"
 * module. It keeps no state between calls, so the callbacks may arrive in any order.
 */
package com.branelin.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK core: hears the host activity's lifecycle and logs each step as an SDK event.
 */
public class BranelinSDKCore {

    private static final BranelinSDKModuleInfo MODULE = new BranelinSDKModuleInfo("core", "lifecycle");

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily, and the JVM's class initialization makes that creation happen once across
     * threads.
     */
    private static class InstanceHolder {
        static BranelinSDKCore instance = new BranelinSDKCore();
    }

    private BranelinSDKCore() {
    }

    public static BranelinSDKCore getInstance() {
        return InstanceHolder.instance;
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        Map<String, Object> params = params(activity);
        // True when the activity is being recreated from saved state, false on a fresh start.
        params.put("restored", savedInstanceState != null);
        BranelinSDKEvents.logSDKInfo("SDK_ActivityCreate", params, MODULE);
    }

    public void onActivityStart(Activity activity) {
        BranelinSDKEvents.logSDKInfo("SDK_ActivityStart", params(activity), MODULE);
    }

    public void onActivityResume(Activity activity) {
        BranelinSDKEvents.logSDKInfo("SDK_ActivityResume", params(activity), MODULE);
    }

    public void onActivityPause(Activity activity) {
        BranelinSDKEvents.logSDKInfo("SDK_ActivityPause", params(activity), MODULE);
    }

    public void onActivityStop(Activity activity) {
        BranelinSDKEvents.logSDKInfo("SDK_ActivityStop", params(activity), MODULE);
    }

    public void onActivityDestroy(Activity activity) {
        BranelinSDKEvents.logSDKInfo("SDK_ActivityDestroy", params(activity), MODULE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Map<String, Object> params = params(activity);
        params.put("requestCode", requestCode);
        params.put("resultCode", resultCode);
        BranelinSDKEvents.logSDKInfo("SDK_ActivityResult", params, MODULE);
    }

    private static Map<String, Object> params(Activity activity) {
        // A fresh map on each call, so the keys one callback adds never leak into another event;
        // the activity must not be null.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity.getClass().getName());
        return params;
    }
}
