/*
 * Robolectric test of VivoNetLoginManager against a VivoUnionSDK whose signed-in player the test
 * sets with signIn. A login with a player is expected to give an account whose auth JSON carries
 * the auth token and the app id set on VivoNetAccount, and to store the open id in
 * VivoPurchaseInfo. A sign-in of all nulls is expected to reach onCancel only.
 */
package com.branelin.sdk.login.vivoNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginManager;
import com.branelin.sdk.purchase.vivo.VivoPurchaseInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VivoNetLoginManagerTest {

    /** Keeps what a login answered. */
    static class Answer implements BaseLoginManager.LoginCallback<VivoNetAccount> {
        VivoNetAccount account;
        /**
         * Each callback is kept apart, so the cancel case can show that neither onSuccess nor
         * onFailure ran.
         */
        boolean canceled;
        BranelinSDKError error;

        @Override
        public void onSuccess(VivoNetAccount account) {
            this.account = account;
        }

        @Override
        public void onCancel() {
            canceled = true;
        }

        @Override
        public void onFailure(BranelinSDKError error) {
            this.error = error;
        }
    }

    @Test
    public void loginGivesTheAccountAndACancelReachesOnCancel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the login, since the test expects this app id inside the auth JSON.
        VivoNetAccount.setAppId("app-9");
        VivoUnionSDK.signIn("player", "open-1", "auth-1");

        Answer login = new Answer();
        VivoNetLoginManager.getInstance().login(activity, login);

        assertEquals("open-1", login.account.getUserId());
        JSONObject auth = login.account.getAuthJson();
        assertEquals("auth-1", auth.getString("authtoken"));
        assertEquals("app-9", auth.getString("appId"));
        assertEquals("open-1", VivoPurchaseInfo.openId);

        // All-null sign-in values: login must take onCancel and leave the account and the error
        // null.
        VivoUnionSDK.signIn(null, null, null);
        Answer cancel = new Answer();
        VivoNetLoginManager.getInstance().login(activity, cancel);
        assertTrue(cancel.canceled);
        assertNull(cancel.account);
        assertNull(cancel.error);
    }
}
