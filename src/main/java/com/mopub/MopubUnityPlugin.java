package com.mopub;

import android.app.Activity;
import android.content.Context;

/**
 * The Unity plugin's handles on the running game activity.
 */
public class MopubUnityPlugin {
    /**
     * Both are null until assigned, and shared across the whole process.
     */
    public static Context mContext;
    public static Activity mActivity;
}
