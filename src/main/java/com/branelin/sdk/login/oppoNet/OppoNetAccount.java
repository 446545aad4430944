/*
 * Holds the token and ssoid from an OPPO game-center login and exposes them through the
 * BaseAccount contract. The ssoid serves as the user id and the token as the auth data.
 * getAuthJson packs both into one JSON object, but only when a token is present.
 */
package com.branelin.sdk.login.oppoNet;

import com.base.util.LogUtil;
import com.branelin.sdk.login.BaseAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoNetAccount extends BaseAccount {

    String token;
    String ssoId;

    @Override
    public Object getAuthData() {
        return getToken();
    }

    public OppoNetAccount(String token, String ssoId) {
        this.token = token;
        this.ssoId = ssoId;
    }

    @Override
    public AccountType getAccountType() {
        return AccountType.OPPO_NET;
    }

    @Override
    public String getUserId() {
        return ssoId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String getAuthType() {
        return "OPPO_NET_AUTH";
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public JSONObject getAuthJson() {
        // A null or empty token yields null instead of a JSON object, so callers must handle a
        // missing auth payload. A JSONException from put is only printed, and the partly filled
        // object is still returned.
        if (token != null && token.length() > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("token", token);
                json.put("ssoid", ssoId);
                LogUtil.e("oppo：" + ssoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }


        return null;
    }
}
