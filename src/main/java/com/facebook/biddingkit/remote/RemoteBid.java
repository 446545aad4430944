package com.facebook.biddingkit.remote;

import com.facebook.biddingkit.bid.BidAd;

/** A bid that the bidding server returned; prices are USD CPM in cents. */
public class RemoteBid implements BidAd {

  private final String bidderName;
  private final double price;
  private final String pricingType;
  private final String adMarkup;

  /**
   * Made only in this package, from the bids the server returned.
   */
  RemoteBid(String bidderName, double price, String pricingType, String adMarkup) {
    this.bidderName = bidderName;
    this.price = price;
    this.pricingType = pricingType;
    // RemoteRequest passes "" for a missing adm, so this is not null when it makes the bid.
    this.adMarkup = adMarkup;
  }

  @Override
  public double getPrice() {
    return price;
  }

  @Override
  public String getBidderName() {
    return bidderName;
  }

  @Override
  public String getCurrency() {
    // Always USD, whatever the server said.
    return "USD";
  }

  @Override
  public String getAdMarkup() {
    return adMarkup;
  }

  /** How the price is meant, such as "priorityInList" for a rank instead of a monetary value. */
  public String getPricingType() {
    return pricingType;
  }
}
