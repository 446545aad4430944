/*
 * Loads and shows full-screen video interstitials through TiktokAdapterConfiguration.adNative for
 * the EraSuper mediation layer. loadInterstitial checks the context and the codeid server extra,
 * initializes the SDK if needed, and requests an ad whose callbacks report load, show, click and
 * dismiss to the mediation listener. The loaded ad is kept until showInterstitial displays it in
 * the Activity captured during loading, and onInvalidate drops it.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.erasuper.common.logging.EraSuperLog;
import com.erasuper.mobileads.CustomEventInterstitial;
import com.erasuper.mobileads.EraSuperErrorCode;

import java.util.Map;

public class TiktokInterstitial extends CustomEventInterstitial {

    private Activity activity;
    /**
     * Static and recreated on each load, always bound to the main looper;
     * sendMoPubInterstitialFailed depends on it being set first.
     */
    private static Handler handler;
    private TTFullScreenVideoAd mttFullVideoAd;

    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Must come before the Activity check, because the failure path there posts through this
        // handler.
        handler=new Handler(Looper.getMainLooper());
        // Only this failure is posted to the main thread; the other validation failures below call
        // the listener directly on the caller's thread.
        if(!(context instanceof Activity))
        {
            sendMoPubInterstitialFailed(EraSuperErrorCode.INTERNAL_ERROR, listener);
            return;
        }
        activity=(Activity)context;

        // Validation runs in this order: non-empty extras, a codeid key, then a non-empty codeid
        // value; each failure reports INTERNAL_ERROR and stops the load.
        if(serverExtras == null || serverExtras.size() ==0)
        {
            Log.e("LManager", "Tiktok--loadInterstitial--Error-1" + "--null serverExtras");
            listener.onInterstitialFailed(EraSuperErrorCode.INTERNAL_ERROR);
            return ;
        }

        if(!serverExtras.containsKey("codeid"))
        {
            Log.e("LManager", "Tiktok--loadInterstitial--Error-2" + "--serverExtras not contain codeid");
            listener.onInterstitialFailed(EraSuperErrorCode.INTERNAL_ERROR);
            return ;
        }

        String codeId = serverExtras.get("codeid");

        if(codeId == null || codeId.length()==0)
        {
            Log.e("LManager", "Tiktok--loadInterstitial--Error-0" + " codeid is null");
            listener.onInterstitialFailed(EraSuperErrorCode.INTERNAL_ERROR);
            return ;
        }

        // Fallback for when the adapter configuration has not yet initialized the SDK; it uses
        // whatever appId is stored there.
        if(TiktokAdapterConfiguration.adNative==null){
            TiktokAdapterConfiguration.initSdk(context);
        }
        // Fixed request: 640x320 accepted image size, deep links allowed, orientation passed as 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();

        TiktokAdapterConfiguration.adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("LManager", "TiktokInterstitial----onError：" + code + " msg:" + message);
                EraSuperErrorCode eraSuperErrorCode = EraSuperErrorCode.UNSPECIFIED;
                eraSuperErrorCode.modifyMessage("TikTokInterstitialLoadFail：" + message + " errorCode：" + code);
                listener.onInterstitialFailed(eraSuperErrorCode);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                Log.e("LManager", "TiktokInterstitial----onFullScreenVideoAdLoad");
                listener.onInterstitialLoaded();
                mttFullVideoAd = ad;
                // Interaction callbacks map show to shown, video-bar click to clicked and close to
                // dismissed; completion and skip are ignored.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        listener.onInterstitialShown();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onInterstitialClicked();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onInterstitialDismissed();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    @Override
    protected void showInterstitial() {
        // Does nothing when no ad has loaded or after onInvalidate has cleared it.
        if (mttFullVideoAd != null) {
            mttFullVideoAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    protected void onInvalidate() {
        mttFullVideoAd=null;
    }

    private void sendMoPubInterstitialFailed(final EraSuperErrorCode errorCode, final CustomEventInterstitialListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EraSuperLog.log(EraSuperLog.AdapterLogEvent.LOAD_FAILED, errorCode.getIntCode(), errorCode);
                // listener is checked for null here, unlike the direct calls in loadInterstitial.
                if (listener != null) {
                    listener.onInterstitialFailed(errorCode);
                }
            }
        });
    }

}
