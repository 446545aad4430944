/*
 * Launches the Unity app's launcher activity and checks two things. First, its lifecycle, focus,
 * configuration, memory and key events must reach the player in order, as read back from the
 * UnityPlayer log. Second, a push intent delivered to the running single-task activity must be
 * forwarded to Firebase's forwarding service and become the activity's intent. An empty intent
 * must be neither forwarded nor kept. Each test gets a fresh activity from launch().
 */
package com.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;

import com.google.firebase.messaging.MessageForwardingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessagingUnityPlayerActivityTest {

    private ActivityController<MessagingUnityPlayerActivity> controller;
    private MessagingUnityPlayerActivity activity;

    /** Launches the Unity app's launcher, found among the manifest's launchers. */
    @Before
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // AppStart.launch throws if the manifest lists no launcher with this class name, so an
        // activity that is renamed or not registered fails here.
        controller = (ActivityController<MessagingUnityPlayerActivity>)
                AppStart.launch(MessagingUnityPlayerActivity.class.getName());
        activity = controller.get();
    }

    @Test
    public void unityAppHandsItsEventsToThePlayer() {
        // The plugin must hold the activity both as its activity and as its context.
        assertSame(activity, MopubUnityPlugin.mActivity);
        assertSame(activity, MopubUnityPlugin.mContext);

        activity.onWindowFocusChanged(true);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The same instance means the activity handles the change itself; the player logs it as
        // configurationChanged 2, the value of ORIENTATION_LANDSCAPE.
        assertSame(activity, controller.get());
        // Two trim levels are sent, but the expected log holds a single lowMemory, so only one of
        // them reaches the player.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // A key event built from characters has ACTION_MULTIPLE and must be reported as handled;
        // the player logs it as injectEvent.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "abc", 0, 0)));
        controller.pause().stop().destroy();

        List<String> calls = new ArrayList<>();
        for (String message : AppActivityTest.logged("UnityPlayer")) {
            // Only the injectEvent prefix is compared, because the rest of that message describes
            // the event.
            calls.add(message.startsWith("injectEvent") ? "injectEvent" : message);
        }
        // Each entry ends with the player's state; start and resume come from launch(), and
        // destroy leaves the player quit.
        assertEquals(List.of("start (running)", "resume (running)", "windowFocusChanged true (running)",
                "configurationChanged 2 (running)", "lowMemory (running)", "injectEvent",
                "pause (paused)", "stop (stopped)", "destroy (quit)"), calls);
    }

    @Test
    public void pushIntentsAreForwardedAndKept() throws Exception {
        // singleTask makes a second launch go to onNewIntent of the running activity, which
        // controller.newIntent imitates.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager()
                .getActivityInfo(activity.getComponentName(), 0).launchMode);

        Intent push = new Intent().putExtra("google.message_id", "m-1").putExtra("body", "hi")
                .setData(Uri.parse("game://push/1"));
        controller.newIntent(push);

        // getNextStartedService takes the intent off the shadow's queue, so the later null check
        // sees only services started after this point.
        Intent forwarded = shadowOf(activity).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        // The forwarded intent takes the RECEIVE action and keeps the push's extras and data.
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("hi", forwarded.getStringExtra("body"));
        assertEquals(Uri.parse("game://push/1"), forwarded.getData());
        // The push must have replaced the launch intent.
        assertSame(push, activity.getIntent());

        controller.newIntent(new Intent());
        assertNull(shadowOf(activity).getNextStartedService());
        // An empty intent starts nothing and leaves the push in place as the activity's intent.
        assertSame(push, activity.getIntent());
    }
}
