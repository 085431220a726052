package com.huawei.gameservice.sdk.control.task;

/**
 * base class of control tasks.
 */
public abstract class ControlTask {

    /**
     * The default does nothing and never signals the listener, so a subclass that does not
     * override this stalls the runner.
     */
    public void execute(ResultListener listener) {
        // can be overrided to finish the task.
    }

}
