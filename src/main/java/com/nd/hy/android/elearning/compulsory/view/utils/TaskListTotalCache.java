package com.nd.hy.android.elearning.compulsory.view.utils;

/**
 * The server's total of each v1 task list, kept as the compulsory study keeps its totals.
 */
public class TaskListTotalCache extends com.nd.hy.android.elearning.compulsorynew.view.utils.TaskListTotalCache {
}
