/*
 * Maps AnswerMarkInfo objects to and from the SQLite table `AnswerMarkInfo` for DbFlow. It names
 * the model class and the table and supplies the creation query. It writes a model's four fields
 * into ContentValues for inserts and reads a cursor row back into an instance made by newInstance.
 * Column keys come from AnswerMarkInfo_Table, so both files must list the same columns.
 */
package com.nd.hy.android.ele.exam.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * This is generated code. Please do not modify
 */
public final class AnswerMarkInfo_Adapter extends ModelAdapter<AnswerMarkInfo> {

  public AnswerMarkInfo_Adapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AnswerMarkInfo> getModelClass() {
    return AnswerMarkInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`AnswerMarkInfo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return AnswerMarkInfo_Table.getAllColumnProperties();
  }

  /**
   * Each value is keyed by the column handle's cursor key, so the keys track any renaming in
   * AnswerMarkInfo_Table.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, AnswerMarkInfo model) {
    values.put(AnswerMarkInfo_Table.userId.getCursorKey(), model.getUserId());
    values.put(AnswerMarkInfo_Table.examId.getCursorKey(), model.getExamId());
    values.put(AnswerMarkInfo_Table.sessionId.getCursorKey(), model.getSessionId());
    values.put(AnswerMarkInfo_Table.questionIndex.getCursorKey(), model.getQuestionIndex());
  }

  @Override
  public final String getCreationQuery() {
    // The primary key spans all four columns. A given question index can therefore be stored only
    // once per user, exam and session, and inserting the same four values again collides with that
    // key.
    return "CREATE TABLE IF NOT EXISTS `AnswerMarkInfo`(`userId` TEXT,`examId` TEXT,`sessionId` TEXT,`questionIndex` INTEGER, PRIMARY KEY(`userId`,`examId`,`sessionId`,`questionIndex`));";
  }

  /**
   * Looks each column up by name, not by position, so the cursor may hold its columns in any
   * order.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, AnswerMarkInfo model) {
    model.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
    model.setExamId(cursor.getString(cursor.getColumnIndex("examId")));
    model.setSessionId(cursor.getString(cursor.getColumnIndex("sessionId")));
    model.setQuestionIndex(cursor.getInt(cursor.getColumnIndex("questionIndex")));
  }

  @Override
  public final AnswerMarkInfo newInstance() {
    return new AnswerMarkInfo();
  }
}
