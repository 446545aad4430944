/*
 * Hosts the Cocos2d-x game as its Android activity and relays its lifecycle to two singletons,
 * SDKWrapper and MopubSDKCore. When it is created as the task root, it stores itself in
 * MopubCocosPlugin. It also registers a listener so that plugin results come back through
 * evalInCocos, which turns each label and message into a JavaScript call on the window's mopub
 * callback object and runs it on the GL thread. Most lifecycle callbacks reach SDKWrapper; only
 * create, start, resume, pause, stop, destroy and activity result also reach MopubSDKCore.
 */
package com.mopub;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    private static final String callbackPrefix = "window.get_mopub_callback().";
    /**
     * Static, so one setting covers every instance; when true, evalInCocos logs each outgoing
     * label and message before running it.
     */
    private static boolean debugEnabled;

    public static void showDebugLog(boolean enabled) {
        debugEnabled = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, setup ends after super.onCreate: the
        // plugin activity, the result listener and SDKWrapper init are left as they were.
        if (!isTaskRoot())
        {
            return;
        }

        // Static field shared with MopubCocosPlugin; each task-root creation overwrites it with
        // the newest activity.
        MopubCocosPlugin.mActivity = this;

        MopubSDKCore.getInstance().onActivityCreate(this, savedInstanceState);
        // The anonymous listener holds this activity and passes every label and message to
        // evalInCocos unchanged.
        MopubSDKCore.getInstance().setCocosPluginListener(new MopubSDKCore.OnPluginResultListener() {
            @Override
            public void callBackToCocos(final String name, final String msg) {
                AppActivity.this.evalInCocos(name,msg);
            }
        });

        SDKWrapper.getInstance().init(this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 with a 16-bit depth buffer and an 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        MopubSDKCore.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        MopubSDKCore.getInstance().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        MopubSDKCore.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        MopubSDKCore.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        MopubSDKCore.getInstance().onActivityStop(this);
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper sees the event before the Cocos base class handles it, unlike onResume and
        // onPause, where super runs first.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // SDKWrapper is notified before super.onStart, while MopubSDKCore is notified after it.
        SDKWrapper.getInstance().onStart();
        super.onStart();
        MopubSDKCore.getInstance().onActivityStart(this);
    }

    private void evalInCocos(String label,String msg)
    {
        if(debugEnabled)
        {
            Log.i("LManager","for cocos:"+label+" "+msg);
        }

        // With label "onLoaded" and msg "ok" this builds
        // window.get_mopub_callback().onLoaded('ok'). msg is escaped for the single-quoted string,
        // so a quote or a line break in it stays text.
        final String fn = callbackPrefix + label + "('" + String.valueOf(msg).replace("\\", "\\\\")
                .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "')";

        try
        {
            // Evaluation is queued onto the GL thread, where the Cocos JavaScript runtime runs,
            // which is why fn is final for capture by the Runnable; an exception thrown while
            // queuing is logged and that message is dropped.
            this.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(fn);
                }
            });
        }
        catch(Exception e) {
            Log.e("LManager","异常：" + e.toString());
        }
    }


}
