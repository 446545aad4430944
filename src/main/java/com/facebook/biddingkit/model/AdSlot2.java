package com.facebook.biddingkit.model;

/**
 * Ad slots for AppLovin: OpenRTB's instl flag, the impression object to send ("banner" or
 * "video") with an optional second one, the size in dp for each orientation, and the extension
 * type sent with it ("" for none).
 */
public enum AdSlot2 {
  BANNER(0, "banner", "", 320, 50, 320, 50, ""),
  /**
   * Offers a banner impression with a video alternative. Its landscape size swaps the portrait
   * one: 480x320.
   */
  INTERSTITIAL(1, "banner", "video", 320, 480, 480, 320, ""),
  /**
   * Sends only a video impression, with the "rewarded" extension.
   */
  REWARDED_VIDEO(1, "video", "", 320, 480, 480, 320, "rewarded");

  private final int instl;
  private final String primaryType;
  private final String secondaryType;
  private final int portraitWidth;
  private final int portraitHeight;
  private final int landscapeWidth;
  private final int landscapeHeight;
  private final String extension;

  AdSlot2(int instl, String primaryType, String secondaryType, int portraitWidth,
      int portraitHeight, int landscapeWidth, int landscapeHeight, String extension) {
    this.instl = instl;
    this.primaryType = primaryType;
    this.secondaryType = secondaryType;
    this.portraitWidth = portraitWidth;
    this.portraitHeight = portraitHeight;
    this.landscapeWidth = landscapeWidth;
    this.landscapeHeight = landscapeHeight;
    this.extension = extension;
  }

  public int getInstl() {
    return instl;
  }

  public String getPrimaryType() {
    return primaryType;
  }

  public String getSecondaryType() {
    return secondaryType;
  }

  /**
   * Picks the landscape pair when true; the banner is 320x50 either way.
   */
  public int getWidth(boolean landscape) {
    return landscape ? landscapeWidth : portraitWidth;
  }

  public int getHeight(boolean landscape) {
    return landscape ? landscapeHeight : portraitHeight;
  }

  public String getExtension() {
    return extension;
  }
}
