package com.mopub;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.branelin.BraneLinSDK;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The starts of the two apps, not tests (the README's start commands run them by name): each
 * launches the app's launcher activity from the manifest under Robolectric, takes it through its
 * lifecycle to the end and prints what the app and its stand-ins log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Before
    public void printLog() {
        // Sends every log line to standard output, which is all these runs report.
        ShadowLog.stream = System.out;
    }

    /** The Cocos app; on the way, an SDK result reaches its JavaScript. */
    @Test
    public void cocos() throws Exception {
        ActivityController<? extends Activity> app = launch("com.mopub.AppActivity");
        BraneLinSDK.callBackToCocos("onLoaded", "ok");
        CountDownLatch glDone = new CountDownLatch(1);
        ((AppActivity) app.get()).runOnGLThread(glDone::countDown);
        // The wait's result is ignored, because these runs assert nothing.
        glDone.await(5, TimeUnit.SECONDS);
        app.pause().stop().destroy();
    }

    /** The Unity app. */
    @Test
    public void unity() throws Exception {
        launch("com.mopub.MessagingUnityPlayerActivity").pause().stop().destroy();
    }

    /** Launches the manifest's launcher activity of that name, up to resumed. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> launch(String name) throws Exception {
        // Only launchers of this app's own package are considered.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0)) {
            // Matched against the full class name.
            if (info.activityInfo.name.equals(name)) {
                Intent launch = new Intent(main).setClassName(info.activityInfo.packageName, name);
                return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), launch)
                        .setup();
            }
        }
        // Also reached when the manifest has no launcher at all.
        throw new IllegalStateException(name + " is no launcher in the manifest");
    }
}
