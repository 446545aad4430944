/*
 * Checks that an auction built with two experiments, each holding one bidder, runs only the
 * experiment whose name the provider returns. The provider's inner lambda reads the mutable
 * experiment field, so a test can set it before or after build(). The second test changes it after
 * build() and still expects the new value in the notice. KitServer is started and reset before
 * every test. The shared completion gets the waterfall copy, or null when no auction runs.
 */
package com.facebook.biddingkit.auction2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.facebook.biddingkit.applovin.ApplovinBidder;
import com.facebook.biddingkit.auction.KitServer;
import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.model.AdSlot2;
import com.facebook.biddingkit.tapjoy.TapjoyBidder;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.mopub.mobileads.FBBKWaterfallImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ABAuctionTest {

  /**
   * Read through the provider each time the auction asks, so an assignment made after build()
   * still counts.
   */
  private String experiment;
  private final KitServer.Completion completion = new KitServer.Completion();

  @Before
  public void setUp() throws Exception {
    KitServer.start();
    KitServer.reset();
    // Drops one trailing slash from the server root, for example ":8080/" becomes ":8080", before
    // the root fills both placeholders of the bid reply.
    String base = KitServer.url("").replaceAll("/$", "");
    KitServer.answer("/applovin/bid", String.format(KitServer.APPLOVIN_BID, base, base), 0);
  }

  /**
   * Every build registers both experiments; the provider alone decides which one runs.
   */
  private ABAuction build() {
    return new ABAuction.AuctionBuilder(() -> () -> experiment)
        .addExperiment(() -> "tapjoy-only", new TapjoyBidder.ImpressionBuilder("sdk-key",
            "placement", AdFormat.REWARDED_VIDEO, "token").build())
        .addExperiment(() -> "applovin-only", new ApplovinBidder.BidderRequestBuilder("pub",
            "platform", AdSlot2.BANNER, "buyer").build())
        .build();
  }

  @Test
  public void runsTheAuctionOfTheProvidersExperimentAndNotifiesItsBidders() throws Exception {
    experiment = "applovin-only";
    ABAuction auction = build();

    auction.start(new FBBKWaterfallImpl(), completion);

    Waterfall copy = completion.await(10);
    assertNotNull(copy);
    // Only the AppLovin experiment runs, so the first entry must be its bidder.
    WaterfallEntry winner = copy.entries().iterator().next();
    assertEquals("APPLOVIN_BIDDER", winner.getEntryName());
    // take(1) returns the recorded requests keyed by path, and the only one so far must be the bid
    // request.
    assertEquals("/applovin/bid", KitServer.take(1).keySet().iterator().next());
    auction.notifyDisplayWinner(winner);
    // No line of this test sets the price 1.5, so the win request must carry it through from the
    // bid reply.
    assertEquals("/applovin/win?price=1.5",
        KitServer.take(1).get("/applovin/win").getPath());
  }

  @Test
  public void eachAuctionTellsTheBiddingServerItsOwnExperimentAsPlacement() throws Exception {
    // The remote reply names the AppLovin bidder at 250 cpm, while the auction is built under
    // tapjoy-only.
    KitServer.answer("/remote", "{\"bids\":[{\"bidder\":\"APPLOVIN_BIDDER\",\"price\":250,"
        + "\"pricing_type\":\"cpm\",\"adm\":\"<ad>\"}]}", 0);
    experiment = "tapjoy-only";
    ABAuction auction = build();
    // The notice below must carry this later value, so the experiment name is not fixed at build
    // time.
    experiment = "applovin-only";

    auction.startRemote(KitServer.url("/remote"), new FBBKWaterfallImpl(), completion);
    Waterfall copy = completion.await(10);
    assertNotNull(copy);
    // Discards the remote bid request so that the next take(1) sees the notify request.
    KitServer.take(1);
    auction.notifyDisplayWinner(copy.entries().iterator().next());
    JSONObject notice = new JSONObject(
        KitServer.take(1).get("/remote/notify").getBody().readUtf8());
    assertEquals("applovin-only", notice.getString("placement_id"));
  }

  @Test
  public void anUnknownExperimentRunsNoAuction() throws Exception {
    experiment = "unknown";

    build().start(new FBBKWaterfallImpl(), completion);

    // Nothing completes for an unknown experiment, so the short wait returns null.
    assertNull(completion.await(1));
  }
}
