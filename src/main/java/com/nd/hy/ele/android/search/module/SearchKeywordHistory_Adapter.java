/*
 * Maps SearchKeywordHistory objects to and from rows of the ele_search_keyword table for DBFlow,
 * with columns userId, keyword and id, where id is the primary key. Writes go through
 * ContentValues or a bound insert statement, reads fill a model from a cursor, and existence
 * checks count rows matching the model's id. The column order userId, keyword, id is shared by the
 * insert query, the statement bindings and the table's property list, so all three must change
 * together.
 */
package com.nd.hy.ele.android.search.module;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify
 */
public final class SearchKeywordHistory_Adapter extends ModelAdapter<SearchKeywordHistory> {

  
  public SearchKeywordHistory_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
          super(databaseDefinition);
      }

  @Override
  public final Class<SearchKeywordHistory> getModelClass() {
    return SearchKeywordHistory.class;
  }

  @Override
  public final String getTableName() {
    return "`ele_search_keyword`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return SearchKeywordHistory_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchKeywordHistory model) {
    // Each null field is written as SQL NULL rather than skipped, so all three columns are always
    // present in the values.
    if (model.getUserId() != null) {
      values.put(SearchKeywordHistory_Table.userId.getCursorKey(), model.getUserId());
    } else {
      values.putNull(SearchKeywordHistory_Table.userId.getCursorKey());
    }

    if (model.getKeyword() != null) {
      values.put(SearchKeywordHistory_Table.keyword.getCursorKey(), model.getKeyword());
    } else {
      values.putNull(SearchKeywordHistory_Table.keyword.getCursorKey());
    }

    if (model.id != null) {
      values.put(SearchKeywordHistory_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(SearchKeywordHistory_Table.id.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, SearchKeywordHistory model) {
    // Content values reuse the insert mapping, so they carry all three columns, id included.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SearchKeywordHistory model, int start) {
    // Bind positions are 1-based and offset by start. With start 0, as in bindToStatement, userId
    // goes to 1, keyword to 2 and id to 3, matching the placeholders in the insert query.
    if (model.getUserId() != null) {
      statement.bindString(start + 1, model.getUserId());
    } else {
      statement.bindNull(start + 1);
    }

    if (model.getKeyword() != null) {
      statement.bindString(start + 2, model.getKeyword());
    } else {
      statement.bindNull(start + 2);
    }

    if (model.id != null) {
      statement.bindLong(start + 3, model.id);
    } else {
      statement.bindNull(start + 3);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchKeywordHistory model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ele_search_keyword`(`userId`,`keyword`,`id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ele_search_keyword`(`userId`,`keyword`,`id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because id is an INTEGER PRIMARY KEY, SQLite treats it as the rowid, so inserting with a
    // null id lets the database assign one.
    return "CREATE TABLE IF NOT EXISTS `ele_search_keyword`(`userId` TEXT,`keyword` TEXT,`id` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, SearchKeywordHistory model) {
    // getColumnIndex returns -1 when the cursor lacks the column. In that case, as with a SQL
    // NULL, the field is set to null, so a cursor with fewer columns clears the missing fields
    // instead of keeping their old values.
    int index_userId = cursor.getColumnIndex("userId");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.setUserId(cursor.getString(index_userId));
    } else {
      model.setUserId(null);
    }

    int index_keyword = cursor.getColumnIndex("keyword");
    if (index_keyword != -1 && !cursor.isNull(index_keyword)) {
      model.setKeyword(cursor.getString(index_keyword));
    } else {
      model.setKeyword(null);
    }

    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = null;
    }

  }

  @Override
  public final boolean exists(SearchKeywordHistory model, DatabaseWrapper wrapper) {
    // True when the count of rows matching the id clause is above zero.
    return new Select(Method.count()).from(SearchKeywordHistory.class)
    .where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(SearchKeywordHistory model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only id identifies a row; userId and keyword take no part in the match.
    clause.and(SearchKeywordHistory_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final SearchKeywordHistory newInstance() {
    return new SearchKeywordHistory();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to the table class, which throws IllegalArgumentException for a name that is not
    // one of the three columns.
    return SearchKeywordHistory_Table.getProperty(name);
  }


}
