/*
 * Configures the TTAdSdk network for the EraSuper mediation layer. initializeNetwork stores the
 * app id from the server configuration, calls initSdk under a class lock and reports success or a
 * configuration error to the listener. initSdk initializes TTAdSdk and keeps the resulting
 * TTAdNative in the package-visible static adNative, which TiktokInterstitial uses and creates
 * itself when it is still null. Version lookups derive from the fixed adapter version string.
 */
package com.mopub.mobileads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.erasuper.common.BaseAdapterConfiguration;
import com.erasuper.common.OnNetworkInitializationFinishedListener;
import com.erasuper.common.Preconditions;
import com.erasuper.common.logging.EraSuperLog;
import com.erasuper.mobileads.EraSuperErrorCode;

import java.util.Map;

public class TiktokAdapterConfiguration extends BaseAdapterConfiguration {

    /**
     * Null until initSdk completes; shared by every ad loader in the package.
     */
    static TTAdNative adNative = null;
    private static final String sdkVersion = "3.1.7.4.0";
    private static final String networkName = "Tiktok";
    private static final String networkKey = "tiktok";
    private static final String logTag =  TiktokAdapterConfiguration.class.getSimpleName();
    /**
     * Static so that initSdk, which takes only a Context, can read it; it keeps the last value set
     * by initializeNetwork.
     */
    private static String appId = "";

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        String adapterVersion = getAdapterVersion();
        if (!TextUtils.isEmpty(adapterVersion)) {
            return adapterVersion.substring(0, adapterVersion.lastIndexOf('.'));
        }
        return "";
    }

    @SuppressLint("LongLogTag")
    @Override
    public void initializeNetwork(@NonNull final Context context, @Nullable final Map<String, String> configuration,
                                  @NonNull final OnNetworkInitializationFinishedListener listener) {
        EraSuperLog.log(EraSuperLog.AdapterLogEvent.CUSTOM, networkName, "TiktokAdapterConfiguration#initializeNetwork....");

        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        boolean networkConfigured = false;
        // The lock serializes writes to appId and adNative across concurrent initializations.
        synchronized (TiktokAdapterConfiguration.class){
            try {
                if(configuration !=null ){
                    appId   = configuration.get("appid");
                }
                else if (!(context instanceof Activity)) {
                    Log.e("LManager","Tiktok's initialization via " + logTag + " not started. An Activity Context is needed.");
                }

                initSdk(context);

                // Reached only if initSdk returns without throwing; any exception leaves the flag
                // false, and the listener then gets ADAPTER_CONFIGURATION_ERROR.
                networkConfigured = true;
            }
            catch (Exception e) {
                EraSuperLog.log(EraSuperLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Initializing AdMob has encountered an exception.", e);
            }
        }

        if(networkConfigured) {
            listener.onNetworkInitializationFinished(TiktokAdapterConfiguration.class,
                    EraSuperErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
        }
        else{
            listener.onNetworkInitializationFinished(TiktokAdapterConfiguration.class,
                    EraSuperErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }
    static void initSdk(Context context) {
        TTAdSdk.init(
                context,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true)
                        .appName("branelin")
                        .titleBarTheme(1)
                        .allowShowPageWhenScreenLock(true)
                        .debug(false)
                        .supportMultiProcess(false)
                        .build());
        Log.e("LManager", "TiktokAds SDK is debug mode:" + false);
        // Created after TTAdSdk.init with the same context, so loaders see a non-null adNative
        // only once init has run.
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }


    @NonNull
    @Override
    public String getAdapterVersion() {
        return sdkVersion;
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull final Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getEraSuperNetworkName() {
        return networkKey;
    }
}
