package com.mopub.mobileads;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

/**
 * Holds one bidding-kit waterfall entry, made up of an optional bid, its CPM and the bidder name,
 * and orders entries by CPM.
 */
public class FBBKWaterfallEntryImpl implements WaterfallEntry, Comparable<FBBKWaterfallEntryImpl> {
    @Nullable
    private BidAd mBid;
    private double mCpm;
    private String mBidderName;

    public FBBKWaterfallEntryImpl(@Nullable BidAd bid, double cpm, String bidderName) {
        mBid = bid;
        mCpm = cpm;
        mBidderName = bidderName;
    }

    @Override
    @Nullable
   public BidAd getBid() {
        return mBid;
    }

    @Override
    public double getCPMCents() {
        return mCpm;
    }

    @Override
    public String getEntryName() {
        return mBidderName;
    }

    @Override
    public int compareTo(FBBKWaterfallEntryImpl other) {
        // Higher CPM sorts first: with this at 50 and other at 80 the result is 1, so this
        // follows. It never returns 0, so equal CPMs give -1 both ways and a TreeSet keeps both
        // entries.
        return other.getCPMCents() > this.getCPMCents() ? 1 : -1;
    }

    @Override
    public String toString() {
        return "FBBKWaterfallEntryImpl{" +
                "mBid=" + mBid +
                ", mCpm=" + mCpm +
                ", mBidderName='" + mBidderName + '\'' +
                '}';
    }
}
