package com.facebook.biddingkit.bid;

/**
 * Ad formats: the OpenRTB impression object that carries them ("banner" or "video"), whether they
 * are interstitial (instl), rewarded and skippable.
 */
public enum AdFormat {
  /**
   * Banner is the only non-interstitial format; both video formats set instl to 1.
   */
  BANNER("banner", 0, false, false),
  INTERSTITIAL("video", 1, false, true),
  /**
   * Rewarded video is not skippable, unlike the interstitial.
   */
  REWARDED_VIDEO("video", 1, true, false);

  private final String key;
  private final int instl;
  private final boolean rewarded;
  private final boolean skippable;

  AdFormat(String key, int instl, boolean rewarded, boolean skippable) {
    this.key = key;
    this.instl = instl;
    this.rewarded = rewarded;
    this.skippable = skippable;
  }

  public String getKey() {
    return key;
  }

  public int getInstl() {
    return instl;
  }

  public boolean isRewarded() {
    return rewarded;
  }

  public boolean isSkippable() {
    return skippable;
  }
}
