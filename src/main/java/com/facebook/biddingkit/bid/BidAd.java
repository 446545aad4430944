package com.facebook.biddingkit.bid;

/**
 * A bid from a bidder. Prices are CPM in cents; the fields that only some bidders give are empty
 * by default.
 */
public interface BidAd {

  double getPrice();

  String getBidderName();

  String getCurrency();

  /**
   * The defaults return "" rather than null.
   */
  default String getBidId() {
    return "";
  }

  default String getAdMarkup() {
    return "";
  }

  default String getResponseBody() {
    return "";
  }

  default String getBidData() {
    return "";
  }
}
