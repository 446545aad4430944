// Stand-in for the Unity player; the engine is not rebuilt here.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * The view the game runs in. It keeps whether it runs, is paused or has quit, and logs each call
 * with that state; once quit, it takes no more events.
 */
public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    private boolean running = false;
    private boolean paused = false;
    private boolean quit = false;

    public UnityPlayer(Context context) {
        super(context);
    }

    public void start() {
        running = !quit;
        log("start");
    }

    public void resume() {
        paused = false;
        log("resume");
    }

    public void pause() {
        paused = true;
        log("pause");
    }

    public void stop() {
        running = false;
        log("stop");
    }

    public void quit() {
        quit = true;
        running = false;
        log("quit");
    }

    public void destroy() {
        quit = true;
        running = false;
        log("destroy");
    }

    public void lowMemory() {
        log("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        log("configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        log("windowFocusChanged " + hasFocus);
    }

    /**
     * @return whether the game took the event: it does until it has quit
     */
    public boolean injectEvent(InputEvent event) {
        // Only logs; unlike Unity, the event never reaches a game.
        log("injectEvent " + event);
        return !quit;
    }

    private void log(String call) {
        Log.i(TAG, call + (quit ? " (quit)" : running ? (paused ? " (paused)" : " (running)") : " (stopped)"));
    }
}
