// Stand-in for the TikTok ad SDK's ad loader.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;
import android.util.Log;

/**
 * Loads an ad for the slot's code id once the SDK has an app id.
 */
public class TTAdNative {

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    /**
     * Calls back at once here, whereas the real SDK loads asynchronously.
     */
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        TTAdConfig config = TTAdSdk.getConfig();
        if (config == null || TextUtils.isEmpty(config.appId)) {
            listener.onError(40000, "no app id");
        } else if (TextUtils.isEmpty(adSlot.codeId)) {
            listener.onError(40001, "no code id");
        } else {
            Log.i(TTAdSdk.TAG, "loaded a full screen video ad for code id " + adSlot.codeId);
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(adSlot.codeId));
            listener.onFullScreenVideoCached();
        }
    }
}
