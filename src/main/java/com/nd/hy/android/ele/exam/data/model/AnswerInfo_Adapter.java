/*
 * Maps AnswerInfo to and from the local "AnswerInfo" table for DBFlow. An insert writes the four
 * id strings as they are and the list of sub-answers as one JSON text column; a read takes each
 * column by name and turns that JSON back into a list. The table's key is the four ids together,
 * so each user, exam, session and question has at most one row.
 */
package com.nd.hy.android.ele.exam.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.io.IOException;
import java.util.List;

/**
 * This is generated code. Please do not modify
 */
public final class AnswerInfo_Adapter extends ModelAdapter<AnswerInfo> {

  public AnswerInfo_Adapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AnswerInfo> getModelClass() {
    return AnswerInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`AnswerInfo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return AnswerInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AnswerInfo model) {
    // userId is stored here even though its getter is hidden from JSON.
    values.put(AnswerInfo_Table.userId.getCursorKey(), model.getUserId());
    values.put(AnswerInfo_Table.examId.getCursorKey(), model.getExamId());
    values.put(AnswerInfo_Table.sessionId.getCursorKey(), model.getSessionId());
    values.put(AnswerInfo_Table.questionId.getCursorKey(), model.getQuestionId());
    try {
      // A list such as ["A","C"] is stored as the text ["A","C"]; a serialization failure is
      // rethrown as an unchecked exception.
      values.put(AnswerInfo_Table.subAnswerInfos.getCursorKey(), ObjectMapperUtils.getMapperInstance().writeValueAsString(model.getSubAnswerInfos()));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `AnswerInfo`(`userId` TEXT,`examId` TEXT,`sessionId` TEXT,`questionId` TEXT,`subAnswerInfos` TEXT, PRIMARY KEY(`userId`,`examId`,`sessionId`,`questionId`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, AnswerInfo model) {
    // Each column is looked up by name on every row, so the column order in the query does not
    // matter.
    model.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
    model.setExamId(cursor.getString(cursor.getColumnIndex("examId")));
    model.setSessionId(cursor.getString(cursor.getColumnIndex("sessionId")));
    model.setQuestionId(cursor.getString(cursor.getColumnIndex("questionId")));
    try {
      // The JSON text is read back into a List<String>; setSubAnswerInfos replaces a null result
      // with an empty list.
      model.setSubAnswerInfos(ObjectMapperUtils.getMapperInstance().<List<String>>readValue(
          cursor.getString(cursor.getColumnIndex("subAnswerInfos")), new TypeReference<List<String>>() { }));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public final AnswerInfo newInstance() {
    return new AnswerInfo();
  }
}
