package com.facebook.biddingkit.http.response;

/** The status and body of an HTTP answer. */
public class BidResponse {

  private final int statusCode;
  private final String body;

  /**
   * BidClient always passes non-null text, "" when no body came.
   */
  public BidResponse(int statusCode, String body) {
    this.statusCode = statusCode;
    this.body = body;
  }

  public int getStatusCode() {
    return statusCode;
  }

  /** The body as text; empty when the server sent none. */
  public String getBody() {
    return body;
  }
}
