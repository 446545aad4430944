package com.facebook.biddingkit.auction2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.biddingkit.applovin.ApplovinBidder;
import com.facebook.biddingkit.auction.AuctionCallback;
import com.facebook.biddingkit.auction.KitServer;
import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.model.AdSlot2;
import com.facebook.biddingkit.tapjoy.TapjoyBidder;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.mopub.mobileads.FBBKWaterfallImpl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ABAuctionTest {

  private String experiment;
  private final AtomicReference<Waterfall> result = new AtomicReference<>();
  private final CountDownLatch done = new CountDownLatch(1);
  private final AuctionCallback callback = new AuctionCallback() {
    @Override
    public void onAuctionCompleted(Waterfall copy) {
      result.set(copy);
      done.countDown();
    }
  };

  @Before
  public void setUp() throws Exception {
    KitServer.start();
    KitServer.reset();
    String base = KitServer.url("").replaceAll("/$", "");
    KitServer.answer("/applovin/bid", "{\"seatbid\":[{\"bid\":[{\"price\":1.5,\"adm\":\"<ad>\","
        + "\"lurl\":\"" + base + "/applovin/loss?reason=${AUCTION_LOSS}\","
        + "\"nurl\":\"" + base + "/applovin/win?price=${AUCTION_PRICE}\"}]}]}", 0);
  }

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

    auction.start(new FBBKWaterfallImpl(), callback);

    assertTrue(done.await(10, TimeUnit.SECONDS));
    WaterfallEntry winner = result.get().entries().iterator().next();
    assertEquals("APPLOVIN_BIDDER", winner.getEntryName());
    assertEquals("/applovin/bid", KitServer.take(1).keySet().iterator().next());
    auction.notifyDisplayWinner(winner);
    assertEquals("/applovin/win?price=1.5",
        KitServer.take(1).get("/applovin/win").getPath());
  }

  @Test
  public void anUnknownExperimentRunsNoAuction() throws Exception {
    experiment = "unknown";

    build().start(new FBBKWaterfallImpl(), callback);

    assertFalse(done.await(1, TimeUnit.SECONDS));
  }
}
