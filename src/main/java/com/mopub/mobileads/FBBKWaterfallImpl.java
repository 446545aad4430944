package com.mopub.mobileads;

import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Keeps waterfall entries in a TreeSet ordered by each entry's natural order, which
 * FBBKWaterfallEntryImpl defines as highest CPM first.
 */
public class FBBKWaterfallImpl implements Waterfall {
    /**
     * Natural ordering means every inserted entry must be Comparable to the others, or TreeSet.add
     * throws ClassCastException.
     */
    SortedSet<WaterfallEntry> sortedEntries = new TreeSet<>();

    @Override
    public Waterfall createWaterfallCopy() {
        Waterfall entriesCopy = new FBBKWaterfallImpl();
        for (WaterfallEntry entry : this.sortedEntries) {
            entriesCopy.insert(entry);
        }

        return entriesCopy;
    }

    @Override
    public void insert(WaterfallEntry entry) {
        sortedEntries.add(entry);
    }

    @Override
    public void insert(BidAd bid) {
        WaterfallEntry entry = new FBBKWaterfallEntryImpl(bid, bid.getPrice(), bid.getBidderName());
        sortedEntries.add(entry);
    }

    @Override
    public Iterable<WaterfallEntry> entries() {
        return sortedEntries;
    }

    public WaterfallEntry getFirst() {
        // Returns the highest-CPM entry and throws NoSuchElementException when the set is empty.
        return sortedEntries.first();
    }

    public int size() {
        return sortedEntries.size();
    }
}
