package com.facebook.biddingkit.sdk;

/** Static class for holding version information for this SDK build. */
public class SdkVersion {
  /** Version string in the form MAJOR.MINOR.PATCH */
  public static final String VERSION = "3.0.0";
}
