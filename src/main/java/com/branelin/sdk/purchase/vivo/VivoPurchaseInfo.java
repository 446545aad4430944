package com.branelin.sdk.purchase.vivo;

/**
 * What the Vivo purchases need of the signed-in account.
 */
public class VivoPurchaseInfo {

    /**
     * The openId of the last Vivo login.
     */
    public static String openId;
}
