package com.branelin.sdk.task;

import com.branelin.core.info.BranelinSDKError;

/**
 * How a task ended: a success with its data, or a failure that is an error or a cancellation.
 */
public class TaskResult<F> {

    private final F data;
    /**
     * Null exactly for a success. Success is judged by this, not by data, so null data is still a
     * success.
     */
    private final Failure failure;

    private TaskResult(F data, Failure failure) {
        this.data = data;
        this.failure = failure;
    }

    static <F> TaskResult<F> success(F data) {
        return new TaskResult<>(data, null);
    }

    /**
     * Package-private factories: only task code makes results.
     */
    static <F> TaskResult<F> failure(BranelinSDKError error, boolean canceled) {
        return new TaskResult<>(null, new Failure(error, canceled));
    }

    public boolean isSuccess() {
        return failure == null;
    }

    public F getData() {
        return data;
    }

    /**
     * Null for a success.
     */
    public Failure getFailure() {
        return failure;
    }

    public static class Failure {
        private final BranelinSDKError error;
        private final boolean canceled;

        Failure(BranelinSDKError error, boolean canceled) {
            this.error = error;
            this.canceled = canceled;
        }

        public boolean isCanceled() {
            return canceled;
        }

        /**
         * Null for a cancellation.
         */
        public BranelinSDKError getError() {
            return error;
        }
    }
}
