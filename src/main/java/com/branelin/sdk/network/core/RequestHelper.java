/*
 * Keeps one shared instance that collects request headers and runs Retrofit calls on a background
 * thread with retries. addHeader and removeHeader edit a single map, which getHeaders hands out.
 * executeWithRetry clones the call before each attempt so that a failed one can be sent again, and
 * it reports progress through RetryCallback.
 */
package com.branelin.sdk.network.core;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求高层包装库，用于发送请求
 */

public class RequestHelper {


    /**
     * 静态内部类持有单例
     */
    private static class Holder {
        /**
         * Built on the first getInstance call, when the JVM initializes the holder class.
         */
        private static RequestHelper INSTANCE =
                new RequestHelper();
    }

    private RequestHelper() {
    }

    public static RequestHelper getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Shared by all users of the singleton. getHeaders returns this map itself, so edits made
     * through it apply everywhere.
     */
    private Map<String,String> headers = new HashMap<>();

    /**
     * key 或 value 为空白时不添加
     */
    public RequestHelper addHeader(String key, String value){
        if (isBlank(key) || isBlank(value)){
            return this;
        } else {
            this.headers.put(key, value);
        }
        return this;
    }

    public RequestHelper removeHeader(String key){
        if (isBlank(key)){
            return this;
        } else {
            this.headers.remove(key);
        }
        return this;
    }

    private boolean isBlank(String header) {
        if (header == null || header.trim().length() == 0) {
            return true;
        }

        return false;
    }

    public Map<String,String> getHeaders() {
        return headers;
    }

    /**
     * Returns at once and runs every attempt and callback on a new thread. A null call does
     * nothing and never calls back.
     */
    public <T> void executeWithRetry(final Call<T> call, final RetryCallback<T> callback, final int retryTimes) {

        if (call == null){
           return;
        }

        // execute request
        new Thread(new Runnable() {
            @Override
            public void run() {

                // retry times
                int maxRetries = retryTimes;
                if (maxRetries <= 0){
                    maxRetries = 0;
                }

                // retryTimes counts total attempts. With 3, failures 1 and 2 call onRetry and
                // failure 3 calls onFailure; 0, 1 or a negative value gives one attempt.
                int i = 1;
                long delay = 0L;
                Call<T> currentCall = call;

                Call<T> nextCall;
                Response<T> response = null;

                // A Retrofit Call can run only once, so each pass clones it first to keep a fresh
                // copy for a retry.
                while (true){

                    // clone of call
                    nextCall = currentCall.clone();

                    // 下面是内部send实现
                    try {
                        // Any throwable counts as a failed attempt. An HTTP error status comes
                        // back as a response instead, so it is not retried.
                        response = currentCall.execute();
                    } catch (Throwable e) {

                        if (i >= maxRetries ) {
                            if (callback != null) {
                                callback.onFailure(currentCall, e);
                            }
                            return;
                        }

                        if (callback != null) {
                            callback.onRetry(currentCall, e, i);
                            // Without a callback the delay stays 0, and a negative delay is raised
                            // to 0.
                            delay = callback.getRetryDelay(i);
                        }
                        if (delay < 0) {
                            delay = 0;
                        }
                        i++;
                        try {
                            Thread.sleep(delay);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                        currentCall = nextCall;
                    }

                    if (response != null){
                        if (callback != null) {
                            callback.onResponse(currentCall, response);
                        }
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * Only code 0 counts as success. A null status, which the deserializer leaves when the reply
     * has no state member, counts as failure.
     */
    public static boolean isSuccess(ResponseStatus state){

        if (state == null) return false;

        if (state.getCode() == 0){
            return true;
        }

        return false;
    }

    /**
     * 重复送信的Callback，添加了发生异常时的回调方法
     * @param <T> 返回数据类型
     */
    public interface RetryCallback<T> extends Callback<T> {

        // 每次失败后调用，当前请求是第x次失败，retryTime=x
        void onRetry(Call<T> call, Throwable t, int retryTime);

        // getRetryDelay(1) 返回代表第一次失败后，需要多长时间后才能发起下一次请求
        long getRetryDelay(int retryTime);

    }
}
