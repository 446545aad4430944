// Stand-in for Cocos2d-x's JavaScript engine bridge: it logs the scripts it is handed.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * Runs a script in the game's JavaScript; like the engine, only on the GL thread.
     */
    public static void evalString(String script) {
        if (!Cocos2dxActivity.isGLThread()) {
            throw new IllegalStateException("evalString off the GL thread: " + script);
        }
        Log.i(TAG, script);
    }
}
