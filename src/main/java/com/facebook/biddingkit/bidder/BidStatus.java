package com.facebook.biddingkit.bidder;

/** Statuses of a bid, each with a numeric code. */
public enum BidStatus {
  WIN(0),

  TIMEOUT(2),

  NO_BID(9),

  OUTBID(102),

  DID_NOT_PARTICIPATE(2003);

  private final int code;

  /**
   * Each status carries a fixed numeric code, exposed only as a decimal string through getCode.
   */
  BidStatus(int code) {
    this.code = code;
  }

  public String getCode() {
    // Returns the code as text, so OUTBID yields "102" and DID_NOT_PARTICIPATE yields "2003".
    return Integer.toString(code);
  }
}
