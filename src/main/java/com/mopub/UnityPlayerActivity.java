package com.mopub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

/**
 * Hosts the UnityPlayer view. It forwards lifecycle, memory, configuration and input events to the
 * player, and lifecycle events to MopubSDKCore.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The plugin's static references point at this activity from here on.
        MopubUnityPlugin.mContext=this;
        MopubUnityPlugin.mActivity = this;

        super.onCreate(savedInstanceState);

        MopubSDKCore.getInstance().onActivityCreate(this, savedInstanceState);

        // Every later callback dereferences player, so they all rely on onCreate having run to
        // this point.
        player = new UnityPlayer(this);
        setContentView(player);
        player.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy()
    {
        try {
            // If the impl has a "destroy" method use that.
            Class playerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Method destroyMethod = playerClass.getMethod("destroy");
            // Will throw NoSuchMethodException if the method is not found.
            player.destroy();
        } catch (Exception e) {
            // otherwise call the original quit.
            player.quit();
        }

        // The player is torn down first, then the activity. MopubSDKCore hears about the
        // destruction last.
        super.onDestroy();

        MopubSDKCore.getInstance().onActivityDestroy(this);
    }

    // Pause Unity
    @Override
    protected void onPause()
    {
        super.onPause();
        // MopubSDKCore is notified before the player pauses. In onResume, onStart and onStop it is
        // likewise notified before the player.
        MopubSDKCore.getInstance().onActivityPause(this);
        player.pause();
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        super.onResume();
        MopubSDKCore.getInstance().onActivityResume(this);
        player.resume();
    }

    // Start Unity
    @Override
    protected void onStart()
    {
        super.onStart();
        MopubSDKCore.getInstance().onActivityStart(this);
        player.start();
    }

    // Stop Unity
    @Override
    protected void onStop()
    {
        super.onStop();
        MopubSDKCore.getInstance().onActivityStop(this);
        player.stop();
    }

    // Low Memory Unity
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        player.lowMemory();
    }


    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level reaches Unity. Lighter trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            player.lowMemory();
        }
    }


    // Notify Unity of the configuration change.
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        player.configurationChanged(newConfig);
    }


    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        player.windowFocusChanged(hasFocus);
    }


    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE is sent straight to Unity. Other key events take the normal route
        // and reach onKeyDown/onKeyUp if no view consumes them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return player.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override     public boolean onKeyUp(int keyCode, KeyEvent event)     { return player.injectEvent(event); }
    /**
     * The boolean from injectEvent tells Android whether the event was consumed.
     */
    @Override     public boolean onKeyDown(int keyCode, KeyEvent event)   { return player.injectEvent(event); }
    @Override     public boolean onTouchEvent(MotionEvent event)          { return player.injectEvent(event); }
    /*API12*/     public boolean onGenericMotionEvent(MotionEvent event)  { return player.injectEvent(event); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MopubSDKCore.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

}
