/*
 * Collects bids for a local auction: collectBids shuffles the bidders, submitBids hands each
 * bidder's getBid to the bid executor and waits on a latch for up to the configured timeout, and
 * gatherResults then reads every future, keeping the non-null bids. Each bidder's outcome (success
 * with price and latency, timeout, no bid or exception) goes into one ErrorReporter, reported once
 * per auction. The record helpers are protected so RemoteAuctionRunner can report remote results
 * the same way.
 */
package com.facebook.biddingkit.auction;

import android.annotation.SuppressLint;
import android.util.Pair;

import androidx.annotation.WorkerThread;

import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.NamedBidder;
import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.logging.ErrorReporter;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.util.ThreadPools;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This class collects the bids from the bidders of an auction.
 */
class AuctionRunner {

    private static final String TAG = "AuctionRunner";

    /**
     * Collects all the bids from the bidders with a timeout
     * and returns the received bids.
     */
    protected static List<BidAd> collectBids(final String auctionId, List<NamedBidder> bidders, AuctionConfig auctionConfig) {

        // Randomize the series so that we don't always run the same bidder first
        Collections.shuffle(bidders);

        // Submit all the bids to the bidders
        final HashMap<NamedBidder, Future<Pair<BidAd, Long>>> results =
                submitBids(bidders, auctionId, auctionConfig);

        // Gather all the bids
        return gatherResults(results, auctionId);
    }

    /**
     * Submit bids to the bidders for processing
     */
    private static HashMap<NamedBidder, Future<Pair<BidAd, Long>>> submitBids(List<NamedBidder> bidders,
                                                                              final String auctionId,
                                                                              AuctionConfig auctionConfig) {

        // Keyed by bidder so gatherResults can name each outcome; HashMap iteration means outcomes
        // are visited in no set order, whatever the shuffle.
        HashMap<NamedBidder, Future<Pair<BidAd, Long>>> futures = new HashMap<>();

        final int totalNumberOfBidders = bidders.size();
        // One count per bidder; the await below returns as soon as the count reaches zero, so a
        // fast auction does not wait the full timeout.
        final CountDownLatch latch = new CountDownLatch(totalNumberOfBidders);

        for (final NamedBidder bidder : bidders) {
            // Bidders run in parallel on the bid executor; latency is measured inside the task, so
            // time spent queued before it starts is not counted.
            Future<Pair<BidAd, Long>> future = ThreadPools.bidExecutor.submit(
                    new Callable<Pair<BidAd, Long>>() {
                        public Pair<BidAd, Long> bid() {
                            long startTimeMillis = System.currentTimeMillis();
                            if (bidder instanceof Bidder) {
                                Bidder myBidder = (Bidder) bidder;
                                try {
                                    BidAd bid = myBidder.getBid(auctionId);
                                    long latencyMillis = System.currentTimeMillis() - startTimeMillis;
                                    return new Pair<>(bid, latencyMillis);
                                } finally {
                                    // Counted down whether getBid returns or throws.
                                    latch.countDown();
                                }
                            }
                            return null;
                        }

                        @Override
                        public Pair<BidAd, Long> call() throws Exception {
                            return bid();
                        }
                    }
            );
            futures.put(bidder, future);
        }

        try {
            // The result of await is ignored: after the timeout the futures are returned anyway
            // and gatherResults separates finished from unfinished ones.
            latch.await(auctionConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.debug(TAG, "Auction ID: " + auctionId
                    + " timed out after " + auctionConfig.getTimeoutMs() + "ms");
        }

        return futures;
    }

    /**
     * Gather the results and report the status of each bidder
     *
     * @return The bids that were received
     */
    @SuppressLint("CatchGeneralException")
    @WorkerThread
    private static List<BidAd> gatherResults(HashMap<NamedBidder,
            Future<Pair<BidAd, Long>>> futures, final String auctionId) {

        List<BidAd> bidList = new LinkedList<>();

        ErrorReporter errorReporter = new ErrorReporter();

        for (Map.Entry<NamedBidder, Future<Pair<BidAd, Long>>> entry : futures.entrySet()) {

            NamedBidder bidder = entry.getKey();
            Future<Pair<BidAd, Long>> future = entry.getValue();

            try {
                // The latch has already waited, so only a 10 ms grace is allowed here; a future
                // still running then is recorded as a timeout and cancelled with interruption.
                // Example: with a 1000 ms timeout, a bidder needing 1500 ms is cancelled and its
                // bid dropped.
                BidAd bidAd = future.get(10, TimeUnit.MILLISECONDS).first;
                if (bidAd != null) {
                    bidList.add(bidAd);
                    // The untimed get returns at once, because the timed get above already
                    // succeeded.
                    recordSuccess(errorReporter, auctionId, bidder.getName(), bidAd.getPrice(), future.get().second);
                } else {
                    recordError(errorReporter, auctionId, bidder.getName(), "No bid");
                }
            } catch (TimeoutException e) {
                recordTimeout(errorReporter, auctionId, bidder.getName());
                future.cancel(true);
            } catch (Exception e) {
                recordException(errorReporter, auctionId, bidder.getName(), e);
            }
        }

        // One report covers every bidder in this auction.
        errorReporter.report();

        return bidList;
    }

    /**
     * Stores price then latency under the bidder's name, followed by the success status.
     */
    protected static void recordSuccess(ErrorReporter reporter, final String auctionId, String name, double cpm, long latency) {
        reporter.putDouble(name, cpm);
        reporter.putLong(name, latency);
        recordEvent(reporter, auctionId, name, "success");
        Logger.debug(TAG, name + " succeeded to get a bid. CPM cents: " + cpm);
    }

    protected static void recordTimeout(ErrorReporter reporter, final String auctionId, String name) {
        recordEvent(reporter, auctionId, name, "timeout");
        Logger.debug(TAG, name + " timed out while getting a bid.");
    }

    protected static void recordError(ErrorReporter reporter, final String auctionId, String name, String error) {
        reporter.putString(name, error);
        recordEvent(reporter, auctionId, name, "error");
        Logger.debug(TAG, name +" failed to get bid.");
    }

    protected static void recordException(ErrorReporter reporter, final String auctionId, String name, Exception exception) {
        // getMessage() may be null, and it is stored as is.
        reporter.putString(name, exception.getMessage());
        recordEvent(reporter, auctionId, name, "error");
        Logger.error(TAG, name +" failed to get bid. Got exception", exception);
    }

    /**
     * Every record helper ends here, so the auction id is set on each event; within one gather
     * pass the callers pass the same id.
     */
    protected static void recordEvent(ErrorReporter reporter, final String auctionId, String name, String status) {
        reporter.setAuctionId(auctionId);
        reporter.putStatus(name, status);
    }
}
