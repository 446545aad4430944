package com.facebook.biddingkit.auction;

import static org.junit.Assert.assertNotNull;

import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.waterfall.Waterfall;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * The bidders' and the bidding server's side for the kit's tests, on 127.0.0.1. BiddingKit takes
 * its config once per process, so one server serves every test: each path answers what a test
 * set, after the delay it set; other paths answer 200 with no body.
 */
public final class KitServer {

  /**
   * Must match the auction timeout_ms in the init config; tests time slow bidders against it.
   */
  public static final int AUCTION_TIMEOUT_MS = 3000;

  /** AppLovin's bid of 1.50 USD, its loss and win URLs on the server whose base fills %s. */
  public static final String APPLOVIN_BID = "{\"seatbid\":[{\"bid\":[{\"price\":1.5,\"adm\":\"<ad>\","
      + "\"lurl\":\"%s/applovin/loss?reason=${AUCTION_LOSS}&price=${AUCTION_PRICE}\","
      + "\"nurl\":\"%s/applovin/win?price=${AUCTION_PRICE}\"}]}]}";

  private static MockWebServer server;
  private static final Map<String, String> bodies = new ConcurrentHashMap<>();
  private static final Map<String, Long> delays = new ConcurrentHashMap<>();

  /** Starts the server and inits BiddingKit with a config naming it, once. */
  public static synchronized void start() throws Exception {
    if (server != null) {
      return;
    }
    server = new MockWebServer();
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        // Queries are stripped, so win and loss URLs match the paths they are registered under.
        String path = request.getPath().split("\\?")[0];
        // Paths with no answer set get 200 and an empty body.
        MockResponse response = new MockResponse().setBody(bodies.getOrDefault(path, ""));
        Long delay = delays.get(path);
        // Only the body is delayed; the response headers go out at once.
        return delay == null ? response : response.setBodyDelay(delay, TimeUnit.MILLISECONDS);
      }
    });
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    // BiddingKit is initialized only once per process, so every bid URL must point to this one
    // server.
    BiddingKit.init(RuntimeEnvironment.getApplication(), "{"
        + "\"applovin\":{\"bid_url\":\"" + url("/applovin/bid") + "\"},"
        + "\"chartboost\":{\"bid_url\":\"" + url("/chartboost/bid") + "\"},"
        + "\"tapjoy\":{\"bid_url\":\"" + url("/tapjoy/bid") + "\"},"
        + "\"auction\":{\"timeout_ms\":" + AUCTION_TIMEOUT_MS + "}}");
  }

  public static String url(String path) {
    // Works only after start().
    return server.url(path).toString();
  }

  public static void answer(String path, String body, long delayMs) {
    // A later answer for the same path replaces the earlier one.
    bodies.put(path, body);
    delays.put(path, delayMs);
  }

  /** Forgets the answers and the requests of an earlier test. */
  public static void reset() throws InterruptedException {
    bodies.clear();
    delays.clear();
    // Drains leftover requests, waiting 200 ms for each, so that take() sees only this test's
    // requests.
    while (server.takeRequest(200, TimeUnit.MILLISECONDS) != null) {
      // drop it
    }
  }

  /** The next {@code count} requests, by path without query. */
  public static Map<String, RecordedRequest> take(int count) throws InterruptedException {
    Map<String, RecordedRequest> requests = new HashMap<>();
    for (int i = 0; i < count; i++) {
      // Waits up to 10 s for each request; a missing one fails the test.
      RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
      assertNotNull("request " + (i + 1) + " of " + count + " did not come", request);
      // Two requests to one path keep only the last.
      requests.put(request.getPath().split("\\?")[0], request);
    }
    return requests;
  }

  /** An auction's callback that keeps the copy it got. */
  public static final class Completion implements AuctionCallback {
    /**
     * Set on the auction's thread and read by the test; the latch orders the two.
     */
    private final AtomicReference<Waterfall> copy = new AtomicReference<>();
    private final CountDownLatch done = new CountDownLatch(1);

    @Override
    public void onAuctionCompleted(Waterfall waterfall) {
      copy.set(waterfall);
      done.countDown();
    }

    /** The copy, or null when the auction did not complete within the bound. */
    public Waterfall await(long seconds) throws InterruptedException {
      return done.await(seconds, TimeUnit.SECONDS) ? copy.get() : null;
    }
  }
}
