package com.facebook.biddingkit.bid;

/**
 * Ad sizes for Chartboost: width and height in dp, OpenRTB's ad position (1 above the fold, 7
 * full screen), Chartboost's placement type, OpenRTB's instl flag and whether the ad is a video.
 */
public enum AdSize {
  /**
   * Position 1 is for the inline banner; the full-screen kinds use 7 and instl 1.
   */
  BANNER_320_50(320, 50, 1, "banner", 0, false),
  INTERSTITIAL(320, 480, 7, "interstitial", 1, false),
  /**
   * Same size and position as INTERSTITIAL; only the placement type and the video flag differ.
   */
  REWARDED_VIDEO(320, 480, 7, "rewarded", 1, true);

  private final int width;
  private final int height;
  private final int position;
  private final String placementType;
  /**
   * An int, not a boolean, because OpenRTB's instl is 0 or 1.
   */
  private final int interstitial;
  private final boolean video;

  AdSize(int width, int height, int position, String placementType, int interstitial,
      boolean video) {
    this.width = width;
    this.height = height;
    this.position = position;
    this.placementType = placementType;
    this.interstitial = interstitial;
    this.video = video;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getPosition() {
    return position;
  }

  public String getPlacementType() {
    return placementType;
  }

  public int getInterstitial() {
    return interstitial;
  }

  public boolean isVideo() {
    return video;
  }
}
