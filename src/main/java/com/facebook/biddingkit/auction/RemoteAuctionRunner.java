/*
 * Fetches bids for a remote auction by running the request's send on the bid executor and waiting
 * for it up to the configured timeout. Failures and timeouts are recorded under the request's name
 * and give an empty list; a response gives its bids, each recorded as a success. It extends
 * AuctionRunner to reuse the protected record helpers.
 */
package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.remote.RemoteBid;
import com.facebook.biddingkit.remote.RemoteRequest;
import com.facebook.biddingkit.remote.RemoteResponse;
import com.facebook.biddingkit.logging.ErrorReporter;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.util.ThreadPools;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class RemoteAuctionRunner extends AuctionRunner {

	private static final String TAG = "RemoteAuctionRunner";

	static protected List<RemoteBid> requestRemoteBids(final String auctionId, final RemoteRequest remoteRequest, AuctionConfig auctionConfig) {

		Future<RemoteResponse> future = ThreadPools.bidExecutor.submit(new Callable<RemoteResponse>() {
			public RemoteResponse fetch() {
				return remoteRequest.send(auctionId);
			}

			@Override
			public RemoteResponse call() throws Exception {
				return fetch();
			}
		});

		RemoteResponse remoteResponse = null;

		ErrorReporter errorReporter = new ErrorReporter();

		try {
			// Example: with a 1000 ms timeout, a server answering in 1500 ms is cancelled and the
			// auction gets no bids.
			remoteResponse = future.get(auctionConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
		}
		catch (ExecutionException | InterruptedException e) {
			Logger.error(TAG, "An exception occurred when requesting remote bids for auction " + auctionId, e);
			recordException(errorReporter, auctionId, remoteRequest.getName(), e);
		}
		catch (TimeoutException e) {
			future.cancel(true);
			recordTimeout(errorReporter, auctionId, remoteRequest.getName());

			Logger.debug(TAG, "Auction ID: " + auctionId
					+ " timed out after " + auctionConfig.getTimeoutMs() + "ms");
		}

		// A null response, whether from a failure path or from send itself, reports once and
		// returns a new empty list, never null.
		if (remoteResponse == null) {
			errorReporter.report();
			return new LinkedList<>();
		}
		else {
			for (BidAd bid : remoteResponse.bids()) {
				// Each bid is recorded under its own bidder name, but all share the response's
				// single timeMs as their latency.
				recordSuccess(errorReporter, auctionId, bid.getBidderName(), bid.getPrice(), remoteResponse.timeMs());
			}
			errorReporter.report();
			return remoteResponse.bids();
		}
	}
}
