/*
 * Runs one auction per instance among bidders gathered by the nested Builder, either asking each
 * bidder for a bid on the device or sending one request to a remote bidding server. startAuction
 * or startRemoteAuction works on a background thread: it takes the waterfall from
 * createWaterfallCopy, inserts the collected bids into it and hands it to the AuctionCallback. The
 * started flag allows only one start per instance. runAuction later reports the chosen entry, to
 * each bidder locally or through the stored remote request, and that stored request decides which
 * path it takes.
 */
package com.facebook.biddingkit.auction;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.NamedBidder;
import com.facebook.biddingkit.bidders.fallback.FallbackBidder;
import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.remote.RemoteBid;
import com.facebook.biddingkit.remote.RemoteRequest;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.util.IdGenerator;
import com.facebook.biddingkit.util.ThreadPools;

import java.util.LinkedList;
import java.util.List;

/**
 * Public API for running an auction among bidders, either locally or on a remote bidding server.
 */
public class Auction {

    private static final String TAG = "Auction";

    /**
     * Made once per instance by IdGenerator and passed to the bidders, the runners, the reporter
     * and the fallback, so every report from one auction carries the same id.
     */
    private final String auctionId;

    /**
     * Set by either start method; any later start on the same instance throws
     * IllegalStateException.
     */
    private boolean started = false;
    /**
     * This is the Builder's own list, not a copy, and AuctionRunner.collectBids shuffles it in
     * place, so its order changes after a local start.
     */
    private List<NamedBidder> bidders;
    @Nullable
    private RemoteRequest remoteRequest;
    private String placementId;
    /**
     * Built in the constructor from BiddingKit.getConfig(); parsing it may set the shared
     * BiddingKit timeout that both runners read.
     */
    private final AuctionConfig auctionConfig;

    /**
     * Constructs an Auction.
     *
     * @param bidders Bidders to run against each other
     */
    private Auction(List<NamedBidder> bidders) {
        // An auction made this way has an empty placement id, the same default the Builder uses.
        this(bidders, "");
    }

    private Auction(List<NamedBidder> bidders, String placementId) {
        this.bidders = bidders;
        this.auctionId = IdGenerator.generate();
        this.placementId = placementId;
        // The SDK config is read at construction, so a timeout given there already applies to this
        // auction's bid collection.
        this.auctionConfig = new AuctionConfig(BiddingKit.getConfig());
    }

