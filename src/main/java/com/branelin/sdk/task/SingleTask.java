package com.branelin.sdk.task;

import java.util.HashMap;
import java.util.Map;

/**
 * A task of which one runs per tag at a time: a new task with a tag in use replaces the running
 * one, which ends cancelled, and whose later answer is dropped.
 */
public abstract class SingleTask<S extends TaskStartInfo, F> extends BaseTask<S, F> {

    /**
     * Keyed by tag and guarded by its own monitor; static, so every instance shares the slots.
     */
    private static final Map<Class<?>, SingleTask<?, ?>> running = new HashMap<>();

    /**
     * Tasks that return the same tag share one slot.
     */
    protected abstract Class<? extends SingleTask> getSingleTag();

    @Override
    void start(S startInfo) {
        SingleTask<?, ?> replaced;
        synchronized (running) {
            // The new task takes the slot before the old one is cancelled.
            replaced = running.put(getSingleTag(), this);
        }
        if (replaced != null) {
            // Outside the lock, so the old task's listener runs without holding it.
            replaced.cancel();
        }
        super.start(startInfo);
    }

    @Override
    void onFinished() {
        synchronized (running) {
            // Removes only if this task still holds the slot, so a replaced task's end leaves its
            // successor's slot alone.
            running.remove(getSingleTag(), this);
        }
    }
}
