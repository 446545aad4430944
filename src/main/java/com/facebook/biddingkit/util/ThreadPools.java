package com.facebook.biddingkit.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The kit's threads: one pool for its background work (auctions, notifications, setup) and one
 * for the bid requests, so that every bidder of an auction is asked at once.
 */
public class ThreadPools {

    /**
     * A cached pool starts a thread whenever none is idle, so no task waits behind another.
     */
    public static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();

    public static final ExecutorService bidExecutor = Executors.newCachedThreadPool();
}
