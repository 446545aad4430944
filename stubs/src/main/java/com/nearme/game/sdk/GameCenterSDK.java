// Stand-in for Oppo's game center SDK, a sign-in service that is not rebuilt here.
package com.nearme.game.sdk;

import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;

/**
 * Answers from the account that {@link #signIn} signed in; with none, login fails.
 */
public class GameCenterSDK {

    private static final GameCenterSDK instance = new GameCenterSDK();

    private volatile String tokenAndSsoid;

    public static GameCenterSDK getInstance() {
        return instance;
    }

    /**
     * Signs an account in, or out with null: {@code tokenAndSsoid} is the reply that
     * doGetTokenAndSsoid gives, JSON text such as {"token":"...","ssoid":"..."}.
     */
    public void signIn(String tokenAndSsoid) {
        this.tokenAndSsoid = tokenAndSsoid;
    }

    public void doLogin(Context context, ApiCallback callback) {
        if (tokenAndSsoid == null) {
            callback.onFailure("no account signed in", -1);
        } else {
            callback.onSuccess("login success");
        }
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        String reply = tokenAndSsoid;
        if (reply == null) {
            callback.onFailure("no account signed in", -1);
        } else {
            callback.onSuccess(reply);
        }
    }
}
