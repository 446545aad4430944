package com.facebook.biddingkit.bid;

/** OpenRTB's auction type ("at"): 1 for first price, 2 for second price. */
public enum AuctionType {
  FIRST_PRICE(1),
  SECOND_PRICE(2);

  private final int value;

  AuctionType(int value) {
    this.value = value;
  }

  /**
   * The number sent as OpenRTB's "at" field.
   */
  public int getValue() {
    return value;
  }
}
