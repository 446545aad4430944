/*
 * Runs the vivo account login as a task and reports to a LoginCallback. login and silentLogin both
 * pass through startLogin to VivoNetLoginTask. That task checks the context, logs an event,
 * registers an account callback and then calls VivoUnionSDK.login. A completed login becomes a
 * VivoNetAccount and also stores the openId in VivoPurchaseInfo. A user cancel arrives as a
 * successful task result with canceled set.
 */
package com.branelin.sdk.login.vivoNet;

import android.app.Activity;
import android.content.Context;

import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginManager;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.SingleTask;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;

public class VivoNetLoginManager extends BaseLoginManager<VivoNetAccount> {

    LoginCallback<VivoNetAccount> loginCallback = null;


    @Override
    public void login(final Activity context, final LoginCallback<VivoNetAccount> callback) {

        // Interactive and silent login run the same task. The flag is only carried into the start
        // info and logged.
        startLogin(context, false, callback);
    }

    @Override
    public void logout(Activity context, LogoutCallback callback) {

    }

    @Override
    public void silentLogin(final Activity context, final LoginCallback<VivoNetAccount> callback) {
        startLogin(context, true, callback);
    }

    /**
     * Maps the task result onto one callback call. A success with canceled set calls onCancel, and
     * any other success calls onSuccess. A failure calls onCancel or onFailure, depending on
     * isCanceled. With a null callback the result is dropped.
     */
    private void startLogin(final Activity context, boolean isSilently, final LoginCallback<VivoNetAccount> callback) {
        BaseTask.runTask(VivoNetLoginTask.class, new VivoNetLoginStartInfo(context, isSilently), new BaseTask.TaskListener<VivoNetLoginResult>() {
            @Override
            public void onTaskFinished(com.branelin.sdk.task.TaskResult<VivoNetLoginResult> result) {
                if (callback == null) {
                    return;
                }
                if (result.isSuccess()) {
                    VivoNetLoginResult loginResult = result.getData();

                    // A cancelled Vivo login comes back as a canceled result without an account.
                    if (loginResult.isCanceled()) {
                        callback.onCancel();
                    } else {
                        callback.onSuccess(loginResult.getAccount());
                    }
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
     * Task output; canceled is set true only when the user cancels.
     */
    private static class VivoNetLoginResult {
        VivoNetAccount account;
        boolean canceled = false;

        public VivoNetAccount getAccount() {
            return account;
        }

        public VivoNetLoginResult setAccount(VivoNetAccount account) {
            this.account = account;
            return this;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public VivoNetLoginResult setCanceled(boolean canceled) {
            this.canceled = canceled;
            return this;
        }
    }


    /**
     * Task input: the context to log in from plus the silent flag. The one-argument constructor
     * defaults to an interactive login.
     */
    static class VivoNetLoginStartInfo extends com.branelin.sdk.task.TaskStartInfo {
        boolean silent = false;

        public VivoNetLoginStartInfo(Context context, boolean silent) {
            super(context);
            this.silent = silent;
        }

        public VivoNetLoginStartInfo(Context context) {
            this(context, false);
        }


        public boolean isSilent() {
            return silent;
        }
    }

    /**
     * getSingleTag returns this base class, so every vivo account task subclass reports the same
     * single-task tag.
     */
    public static abstract class VivoNetAccountBaseTask<StartInfo extends com.branelin.sdk.task.TaskStartInfo, FinishMessage> extends SingleTask<StartInfo, FinishMessage> {

        @Override
        protected Class<? extends SingleTask> getSingleTag() {
            return VivoNetAccountBaseTask.class;
        }

    }


    public static class VivoNetLoginTask extends VivoNetAccountBaseTask<VivoNetLoginStartInfo, VivoNetLoginResult> {

        @Override
        public String getTaskName() {
            return "VivoNetLoginTask";
        }

        @Override
        protected void onStart(VivoNetLoginStartInfo startInfo, BaseTask<VivoNetLoginStartInfo, VivoNetLoginResult>.TaskCallback resultCallback) {

            // The context must be a non-null Activity, because it is cast to Activity for the vivo
            // SDK calls below. Otherwise the task fails with code 4 before any SDK call.
            if (startInfo.getContext() == null) {
                resultCallback.onFailure(BranelinSDKError.newBuilder(4).setMessage("contextEmpty").setDomain("SDKErrorDomainSDKClient").build());
                return;
            }

            if (!(startInfo.getContext() instanceof Activity)) {
                resultCallback.onFailure(BranelinSDKError.newBuilder(4).setMessage("contextNotActivity:" + startInfo.getContext().getClass().getName()).setDomain("SDKErrorDomainSDKClient").build());
                return;
            }

            // The double-brace HashMap records whether this login is silent, under the
            // sdk/vivonetlogin module.
            BranelinSDKEvents.logSDKInfo("SDK_VivoNetLogin", new HashMap() {
                {
                    put("isSilently", startInfo.isSilent());
                }
            }, new BranelinSDKModuleInfo("sdk", "vivonetlogin"));
            try {

                // The account callback is registered before VivoUnionSDK.login is called, so it is
                // in place when the login outcome arrives.
                VivoUnionSDK.registerAccountCallback((Activity) startInfo.getContext(), new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(String userName, String openId, String authToken) {
                        // Copies openId into VivoPurchaseInfo's static field, shared with the
                        // purchase code, before the task completes.
                        com.branelin.sdk.purchase.vivo.VivoPurchaseInfo.openId = openId;
                        VivoNetLoginResult loginResult = new VivoNetLoginResult();
                        // The SDK delivers (userName, openId, authToken) while the account
                        // constructor takes (authToken, openId). userName is not kept.
                        loginResult.setAccount(new VivoNetAccount(authToken, openId));
                        resultCallback.onSuccess(loginResult);


                    }


                    @Override
                    public void onVivoAccountLogout(int requestCode) {
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                        // A cancel is reported through onSuccess with an accountless result, so
                        // getAccount stays null. startLogin must check isCanceled before using the
                        // account.
                        VivoNetLoginResult loginResult = new VivoNetLoginResult();
                        loginResult.setCanceled(true);
                        resultCallback.onSuccess(loginResult);

                    }


                });
                VivoUnionSDK.login((Activity) startInfo.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown while registering the callback or starting the login fails
                // the task with code 10040.
                resultCallback.onFailure(BranelinSDKError.newBuilder(10040).setMessage(e.getMessage()).setDomain("SDKErrorDomainSDKClient").build());
            }


        }
    }

    /**
     * 声明一个静态对象
     */
    private static class VivoNetSingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, giving one lazily created
         * manager, with thread safety from JVM class initialization.
         */
        static VivoNetLoginManager instance = new VivoNetLoginManager();
    }

    /**
     * 获取单例
     */
    public static VivoNetLoginManager getInstance() {
        return VivoNetSingletonHolder.instance;
    }


}
