/*
 * Maps an HTTP status to a readable message for a bid request that returned no body, with the
 * status appended.
 */
package com.facebook.biddingkit.http.request;

/** Says what an HTTP status means for a bid request that came back without a body. */
public class RequestError {

  private final String errorMessage;

  private RequestError(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public static RequestError fromHttpStatus(int status) {
    String reason;
    if (status == 204) {
      reason = "No bid";
    } else if (status == 400) {
      reason = "Invalid bid request";
    } else if (status == 401 || status == 403) {
      reason = "Bid request not authorized";
    } else if (status == 404) {
      reason = "Bid URL not found";
    } else if (status >= 500) {
      // Covers every status of 500 and above.
      reason = "Bidder server error";
    } else {
      // Every other status lands here; e.g. 302 gives "Empty bid response (HTTP status 302)".
      reason = "Empty bid response";
    }
    return new RequestError(reason + " (HTTP status " + status + ")");
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
