/*
 * Declares loading a task status and cancelling it, with a view that displays it.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;

public interface TaskStatusContract {

    interface TaskStatusView {
        void showTaskStatus(ResultGetTaskStatus status);
    }

    void loadTaskStatus();

    void unsubscribe();

}
