/*
 * Runs the OPPO game-center login as a task and reports the outcome through a LoginCallback. login
 * and silentLogin both go through startLogin, which hands an OppoNetLoginStartInfo to
 * BaseTask.runTask. OppoNetLoginTask checks the context, logs an event and calls doLogin; on its
 * success it calls doGetTokenAndSsoid, then URL-encodes the token and wraps it with the ssoid in
 * an OppoNetAccount. Each failing step reports its own error code: 4 for a bad context, 10037 for
 * a doLogin failure or a thrown exception, 10038 for the token request and 10039 for unreadable
 * token JSON. A single shared manager comes from getInstance.
 */
package com.branelin.sdk.login.oppoNet;

import android.app.Activity;
import android.content.Context;

import com.base.util.LogUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginManager;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.SingleTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoNetLoginManager extends BaseLoginManager<OppoNetAccount> {

    LoginCallback<OppoNetAccount> loginCallback = null;


    @Override
    public void login(final Activity context, final LoginCallback<OppoNetAccount> callback) {

        // Interactive and silent login run the same task. The flag only travels in the start info
        // and is recorded in the logged event.
        startLogin(context, false, callback);
    }

    @Override
    public void logout(Activity context, LogoutCallback callback) {

    }

    @Override
    public void silentLogin(final Activity context, final LoginCallback<OppoNetAccount> callback) {
        startLogin(context, true, callback);
    }

    /**
     * Turns the task result into one callback call. Success passes the account. A canceled failure
     * calls onCancel, and any other failure passes its error. With a null callback the result is
     * dropped.
     */
    private void startLogin(final Activity context, boolean isSilently, final LoginCallback<OppoNetAccount> callback) {
        BaseTask.runTask(OppoNetLoginTask.class, new OppoNetLoginStartInfo(context, isSilently), new BaseTask.TaskListener<OppoNetLoginResult>() {
            @Override
            public void onTaskFinished(com.branelin.sdk.task.TaskResult<OppoNetLoginResult> result) {
                if (callback == null) {
                    return;
                }
                if (result.isSuccess()) {
                    OppoNetLoginResult loginResult = result.getData();

                    callback.onSuccess(loginResult.getAccount());
                } else {
                    if (result.getFailure().isCanceled()) {
                        callback.onCancel();
                    } else {
                        callback.onFailure(result.getFailure().getError());
                    }
                }
            }
        });
    }


    /**
     * Task output carrying the OppoNetAccount built from the token and ssoid. Only the account is
     * filled in by the task.
     */
    private static class OppoNetLoginResult {
        OppoNetAccount account;
        boolean silent = false;

        public OppoNetAccount getAccount() {
            return account;
        }

        public OppoNetLoginResult setAccount(OppoNetAccount account) {
            this.account = account;
            return this;
        }

        public boolean isSilent() {
            return silent;
        }

        public OppoNetLoginResult setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }
    }


    /**
     * Task input: the context to log in from plus the silent flag. The one-argument constructor
     * defaults to an interactive login.
     */
    static class OppoNetLoginStartInfo extends com.branelin.sdk.task.TaskStartInfo {
        boolean silent = false;

        public OppoNetLoginStartInfo(Context context, boolean silent) {
            super(context);
            this.silent = silent;
        }

        public OppoNetLoginStartInfo(Context context) {
            this(context, false);
        }


        public boolean isSilent() {
            return silent;
        }
    }

    /**
     * getSingleTag returns this base class rather than the runtime class. Every subclass therefore
     * reports the same single-task tag.
     */
    public static abstract class OppoNetAccountBaseTask<StartInfo extends com.branelin.sdk.task.TaskStartInfo, FinishMessage> extends SingleTask<StartInfo, FinishMessage> {

        @Override
        protected Class<? extends SingleTask> getSingleTag() {
            return OppoNetAccountBaseTask.class;
        }

    }


    public static class OppoNetLoginTask extends OppoNetAccountBaseTask<OppoNetLoginStartInfo, OppoNetLoginResult> {

        @Override
        public String getTaskName() {
            return "OppoNetLoginTask";
        }

        @Override
        protected void onStart(OppoNetLoginStartInfo startInfo, BaseTask<OppoNetLoginStartInfo, OppoNetLoginResult>.TaskCallback resultCallback) {

            // The context must be a non-null Activity. Otherwise the task fails with code 4 and
            // the game-center SDK is never called.
            if (startInfo.getContext() == null) {
                resultCallback.onFailure(BranelinSDKError.newBuilder(4).setMessage("contextEmpty").setDomain("SDKErrorDomainSDKClient").build());
                return;
            }

            if (!(startInfo.getContext() instanceof Activity)) {
                resultCallback.onFailure(BranelinSDKError.newBuilder(4).setMessage("contextNotActivity:" + startInfo.getContext().getClass().getName()).setDomain("SDKErrorDomainSDKClient").build());
                return;
            }

            // The double-brace HashMap is an anonymous subclass filled at construction. It records
            // whether this login is silent, under the sdk/opponetlogin module.
            BranelinSDKEvents.logSDKInfo("SDK_OppoNetLogin", new HashMap() {
                {
                    put("isSilently", startInfo.isSilent());
                }
            }, new BranelinSDKModuleInfo("sdk", "opponetlogin"));
            try {


                // Token retrieval is nested in doLogin's success callback, so it runs only after
                // the login itself has succeeded.
                GameCenterSDK.getInstance().doLogin(startInfo.getContext(), new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        //获取Token和ssoid
                        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {

                            @Override
                            public void onSuccess(String resultMsg) {
                                try {

                                    JSONObject jsonObject = new JSONObject(resultMsg);
                                    // The token is URL-encoded before it is stored; for example a
                                    // '+' in it becomes '%2B'. If encoding throws, the raw token
                                    // is kept and the login still completes.
                                    String token = jsonObject.getString("token");//对token进行URL编码
                                    try {
                                        token = URLEncoder.encode(token, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        LogUtil.e("编码错误");
                                        e.printStackTrace();
                                    }
                                    // getString throws if the ssoid key is missing, which sends
                                    // the flow to the 10039 branch below.
                                    String ssoid = jsonObject.getString("ssoid");


                                    OppoNetLoginResult loginResult = new OppoNetLoginResult();
                                    loginResult.setAccount(new OppoNetAccount(token, ssoid));
                                    resultCallback.onSuccess(loginResult);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed JSON or a missing token or ssoid key ends here
                                    // with code 10039, using the raw response text as the message.
                                    resultCallback.onFailure(BranelinSDKError.newBuilder(10039).setMessage(resultMsg).setDomain("SDKErrorDomainSDKClient").build());
                                }


                            }

                            @Override
                            public void onFailure(String resultMsg, int resultCode) {
                                // The token request failed after a successful login. This is
                                // reported as code 10038; the SDK's resultCode is not passed on.
                                resultCallback.onFailure(BranelinSDKError.newBuilder(10038).setMessage(resultMsg).setDomain("SDKErrorDomainSDKClient").build());
                            }
                        });

                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        // A doLogin failure reports code 10037 with the SDK's message, and its
                        // resultCode is dropped.
                        resultCallback.onFailure(BranelinSDKError.newBuilder(10037).setMessage(resultMsg).setDomain("SDKErrorDomainSDKClient").build());
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown synchronously while starting the SDK call shares code 10037
                // with a doLogin failure.
                resultCallback.onFailure(BranelinSDKError.newBuilder(10037).setMessage(e.getMessage()).setDomain("SDKErrorDomainSDKClient").build());
            }


        }
    }

    /**
     * 声明一个静态对象
     */
    private static class OppoNetSingletonHolder {
        /**
         * The holder class is initialized only on the first getInstance call. The manager is
         * therefore created lazily and once, and JVM class initialization makes that creation
         * thread-safe.
         */
        static OppoNetLoginManager instance = new OppoNetLoginManager();
    }

    /**
     * 获取单例
     */
    public static OppoNetLoginManager getInstance() {
        return OppoNetSingletonHolder.instance;
    }


}
