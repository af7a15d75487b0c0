/*
 * Converts SearchKeywordHistory objects to and from rows of ele_mystudy_search_keyword.
 * bindToInsertValues writes id, userId and keyword into ContentValues, loadFromCursor reads them
 * back by column name, and getCreationQuery supplies the schema with id as the primary key.
 */
package com.nd.hy.android.elearning.mystudy.module;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * This is generated code. Please do not modify
 */
public final class SearchKeywordHistory_Adapter extends ModelAdapter<SearchKeywordHistory> {

  public SearchKeywordHistory_Adapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SearchKeywordHistory> getModelClass() {
    return SearchKeywordHistory.class;
  }

  @Override
  public final String getTableName() {
    return "`ele_mystudy_search_keyword`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return SearchKeywordHistory_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchKeywordHistory model) {
    // A null id is written as NULL. Because the column is an INTEGER PRIMARY KEY, SQLite then
    // assigns the next row id.
    values.put(SearchKeywordHistory_Table.id.getCursorKey(), model.id);
    values.put(SearchKeywordHistory_Table.userId.getCursorKey(), model.getUserId());
    values.put(SearchKeywordHistory_Table.keyword.getCursorKey(), model.getKeyword());
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ele_mystudy_search_keyword`(`id` INTEGER,`userId` TEXT,`keyword` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, SearchKeywordHistory model) {
    // isNull is checked first because getLong cannot report a missing value, so a NULL column
    // leaves id null instead of a number.
    model.id = cursor.isNull(cursor.getColumnIndex("id")) ? null : cursor.getLong(cursor.getColumnIndex("id"));
    // Setters are used here because userId and keyword are private.
    model.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
    model.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
  }

  @Override
  public final SearchKeywordHistory newInstance() {
    return new SearchKeywordHistory();
  }
}
