package com.branelin.sdk.task;

import com.branelin.core.info.BranelinSDKError;

/**
 * A piece of SDK work that answers once, through its {@link TaskCallback}, to the listener that
 * started it. Tasks are made from their class by {@link #runTask}.
 *
 * @param <S> what the task starts with
 * @param <F> what it finishes with
 */
public abstract class BaseTask<S extends TaskStartInfo, F> {

    /**
     * Set by runTask before start, so it is in place before any answer.
     */
    private TaskListener<F> listener;
    /**
     * Guarded by this; set once, by the first finish call.
     */
    private boolean finished = false;

    public abstract String getTaskName();

    /**
     * Does the work and answers through the callback, now or later, from any thread.
     */
    protected abstract void onStart(S startInfo, TaskCallback callback);

    /**
     * Makes a task of the class, which needs a constructor without arguments, and starts it.
     */
    public static <S extends TaskStartInfo, F> void runTask(Class<? extends BaseTask<S, F>> taskClass, S startInfo, TaskListener<F> listener) {
        BaseTask<S, F> task;
        try {
            // The class needs an accessible constructor with no arguments; otherwise this throws
            // IllegalArgumentException before anything starts.
            task = taskClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make task " + taskClass.getName(), e);
        }
        // Must be set before start, since onStart may answer at once.
        task.listener = listener;
        task.start(startInfo);
    }

    void start(S startInfo) {
        onStart(startInfo, new TaskCallback());
    }

    /**
     * Ends the task as cancelled, unless it has already answered.
     */
    void cancel() {
        // A cancellation carries no error, so getError returns null for it.
        finish(TaskResult.<F>failure(null, true));
    }

    /**
     * Called once, when the task has ended.
     */
    void onFinished() {
    }

    private void finish(TaskResult<F> result) {
        // Only the flag is checked under the lock; onFinished and the listener run outside it,
        // once, on the thread that answered first.
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        onFinished();
        if (listener != null) {
            listener.onTaskFinished(result);
        }
    }

    /**
     * The task's answer; only its first answer counts.
     */
    public class TaskCallback {

        public void onSuccess(F data) {
            finish(TaskResult.success(data));
        }

        public void onFailure(BranelinSDKError error) {
            finish(TaskResult.<F>failure(error, false));
        }
    }

    public interface TaskListener<F> {
        void onTaskFinished(TaskResult<F> result);
    }
}
