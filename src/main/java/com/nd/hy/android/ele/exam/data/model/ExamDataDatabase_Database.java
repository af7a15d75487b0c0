/*
 * Registers the ExamData database, version 1, with DbFlow's holder, mapping the AnswerInfo and
 * AnswerMarkInfo tables to this definition and giving each table its adapter.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * This is generated code. Please do not modify
 */
public final class ExamDataDatabase_Database extends DatabaseDefinition {

  public ExamDataDatabase_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(AnswerInfo.class, this);
    holder.putDatabaseForTable(AnswerMarkInfo.class, this);
    // Each adapter receives this definition, which ties both tables to the one database.
    modelAdapters.put(AnswerInfo.class, new AnswerInfo_Adapter(this));
    modelAdapters.put(AnswerMarkInfo.class, new AnswerMarkInfo_Adapter(this));
  }

  @Override
  public final String getDatabaseName() {
    return "ExamData";
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }
}
