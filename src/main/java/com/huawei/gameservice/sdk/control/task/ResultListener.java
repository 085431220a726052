package com.huawei.gameservice.sdk.control.task;

import com.huawei.gameservice.sdk.control.ResultCallback;

/**
 * Told by the running task how it ended; moves the runner on or ends the run.
 */
public class ResultListener {
    private final TaskRunner runner;

    private final ResultCallback callback;

    public ResultListener(TaskRunner runner, ResultCallback callback) {
        this.runner = runner;
        this.callback = callback;
    }

    /**
     * Stores the result in the runner, drops the finished head task and runs the next one; after
     * the last task the callback gets this result.
     */
    public void onComplete(int code, String data) {
        // Locked on the task list so storing the result and removing the head is one step for
        // other threads using the list.
        synchronized (runner.tasks) {
            runner.resultCode = code;
            runner.data = data;
            if (!runner.tasks.isEmpty()) {
                // The head is the task that just finished; an empty list is left as is.
                runner.tasks.remove(0);
            }
        }
        // Called outside the lock, so the next task does not run while holding it.
        runner.runTasks(callback);
    }

    /**
     * Ends the run: the callback gets this result and the remaining tasks do not run.
     */
    public void onFail(int code, String data) {
        // No task is removed and the runner's stored result stays as it was.
        callback.onResult(code, data);
    }
}
