package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.mystudy.db.MyStudyDatabase_Database;

/**
 * This is generated code. Please do not modify
 */
public final class EleMyStudyGeneratedDatabaseHolder extends DatabaseHolder {

  public EleMyStudyGeneratedDatabaseHolder() {
    new MyStudyDatabase_Database(this);
  }
}
