package com.branelin;

/**
 * The SDK's entry for the game's plugins: results of the SDK go to the Cocos plugin's listener.
 */
public class BraneLinSDK {

    /**
     * Volatile so a listener set on one thread is seen by callbacks made on another.
     */
    private static volatile OnPluginResultListener cocosPluginListener;

    public interface OnPluginResultListener {
        void callBackToCocos(String label, String msg);
    }

    public static void setCocosPluginListener(OnPluginResultListener listener) {
        cocosPluginListener = listener;
    }

    /**
     * Hands a result of the SDK, such as label "onLoaded" and msg "ok", to the listener set. With
     * no listener set the result is dropped.
     */
    public static void callBackToCocos(String label, String msg) {
        // Read once, so a listener cleared between the check and the call cannot become null.
        OnPluginResultListener listener = cocosPluginListener;
        if (listener != null) {
            listener.callBackToCocos(label, msg);
        }
    }
}
