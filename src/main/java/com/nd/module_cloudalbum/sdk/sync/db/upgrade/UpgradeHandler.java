package com.nd.module_cloudalbum.sdk.sync.db.upgrade;

public class UpgradeHandler {
}
