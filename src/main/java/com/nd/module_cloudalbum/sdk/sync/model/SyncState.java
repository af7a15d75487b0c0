/*
 * Sync states of an entity, each bound to an integer code so it can be stored or sent as a number
 * and read back with from.
 */
package com.nd.module_cloudalbum.sdk.sync.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public enum SyncState {
    REMOVED(-1),// 删除.已经删除，但已经同步
    NORMAL(0),// 正常。
    DIRTY(1),//脏数据。
    SUCCESS(2);// 状态同步成功

    public int value;

    private SyncState(int value) {
        this.value = value;
    }

    /**
     * Checks the code against each constant in turn: from(2) gives SUCCESS and from(-1) gives
     * REMOVED, but any code outside -1..2, such as 3, gives null, so callers must check for null.
     */
    public static SyncState from(int value) {
        if (REMOVED.value == value) {
            return REMOVED;
        } else if (NORMAL.value == value) {
            return NORMAL;
        } else if (DIRTY.value == value) {
            return DIRTY;
        } else if (SUCCESS.value == value) {
            return SUCCESS;
        }
        return null;
    }
}
