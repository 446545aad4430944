/*
 * Drives the Cocos app's launcher activity under Robolectric and checks only what gets logged. It
 * must register itself with the plugin and turn SDK callbacks into JavaScript run on the GL
 * thread. A configuration change must keep the same activity and reach the SDK wrapper, and each
 * lifecycle step must be reported once, in order.
 */
package com.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.branelin.BraneLinSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Returns the message text of every log line under the tag, in the order ShadowLog kept them;
     * MessagingUnityPlayerActivityTest uses it too.
     */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cocosAppForwardsItsLifecycleAndSdkResultsReachJavaScript() throws Exception {
        // The launcher comes from the package manager rather than from a class name, so if the
        // manifest's launcher is not AppActivity, the cast below fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mopub");
        Class<? extends Activity> launcher = (Class<? extends Activity>)
                Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, launch).setup();
        AppActivity activity = (AppActivity) controller.get();
        // setup() has already run create, start and resume, so the plugin must hold this very
        // activity by now.
        assertSame(activity, MopubCocosPlugin.mActivity);

        BraneLinSDK.callBackToCocos("onLoaded", "ok");
        // The apostrophe and the newline must both arrive backslash-escaped so that the quoted
        // JavaScript string stays whole.
        BraneLinSDK.callBackToCocos("onLoaded", "it's\nok");
        CountDownLatch glDone = new CountDownLatch(1);
        // The test relies on GL tasks running in order: once this one counts down, both callbacks
        // posted before it have been logged.
        activity.runOnGLThread(glDone::countDown);
        assertTrue(glDone.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("window.get_mopub_callback().onLoaded('ok')",
                "window.get_mopub_callback().onLoaded('it\\'s\\nok')"),
                logged("Cocos2dxJavascriptJavaBridge"));

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Robolectric recreates an activity unless its manifest entry handles the change, so the
        // same instance means AppActivity handles orientation itself.
        assertSame(activity, controller.get());
        assertTrue(logged("SDKWrapper").stream()
                .anyMatch(message -> message.startsWith("onConfigurationChanged") && message.contains(" land")));

        controller.pause().stop().destroy();
        List<String> events = new ArrayList<>();
        for (String message : logged("BranelinSDKEvents")) {
            // Keeps only the first word, the event name, so any details after it do not affect the
            // comparison.
            events.add(message.split(" ")[0]);
        }
        assertEquals(List.of("SDK_ActivityCreate", "SDK_ActivityStart", "SDK_ActivityResume",
                "SDK_ActivityPause", "SDK_ActivityStop", "SDK_ActivityDestroy"), events);
    }
}
