// Stand-in for Vivo's union SDK, a sign-in service that is not rebuilt here.
package com.vivo.unionsdk.open;

import android.app.Activity;

/**
 * Answers from the account that {@link #signIn} signed in; with none, a login is cancelled.
 */
public class VivoUnionSDK {

    private static VivoAccountCallback accountCallback;
    private static String[] account;

    /**
     * Signs an account in, or out with a null openId.
     */
    public static synchronized void signIn(String userName, String openId, String authToken) {
        account = openId == null ? null : new String[] {userName, openId, authToken};
    }

    public static synchronized void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        VivoAccountCallback callback;
        String[] signedIn;
        synchronized (VivoUnionSDK.class) {
            callback = accountCallback;
            signedIn = account;
        }
        if (callback == null) {
            return;
        }
        if (signedIn == null) {
            callback.onVivoAccountLoginCancel();
        } else {
            callback.onVivoAccountLogin(signedIn[0], signedIn[1], signedIn[2]);
        }
    }
}
