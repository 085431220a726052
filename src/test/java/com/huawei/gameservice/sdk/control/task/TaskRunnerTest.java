/*
 * Checks that TaskRunner runs added tasks in order and calls the final listener once: with the
 * last task's completion, or with the first failure, after which later tasks are skipped. Each
 * fake task logs its name, then completes with 0 or fails with its own code, passing its name as
 * data. Tasks and the final result write to the same log, so each assertion captures the order of
 * every call.
 */
package com.huawei.gameservice.sdk.control.task;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    private final List<String> log = new ArrayList<>();

    private ControlTask task(final String name, final int code) {
        return new ControlTask() {
            @Override
            public void execute(ResultListener listener) {
                log.add(name);
                if (code == 0) {
                    listener.onComplete(0, name);
                } else {
                    listener.onFail(code, name);
                }
            }
        };
    }

    private void run(ControlTask... tasks) {
        TaskRunner runner = new TaskRunner();
        for (ControlTask t : tasks) {
            runner.addTask(t);
        }
        runner.runTasks((code, data) -> log.add("result " + code + " " + data));
    }

    @Test
    public void runsInOrderAndStopsOnFailure() {
        // A null entry among the tasks is passed over, and the final result carries the data "b"
        // from the last task.
        run(task("a", 0), null, task("b", 0));
        assertEquals(Arrays.asList("a", "b", "result 0 b"), log);
        log.clear();
        // b fails with 7, so c never runs and the result is "7 b".
        run(task("a", 0), task("b", 7), task("c", 0));
        assertEquals(Arrays.asList("a", "b", "result 7 b"), log);
    }
}
