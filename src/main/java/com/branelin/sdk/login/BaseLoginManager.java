package com.branelin.sdk.login;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;

/**
 * Signs a player in to a channel's account.
 *
 * @param <T> the channel's account
 */
public abstract class BaseLoginManager<T extends BaseAccount> {

    public abstract void login(Activity context, LoginCallback<T> callback);

    public abstract void logout(Activity context, LogoutCallback callback);

    /**
     * Signs in without asking the player where the channel allows it.
     */
    public abstract void silentLogin(Activity context, LoginCallback<T> callback);

    /**
     * T is the channel's account type, the same T as the manager's.
     */
    public interface LoginCallback<T> {
        void onSuccess(T account);

        void onCancel();

        void onFailure(BranelinSDKError error);
    }

    /**
     * Has no methods, so no logout result can be delivered through it.
     */
    public interface LogoutCallback {
    }
}
