/*
 * Plain holder for a server URL plus two flags; it has no JSON annotations.
 */
package com.nd.android.homework.model.dto;

public class DebugServerConfig {
    public String url;
    public boolean isDefault;
    public boolean isOldVersion;
}
