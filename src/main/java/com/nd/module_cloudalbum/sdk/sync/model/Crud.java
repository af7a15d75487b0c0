/*
 * Kinds of photo change, as three constants that callers can switch on.
 */
package com.nd.module_cloudalbum.sdk.sync.model;

/**
 * 相片变更的种类.
 */
public enum Crud {
    CREATE,
    UPDATE,
    DELETE
}
