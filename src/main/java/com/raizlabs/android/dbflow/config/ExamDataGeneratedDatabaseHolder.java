package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.ele.exam.data.model.ExamDataDatabase_Database;

/**
 * This is generated code. Please do not modify
 */
public final class ExamDataGeneratedDatabaseHolder extends DatabaseHolder {

  public ExamDataGeneratedDatabaseHolder() {
    new ExamDataDatabase_Database(this);
  }
}
