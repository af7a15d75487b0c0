package com.raizlabs.android.dbflow.config;

import com.nd.hy.ele.android.search.db.EleSearchDatabase_Database;

/**
 * This is generated code. Please do not modify
 */
public final class EleSearchModuleGeneratedDatabaseHolder extends DatabaseHolder {

  public EleSearchModuleGeneratedDatabaseHolder() {
    new EleSearchDatabase_Database(this);
  }
}
