package com.mopub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.IPublic;
import com.branelin.BraneLinSDK;
import com.branelin.core.BranelinSDKCore;

/**
 * Process-wide singleton. It forwards activity lifecycle events to BranelinSDKCore and bridges
 * plugin results to Cocos.
 */
public class MopubSDKCore implements IPublic {

    /*******************************************************   单例    **************************************************************/
    private static class InstanceHolder {
        static MopubSDKCore instance = new MopubSDKCore();
    }

    private MopubSDKCore() {}

    public static MopubSDKCore getInstance() {
        return InstanceHolder.instance;
    }


    /*******************************************************  生命周期  **************************************************************/

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        BranelinSDKCore.getInstance().onActivityCreate(activity, savedInstanceState);
    }

    public void onActivityStart(Activity activity) {
        BranelinSDKCore.getInstance().onActivityStart(activity);
    }

    public void onActivityResume(Activity activity) {
        BranelinSDKCore.getInstance().onActivityResume(activity);
    }

    public void onActivityPause(Activity activity) {
        BranelinSDKCore.getInstance().onActivityPause(activity);
    }

    public void onActivityStop(Activity activity) {
        BranelinSDKCore.getInstance().onActivityStop(activity);
    }

    public void onActivityDestroy(Activity activity) {
        BranelinSDKCore.getInstance().onActivityDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BranelinSDKCore.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /*******************************************************  Cocos  **************************************************************/

    public interface OnPluginResultListener extends IPublic
    {
        public void callBackToCocos(String label, String msg);
    }

    /**
     * Each call registers a new wrapper with BraneLinSDK, which forwards label and msg unchanged.
     * listener is captured by the wrapper and called without a null check, so it must not be null.
     */
    public void setCocosPluginListener(final OnPluginResultListener listener)
    {
        BraneLinSDK.setCocosPluginListener(new BraneLinSDK.OnPluginResultListener() {
            @Override
            public void callBackToCocos(String label, String msg) {
                listener.callBackToCocos(label, msg);
            }
        });
    }



}
