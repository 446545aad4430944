/*
 * Names an experiment; ABAuction uses the name to find its auction.
 */
package com.facebook.biddingkit.auction2;

public interface Experiment {

  String getName();

}
