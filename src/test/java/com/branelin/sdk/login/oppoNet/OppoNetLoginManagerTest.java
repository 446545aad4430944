/*
 * Robolectric tests of OppoNetLoginManager against a GameCenterSDK whose signed-in answer each
 * test sets through signIn, either as a JSON string with token and ssoid or as null. Each test
 * passes an Answer to login or silentLogin on the shared singleton and then reads what that Answer
 * kept. Nothing waits between the call and the assertions, so the manager is expected to answer
 * before the call returns.
 */
package com.branelin.sdk.login.oppoNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginManager;
import com.nearme.game.sdk.GameCenterSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OppoNetLoginManagerTest {

    private Activity activity;

    /** Keeps what a login answered. */
    static class Answer implements BaseLoginManager.LoginCallback<OppoNetAccount> {
        OppoNetAccount account;
        BranelinSDKError error;
        /**
         * Counts every callback, so a test can check that a login answered exactly once and not
         * through two paths.
         */
        int answers;

        @Override
        public void onSuccess(OppoNetAccount account) {
            this.account = account;
            answers++;
        }

        @Override
        public void onCancel() {
            answers++;
        }

        @Override
        public void onFailure(BranelinSDKError error) {
            this.error = error;
            answers++;
        }
    }

    @Before
    public void setUp() {
        // A real Activity that Robolectric takes through its lifecycle, because login needs an
        // Activity; one test passes null instead, to reach the missing-context failure.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loginAndSilentLoginGiveTheAccountOfTheSignedInPlayer() throws Exception {
        // The token holds a space and a plus so the test can see how the manager encodes it:
        // form-URL encoding turns "a b+c" into "a+b%2Bc", the value the assertions expect.
        GameCenterSDK.getInstance().signIn("{\"token\":\"a b+c\",\"ssoid\":\"42\"}");

        Answer login = new Answer();
        OppoNetLoginManager.getInstance().login(activity, login);
        Answer silent = new Answer();
        OppoNetLoginManager.getInstance().silentLogin(activity, silent);

        // Both paths must give the same account, and the encoded token must appear both in
        // getToken and in the auth JSON.
        for (Answer answer : new Answer[] {login, silent}) {
            assertEquals(1, answer.answers);
            assertEquals("42", answer.account.getUserId());
            assertEquals("a+b%2Bc", answer.account.getToken());
            JSONObject auth = answer.account.getAuthJson();
            assertEquals("a+b%2Bc", auth.getString("token"));
            assertEquals("42", auth.getString("ssoid"));
        }
    }

    @Test
    public void failuresCarryTheirCodes() {
        // With no sign-in answer, login is expected to fail with code 10037.
        GameCenterSDK.getInstance().signIn(null);
        Answer nobody = new Answer();
        OppoNetLoginManager.getInstance().login(activity, nobody);
        assertEquals(10037, nobody.error.getCode());

        // A token without ssoid fails with 10039, the raw JSON as its message and no account.
        GameCenterSDK.getInstance().signIn("{\"token\":\"t\"}");
        Answer noSsoid = new Answer();
        OppoNetLoginManager.getInstance().login(activity, noSsoid);
        assertEquals(10039, noSsoid.error.getCode());
        assertEquals("{\"token\":\"t\"}", noSsoid.error.getMessage());
        assertNull(noSsoid.account);

        Answer noActivity = new Answer();
        // The sign-in answer from the step before would give 10039, so the expected code 4 shows
        // that the Activity is checked before it.
        OppoNetLoginManager.getInstance().login(null, noActivity);
        assertEquals(4, noActivity.error.getCode());
        assertEquals("contextEmpty", noActivity.error.getMessage());
    }
}
