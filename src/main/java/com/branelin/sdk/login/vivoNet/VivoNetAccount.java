/*
 * Holds the authToken and openId from a vivo account login, with openId serving as the user id and
 * the token as the auth data. appId is a static value shared by every instance and starts as an
 * empty string until setAppId is called. getAuthJson sends appId next to the token, and returns
 * null when the token is null or empty.
 */
package com.branelin.sdk.login.vivoNet;

import com.branelin.sdk.login.BaseAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoNetAccount extends BaseAccount {

    @Override
    public Object getAuthData() {
        return getAuthToken();
    }

    /**
     * Affects all instances at once, because getAuthJson reads the static appId at call time
     * rather than when the account is built.
     */
    public static void setAppId(String appId) {
        VivoNetAccount.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public VivoNetAccount(String authToken, String openId) {
        this.authToken = authToken;
        this.openId = openId;
    }

    @Override
    public AccountType getAccountType() {
        return AccountType.VIVO_NET;
    }

    String authToken;
    String openId;
    static String appId = "";

    @Override
    public String getUserId() {
        return openId;
    }

    public String getAuthToken() {
        return authToken;
    }

    @Override
    public String getAuthType() {
        return "VIVO_NET_AUTH";
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public JSONObject getAuthJson() {
        // Without a token no JSON is built and null is returned. A JSONException from put is only
        // printed, and the partly filled object is returned.
        if (authToken != null && authToken.length() > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("authtoken", authToken);
                json.put("appId", appId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }


        return null;
    }
}