    /**
     * Starts the auction.
     *
     * @param waterfall Waterfall whose copy will receive the bids
     */
    public void startAuction(final Waterfall waterfall, final AuctionCallback callback) {
        // Rejects a second start before any work is queued for it.
        if (started) {
            IllegalStateException e = new IllegalStateException(
                    "You should not call startAuction more than once on a given instance. Create a new instance of Auction and run startAuction.");
            Logger.error(TAG, "Failed to get AdvertisingIdClient: ", e);
            throw e;
        }

        Logger.debug(TAG, "Auction started. Auction ID: " + auctionId);

        // Runs after the bids are inserted and only queues a further background task, so notifying
        // the bidders does not hold up the callback.
        final Runnable callbackRunnable = new Runnable() {
            @Override
            public void run() {
                ThreadPools.backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean foundFallback = false;

                        // Each Bidder is notified with the waterfall the caller passed in; any
                        // FallbackBidder in the list means the auction's own fallback below is
                        // skipped.
                        for (NamedBidder bidder : bidders) {
                            if (bidder instanceof Bidder) {
                                ((Bidder) bidder).notifyResult(placementId, waterfall, auctionId);
                            }
                            if (bidder instanceof FallbackBidder) {
                                foundFallback = true;
                            }
                        }
                        if (!foundFallback) {
                            // No fallback bidder among the bidders, so run the auction's own fallback
                            // on the waterfall.
                            FallbackBidder.forAuction(auctionId).runFallback(placementId, waterfall);
                        }
                    }
                });
            }
        };

        Runnable auctionRunnable = new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // Bids go into the object returned by createWaterfallCopy, and that object, not
                // the argument, is what the callback receives.
                final Waterfall waterfallCopy = waterfall.createWaterfallCopy();
                // Blocks this background thread until every bidder answers or the configured
                // timeout passes; an empty list inserts nothing and the callback still fires.
                List<BidAd> bids = AuctionRunner.collectBids(auctionId, bidders, auctionConfig);
                for (BidAd bid : bids) {
                    waterfallCopy.insert(bid);
                }
                long finishTime = System.currentTimeMillis();
                Logger.debug(TAG, "Auction finished after " + (finishTime - startTime) + "ms");
                // Notifications are queued first, then the filled copy is delivered on this
                // background thread rather than the caller's thread.
                callbackRunnable.run();
                callback.onAuctionCompleted(waterfallCopy);
            }
        };

        // startAuction returns as soon as the task is queued, before any bid is collected.
        ThreadPools.backgroundExecutor.execute(auctionRunnable);
        started = true;
    }

    /**
     * Starts the auction remotely.
     *
     * @param waterfall Waterfall whose copy will receive the bids
     */
    public void startRemoteAuction(final String baseUrl, final Waterfall waterfall, final AuctionCallback callback) {
        // The URL check runs before the started check, so an empty or null URL throws
        // IllegalArgumentException even on an instance already started.
        if (TextUtils.isEmpty(baseUrl)) {
            IllegalArgumentException e =
                    new IllegalArgumentException("For running auction remotely, you have to supply the base URL of your bidding server that runs the auction");
            Logger.error(TAG, "Failed to start remote auction: ", e);
            throw e;
        }

        if (started) {
            IllegalStateException e =
                    new IllegalStateException("You should not call startAuction or startRemoteAuction more than once on a given instance. Create a new instance of Auction and run startRemoteAuction.");
            Logger.error(TAG, "Multiple attempts to starting auction: ", e);
            throw e;
        }
        // Marked before the request is built and queued, so a second call throws even while the
        // first is still running.
        started = true;

        Logger.debug(TAG, "Remote auction started. Auction ID: " + auctionId);

        // Kept in the field so runAuction can later send the result through the same request; the
        // bidders list goes into it.
        remoteRequest = new RemoteRequest.Builder()
                .setBaseUrl(baseUrl)
                .setBidders(bidders)
                .build();

        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();

                // Waits up to the configured timeout; on error or timeout this list is empty, so
                // nothing is inserted but the callback still fires.
                List<RemoteBid> remoteBids = RemoteAuctionRunner.requestRemoteBids(auctionId, remoteRequest, auctionConfig);
                Waterfall waterfallCopy = waterfall.createWaterfallCopy();

                // Only the first bid's pricing type is checked, and only when the original
                // waterfall already has entries; the warning is logged and the bids are inserted
                // anyway.
                if (!remoteBids.isEmpty() && remoteBids.get(0).getPricingType().equals("priorityInList") && waterfall.entries().iterator().hasNext()) {
                    Logger.error(TAG, "Got non-empty waterfall and bids with priorityInList instead of a monetary value. Inserting them into the waterfall might cause issues.");
                }

                for (BidAd bid : remoteBids) {
                    waterfallCopy.insert(bid);
                }
                long finishTime = System.currentTimeMillis();
                Logger.debug(TAG, "Auction finished after " + (finishTime - startTime) + "ms");

                callback.onAuctionCompleted(waterfallCopy);
            }
        });
    }

    /**
     * Runs on the background executor and returns at once; the bidders are told the winner from
     * that thread.
     */
    public void runAuction(final WaterfallEntry winner) {
        // remoteRequest is read on the background thread, so a call before either start takes the
        // local path.
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (remoteRequest == null) {
                    runLocalAuction(winner);
                } else {
                    runRemoteAuction(winner);
                }
            }
        });
    }

    private void runLocalAuction(final WaterfallEntry winner) {
        boolean foundFallback = false;

        // Same pass as in startAuction, but each bidder is told the winning entry instead of a
        // waterfall; with no FallbackBidder in the list the auction's own fallback gets the
        // winner.
        for (NamedBidder bidder : bidders) {
            if (bidder instanceof Bidder) {
                ((Bidder) bidder).notifyResult(placementId, winner, auctionId);
            }
            if (bidder instanceof FallbackBidder) {
                foundFallback = true;
            }
        }
        if (!foundFallback) {
            // No fallback bidder among the bidders, so run the auction's own fallback.
            FallbackBidder.forAuction(auctionId).runFallback(placementId, winner);
        }
    }

    private void runRemoteAuction(WaterfallEntry winner) {
        // Reached only when startRemoteAuction has set remoteRequest, so it is not null here.
        remoteRequest.notifyResult(placementId, winner, auctionId);
    }

    /**
     * Builder for Auction.
     */
    public static class Builder {

        /**
         * Passed to the Auction by reference, not copied, and each Auction built from this Builder
         * uses it.
         */
        private List<NamedBidder> bidders = new LinkedList<>();
        /**
         * Empty unless setPlacementId is called; bidders and the fallback then receive an empty
         * placement id.
         */
        private String placementId = "";

        /**
         * Adds a bidder to the Auction.
         *
         * @param bidder Bidder that will compete in the Auction
         * @return The builder
         */
        public Auction.Builder addBidder(@Nullable NamedBidder bidder) {
            // Null bidders are dropped, so callers can pass optional bidders without checking them
            // first.
            if (bidder != null) {
                this.bidders.add(bidder);
            }
            return this;
        }

        public Auction.Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Auction build() {
            // Each call makes a new Auction with a fresh id, all over this same bidders list.
            return new Auction(this.bidders, this.placementId);
        }
    }
}
