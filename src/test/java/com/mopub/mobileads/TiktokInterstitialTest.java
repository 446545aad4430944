/*
 * Runs the TikTok interstitial adapter against the ad SDK classes under stubs. The adapter
 * configuration initializes the network from an appid. An interstitial then loads for a codeid
 * and, once shown, reports loaded, shown and dismissed in that order. The second test checks that
 * a context that is not an Activity fails only on a later main-looper turn. Missing or empty
 * server extras fail at once. Every failure reports INTERNAL_ERROR.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.erasuper.mobileads.CustomEventInterstitial;
import com.erasuper.mobileads.EraSuperErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TiktokInterstitialTest {

    /** Keeps what the adapter reported, in order. */
    static class Events implements CustomEventInterstitial.CustomEventInterstitialListener {
        final List<String> events = new ArrayList<>();

        public void onInterstitialLoaded() {
            events.add("loaded");
        }

        public void onInterstitialFailed(EraSuperErrorCode errorCode) {
            events.add("failed " + errorCode.name());
        }

        public void onInterstitialShown() {
            events.add("shown");
        }

        public void onInterstitialClicked() {
            events.add("clicked");
        }

        public void onInterstitialDismissed() {
            events.add("dismissed");
        }
    }

    /**
     * Stays empty and is shared by every load; everything the adapter reads comes through the
     * server extras.
     */
    private final Map<String, Object> localExtras = new HashMap<>();

    @Test
    public void initializedNetworkLoadsAndShowsAnInterstitial() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<EraSuperErrorCode> initialized = new AtomicReference<>();
        // The listener stores whatever code the initialization reports, so a missing callback
        // leaves null and fails the next assertion.
        new TiktokAdapterConfiguration().initializeNetwork(activity, Map.of("appid", "5001"),
                (adapter, code) -> initialized.set(code));
        assertEquals(EraSuperErrorCode.ADAPTER_INITIALIZATION_SUCCESS, initialized.get());
        // get(0) is the first TTAdSdk line, the init line; the load and show lines are logged
        // after it.
        assertTrue(ShadowLog.getLogsForTag("TTAdSdk").get(0).msg.contains("app id 5001"));

        Events listener = new Events();
        TiktokInterstitial interstitial = new TiktokInterstitial();
        // The ad SDK under stubs loads synchronously once it has an app id and a code id, so
        // showing right after works without idling the looper.
        interstitial.loadInterstitial(activity, listener, localExtras, Map.of("codeid", "9001"));
        interstitial.showInterstitial();

        // The ad under stubs reports show, then close, when displayed; nothing clicks, so no
        // clicked appears.
        assertEquals(List.of("loaded", "shown", "dismissed"), listener.events);
    }

    @Test
    public void badContextsAndServerExtrasFail() {
        Events noActivity = new Events();
        // The application context is not an Activity; its failure is posted to the main looper, so
        // it is absent until the looper idles.
        new TiktokInterstitial().loadInterstitial(RuntimeEnvironment.getApplication(), noActivity,
                localExtras, Map.of("codeid", "9001"));
        assertTrue(noActivity.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed INTERNAL_ERROR"), noActivity.events);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events noExtras = new Events();
        // A null map, a map without codeid and an empty codeid each fail synchronously, since the
        // looper is not idled before the checks.
        new TiktokInterstitial().loadInterstitial(activity, noExtras, localExtras, null);
        Events noCodeId = new Events();
        new TiktokInterstitial().loadInterstitial(activity, noCodeId, localExtras, Map.of("slot", "x"));
        Events emptyCodeId = new Events();
        new TiktokInterstitial().loadInterstitial(activity, emptyCodeId, localExtras, Map.of("codeid", ""));
        assertEquals(List.of("failed INTERNAL_ERROR"), noExtras.events);
        assertEquals(List.of("failed INTERNAL_ERROR"), noCodeId.events);
        assertEquals(List.of("failed INTERNAL_ERROR"), emptyCodeId.events);
    }
}
