// Stand-in for Cocos2d-x's game activity; the engine is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An activity that shows the engine's view and runs work on the engine's one GL thread.
 */
public class Cocos2dxActivity extends Activity {

    private static volatile Thread glThread;
    /**
     * A plain daemon thread with no GL context, unlike the engine's render thread.
     */
    private static final ExecutorService glExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        glThread = thread;
        return thread;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        glExecutor.execute(runnable);
    }

    static boolean isGLThread() {
        return Thread.currentThread() == glThread;
    }
}
