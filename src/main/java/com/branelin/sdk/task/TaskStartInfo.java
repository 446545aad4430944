package com.branelin.sdk.task;

import android.content.Context;

/**
 * What a task starts with; subclasses add their own inputs.
 */
public class TaskStartInfo {

    /**
     * Held as long as this object is referenced, Activity contexts included.
     */
    private final Context context;

    public TaskStartInfo(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
