/*
 * Tests Auction end to end against KitServer, which plays the bidders and the bidding server on
 * 127.0.0.1. setUp gives each bidder that has a bid URL a fresh bid. Each test then builds an
 * auction with four bidders, runs it into a waterfall copy, and checks the copy's order and CPMs,
 * the requests that went out, and the win and loss notices. KitServer's server and config are
 * shared by every test, so setUp resets its answers and drains older requests first.
 */
package com.facebook.biddingkit.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.facebook.biddingkit.applovin.ApplovinBidder;
import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.bid.AdSize;
import com.facebook.biddingkit.chartboost.ChartboostBidder;
import com.facebook.biddingkit.ironsource.IronSourceBidder;
import com.facebook.biddingkit.model.AdSlot2;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.tapjoy.TapjoyBidder;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.mopub.mobileads.FBBKWaterfallEntryImpl;
import com.mopub.mobileads.FBBKWaterfallImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuctionTest {

  /**
   * A bid of 2.0 in USD, which the copy shows as 200.0 CPM cents.
   */
  static final String CHARTBOOST_BID = "{\"cur\":\"USD\",\"seatbid\":[{\"bid\":[{\"price\":2.0}]}]}";
  /**
   * Each %s is filled with the server's base so that the loss and win notices come back to
   * KitServer; the ${...} macros are left for the kit to replace.
   */
  static final String TAPJOY_BID = "{\"cur\":\"USD\",\"seatbid\":[{\"bid\":[{\"price\":3.0,"
      + "\"ext\":{\"tj_data\":\"d\"},"
      + "\"lurl\":\"%s/tapjoy/loss?reason=${AUCTION_LOSS}&price=${AUCTION_PRICE}\","
      + "\"nurl\":\"%s/tapjoy/win?price=${AUCTION_PRICE}&auction=${AUCTION_ID}\"}]}]}";

  /**
   * The kit's timeout as read after init; every bid request is expected to send it as tmax.
   */
  private int bidderTimeout;

  @Before
  public void setUp() throws Exception {
    KitServer.start();
    KitServer.reset();
    // The base without its trailing slash, so that "%s/tapjoy/loss" gets a single slash.
    String base = KitServer.url("").replaceAll("/$", "");
    KitServer.answer("/applovin/bid", String.format(KitServer.APPLOVIN_BID, base, base), 0);
    KitServer.answer("/chartboost/bid", CHARTBOOST_BID, 0);
    KitServer.answer("/tapjoy/bid", String.format(TAPJOY_BID, base, base), 0);
    bidderTimeout = BiddingKit.getTimeoutMs();
  }

  /** The four real bidders, as an app makes them. */
  static Auction.Builder withBidders(Auction.Builder builder) {
    // Only three of these bidders have a bid URL in KitServer's config; the tests expect three bid
    // requests and no entry from the fourth.
    return builder
        .addBidder(new ApplovinBidder.BidderRequestBuilder("pub", "platform",
            AdSlot2.INTERSTITIAL, "buyer").build())
        .addBidder(new ChartboostBidder.Builder("app", "placement", "pub", "publisher",
            AdSize.INTERSTITIAL, "https://store", new String[] {"games"}, "8.0").build())
        .addBidder(new TapjoyBidder.ImpressionBuilder("sdk-key", "placement",
            AdFormat.REWARDED_VIDEO, "token").build())
        .addBidder(new IronSourceBidder.Params("app-key", "7", AdFormat.INTERSTITIAL, "token")
            .build());
  }

  /** Runs the auction and gives the copy that its callback got. */
  static Waterfall run(Auction auction, Waterfall waterfall) throws InterruptedException {
    KitServer.Completion completion = new KitServer.Completion();
    auction.startAuction(waterfall, completion);
    // Waits up to ten seconds; a null copy means the callback never came.
    Waterfall copy = completion.await(10);
    assertNotNull(copy);
    return copy;
  }

  static List<String> describe(Waterfall waterfall) {
    List<String> entries = new ArrayList<>();
    for (WaterfallEntry entry : waterfall.entries()) {
      entries.add(entry.getEntryName() + "=" + entry.getCPMCents());
    }
    return entries;
  }

  @Test
  public void localAuctionFillsACopyWithTheBidsHighestFirst() throws Exception {
    FBBKWaterfallImpl waterfall = new FBBKWaterfallImpl();
    Auction auction = withBidders(new Auction.Builder()).build();

    Waterfall copy = run(auction, waterfall);

    // Sorted by CPM cents: TAPJOY_BIDDER's 3.0 gives 300.0, CHARTBOOST_BIDDER's 2.0 gives 200.0,
    // and APPLOVIN_BIDDER's 1.5 gives 150.0.
    assertEquals(List.of("TAPJOY_BIDDER=300.0", "CHARTBOOST_BIDDER=200.0",
        "APPLOVIN_BIDDER=150.0"), describe(copy));
    // The app's waterfall stays empty, since the bids go only into the copy.
    assertEquals(0, waterfall.size());
    Map<String, RecordedRequest> requests = KitServer.take(3);
    String auctionId = null;
    for (String path : List.of("/applovin/bid", "/chartboost/bid", "/tapjoy/bid")) {
      JSONObject payload = new JSONObject(requests.get(path).getBody().readUtf8());
      // Every bidder must receive the same auction id, taken from the first payload read.
      auctionId = auctionId == null ? payload.getString("id") : auctionId;
      assertEquals(path, auctionId, payload.getString("id"));
      assertEquals(path, 1, payload.getJSONArray("imp").length());
      // tmax must equal the kit's timeout for each bidder.
      assertEquals(path, bidderTimeout, payload.getInt("tmax"));
    }
    try {
      // A second start of the same Auction must throw IllegalStateException, even with a null
      // callback.
      auction.startAuction(waterfall, null);
      fail("a second start ran");
    } catch (IllegalStateException expected) {
      // one start each
    }
  }

  @Test
  public void bidderSlowerThanTheTimeoutIsLeftOut() throws Exception {
    // The body is held 1500 ms past the auction timeout, so the auction finishes without this bid.
    KitServer.answer("/chartboost/bid", CHARTBOOST_BID, KitServer.AUCTION_TIMEOUT_MS + 1500);

    Waterfall copy = run(withBidders(new Auction.Builder()).build(), new FBBKWaterfallImpl());

    assertEquals(List.of("TAPJOY_BIDDER=300.0", "APPLOVIN_BIDDER=150.0"), describe(copy));
  }

  @Test
  public void bodiesThatDoNotParseGiveZeroBidsAndEmptyOnesNone() throws Exception {
    KitServer.answer("/applovin/bid", "not json", 0);
    // Unparseable JSON still gives an APPLOVIN_BIDDER entry, at 0.0, while an empty body gives no
    // entry at all.
    KitServer.answer("/tapjoy/bid", "", 0);
    FBBKWaterfallImpl waterfall = new FBBKWaterfallImpl();
    // An entry without a bid at 120 CPM cents, which the copy must place among the bids by CPM:
    // 200 > 120 > 0.
    waterfall.insert(new FBBKWaterfallEntryImpl(null, 120, "house"));

    Waterfall copy = run(withBidders(new Auction.Builder()).build(), waterfall);

    assertEquals(List.of("CHARTBOOST_BIDDER=200.0", "house=120.0", "APPLOVIN_BIDDER=0.0"),
        describe(copy));
  }

  @Test
  public void winnerNoticeCallsTheLossAndWinUrls() throws Exception {
    Auction auction = withBidders(new Auction.Builder()).build();
    Waterfall copy = run(auction, new FBBKWaterfallImpl());
    String auctionId = new JSONObject(KitServer.take(3).get("/tapjoy/bid").getBody().readUtf8())
        .getString("id");

    // The top entry, TAPJOY_BIDDER at 300.0, is reported as the winner.
    auction.runAuction(copy.entries().iterator().next());

    // Two notices are expected, the APPLOVIN_BIDDER loss and the TAPJOY_BIDDER win; CHARTBOOST_BID
    // carries no notice URLs.
    Map<String, RecordedRequest> notices = KitServer.take(2);
    // ${AUCTION_LOSS} is filled with 102 and ${AUCTION_PRICE} with the winner's price, 3.0, the
    // same price as in the win notice.
    assertEquals("/applovin/loss?reason=102&price=3.0", notices.get("/applovin/loss").getPath());
    // The win URL also gets the auction id that the bid request carried.
    assertEquals("/tapjoy/win?price=3.0&auction=" + auctionId,
        notices.get("/tapjoy/win").getPath());
  }

  @Test
  public void remoteAuctionTakesTheServersBidsAndHearsTheWinner() throws Exception {
    // The server's answer: one bid at 250 that names its bidder, with time_ms alongside.
    KitServer.answer("/remote", "{\"time_ms\":12,\"bids\":[{\"bidder\":\"APPLOVIN_BIDDER\","
        + "\"price\":250,\"pricing_type\":\"cpm\",\"adm\":\"<ad>\"}]}", 0);
    Auction auction = withBidders(new Auction.Builder().setPlacementId("level-end")).build();
    KitServer.Completion completion = new KitServer.Completion();

    // The remote auction posts to the given URL and, once a winner is reported, posts a notice to
    // that URL plus "/notify".
    auction.startRemoteAuction(KitServer.url("/remote"), new FBBKWaterfallImpl(), completion);
    Waterfall copy = completion.await(10);
    assertNotNull(copy);

    // Only the server's bids fill the copy, at the price it gave: 250 shows as 250.0.
    assertEquals(List.of("APPLOVIN_BIDDER=250.0"), describe(copy));
    JSONObject sent = new JSONObject(KitServer.take(1).get("/remote").getBody().readUtf8());
    // All four bidders are listed in the request to the server, each with a payload.
    assertEquals(4, sent.getJSONArray("bidders").length());
    assertTrue(sent.getJSONArray("bidders").getJSONObject(0).has("payload"));

    auction.runAuction(copy.entries().iterator().next());
    JSONObject notice = new JSONObject(KitServer.take(1).get("/remote/notify").getBody().readUtf8());
    // The notice carries the auction id of the request, the placement id set on the builder, and
    // the winner's name and CPM.
    assertEquals(sent.getString("auction_id"), notice.getString("auction_id"));
    assertEquals("level-end", notice.getString("placement_id"));
    assertEquals("APPLOVIN_BIDDER", notice.getString("winner"));
    assertEquals(250.0, notice.getDouble("cpm"), 0);
  }

  @Test
  public void remoteAuctionNeedsABaseUrlAndAnAnswer() throws Exception {
    try {
      // An empty base URL is refused with IllegalArgumentException.
      new Auction.Builder().build().startRemoteAuction("", new FBBKWaterfallImpl(), null);
      fail("an empty base URL was taken");
    } catch (IllegalArgumentException expected) {
      // the bidding server's URL is required
    }
    // A cut-off answer gives an empty copy, yet the callback still comes.
    KitServer.answer("/remote", "{\"bids\":", 0);
    KitServer.Completion completion = new KitServer.Completion();
    new Auction.Builder().build().startRemoteAuction(KitServer.url("/remote"),
        new FBBKWaterfallImpl(), completion);
    Waterfall copy = completion.await(10);
    assertNotNull(copy);
    assertFalse(copy.entries().iterator().hasNext());
  }

  @Test
  public void configSetsTheTimeoutAndMalformedConfigKeepsIt() {
    BiddingKit.setTimeoutMs(1234);
    // Malformed auction config keeps the timeout that BiddingKit.setTimeoutMs set.
    assertEquals(1234, new AuctionConfig("{\"auction\":").getTimeoutMs());
    // The kit's config still names AUCTION_TIMEOUT_MS, so reading it gives that value back after
    // setTimeoutMs.
    assertEquals(KitServer.AUCTION_TIMEOUT_MS,
        new AuctionConfig(BiddingKit.getConfig()).getTimeoutMs());
  }
}
