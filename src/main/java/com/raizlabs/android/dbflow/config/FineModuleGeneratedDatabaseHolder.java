package com.raizlabs.android.dbflow.config;

import com.nd.sdp.android.module.fine.db.FineDatabase_Database;

/**
 * This is generated code. Please do not modify
 */
public final class FineModuleGeneratedDatabaseHolder extends DatabaseHolder {

  public FineModuleGeneratedDatabaseHolder() {
    new FineDatabase_Database(this);
  }
}
