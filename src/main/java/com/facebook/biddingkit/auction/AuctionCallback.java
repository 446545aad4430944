package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.waterfall.Waterfall;

/**
 * Callback for getting the results of an auction
 */
public interface AuctionCallback {

    /**
     * Receive the results of an auction.
     *
     * @param waterfall Copy of the waterfall with the received bids inserted.
     */
    public void onAuctionCompleted(Waterfall waterfall);

}
