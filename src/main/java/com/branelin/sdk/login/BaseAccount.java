package com.branelin.sdk.login;

import org.json.JSONObject;

/**
 * A signed-in channel account, with what the game's server needs to check it.
 */
public abstract class BaseAccount {

    /**
     * The channels an account can come from; each subclass returns one from getAccountType.
     */
    public enum AccountType {
        OPPO_NET,
        VIVO_NET
    }

    public abstract AccountType getAccountType();

    public abstract String getUserId();

    public abstract Object getAuthData();

    public abstract String getAuthType();

    public abstract String getExtraInfo();

    /**
     * What the game's server checks the account with; null without a token.
     */
    public abstract JSONObject getAuthJson();
}
