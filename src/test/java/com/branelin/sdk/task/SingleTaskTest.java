/*
 * Tests BaseTask.runTask with SingleTask subclasses whose onStart only stores the callback, so the
 * test decides when and how each run answers. It checks these rules: starting a task whose tag is
 * already running makes the earlier run report a canceled failure, tasks with different tags run
 * side by side, a run reports only its first answer, and answers from a canceled run are dropped.
 */
package com.branelin.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branelin.core.info.BranelinSDKError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingleTaskTest {

    /** A task that answers only when the test answers through its callback. */
    public static class HeldTask extends SingleTask<TaskStartInfo, String> {
        /**
         * Static, since runTask is given only the class; the test reaches each run's callback here
         * by start order, index 0 being the first run.
         */
        static final List<BaseTask<TaskStartInfo, String>.TaskCallback> callbacks = new ArrayList<>();

        @Override
        public String getTaskName() {
            return "HeldTask";
        }

        @Override
        protected void onStart(TaskStartInfo startInfo, TaskCallback callback) {
            callbacks.add(callback);
        }

        @Override
        protected Class<? extends SingleTask> getSingleTag() {
            // The tag is the runtime class, so OtherTask, a subclass, gets a tag of its own.
            return getClass();
        }
    }

    /** The same work under another tag. */
    public static class OtherTask extends HeldTask {
    }

    /** Keeps every result a task reported. */
    static class Results implements BaseTask.TaskListener<String> {
        final List<TaskResult<String>> results = new ArrayList<>();

        @Override
        public void onTaskFinished(TaskResult<String> result) {
            results.add(result);
        }
    }

    @Test
    public void oneTaskRunsPerTagAndEachReportsOnce() {
        HeldTask.callbacks.clear();
        TaskStartInfo info = new TaskStartInfo(RuntimeEnvironment.getApplication());
        Results first = new Results();
        Results other = new Results();
        Results second = new Results();

        BaseTask.runTask(HeldTask.class, info, first);
        BaseTask.runTask(OtherTask.class, info, other);
        // Starting HeldTask again while the first run is held cancels the first run, which is
        // expected to report at once.
        BaseTask.runTask(HeldTask.class, info, second);

        assertEquals(1, first.results.size());
        assertFalse(first.results.get(0).isSuccess());
        assertTrue(first.results.get(0).getFailure().isCanceled());
        // OtherTask has another tag, so it is not canceled and has not answered yet.
        assertTrue(other.results.isEmpty());

        // A late answer from the canceled run changes nothing for its listener.
        HeldTask.callbacks.get(0).onSuccess("late");
        assertEquals(1, first.results.size());

        HeldTask.callbacks.get(2).onSuccess("done");
        // A second answer from the same run is ignored, so the listener keeps only "done".
        HeldTask.callbacks.get(2).onFailure(BranelinSDKError.newBuilder(1).build());
        assertEquals(1, second.results.size());
        assertEquals("done", second.results.get(0).getData());

        // A new HeldTask start after the second run finished must not report again to that run's
        // listener.
        BaseTask.runTask(HeldTask.class, info, new Results());
        assertEquals(1, second.results.size());

        // OtherTask is still running; its failure carries its error code and is not a cancel.
        HeldTask.callbacks.get(1).onFailure(BranelinSDKError.newBuilder(7).build());
        assertFalse(other.results.get(0).getFailure().isCanceled());
        assertEquals(7, other.results.get(0).getFailure().getError().getCode());
    }
}
