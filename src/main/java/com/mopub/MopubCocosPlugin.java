package com.mopub;

import android.app.Activity;

/**
 * The Cocos plugin's handle on the running game activity.
 */
public class MopubCocosPlugin {
    /**
     * Null until something assigns it, and shared by every caller in the process.
     */
    public static Activity mActivity;
}
