package com.huawei.gameservice.sdk.control.task;

import com.huawei.gameservice.sdk.control.ResultCallback;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * manage tasks.
 */
public class TaskRunner {

    /**
     * target name.
     */
    static final String TAG = TaskRunner.class.getSimpleName();

    /**
     * data returned.
     */
    String data = null;

    /**
     * result code.
     */
    int resultCode = 0;

    /**
     * task queue.
     */
    List<ControlTask> tasks = new ArrayList<ControlTask>();

    /**
     * add a function to call.
     * 
     * @param task function to call
     */
    public final void addTask(ControlTask task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /**
     * run all the tasks in the queue.
     * 
     * @param callback callback
     */
    public final void runTasks(ResultCallback callback) {

        LogUtil.d(TAG, "start to run task");

        // Runs only the head task; removing it and moving on is left to the listener, which holds
        // this runner.
        synchronized (tasks) {

            LogUtil.d(TAG, "is there any task in the list");

            // With an empty queue, the callback receives the last stored result code and data (0
            // and null at the start).
            if (tasks.size() == 0) {

                LogUtil.d(TAG, "there is no task");

                callback.onResult(resultCode, data);
                return;
            }

            ControlTask task = tasks.get(0);

            // Null entries are dropped and the runner recurses while holding the lock; the lock is
            // re-entrant, so this is allowed.
            if (task == null) {
                tasks.remove(0);
                runTasks(callback);
                return;
            }

            // start function.
            ResultListener listener = new ResultListener(this, callback);
            task.execute(listener);
        }
    }

}
