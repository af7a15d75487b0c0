/*
 * DBFlow database definition that maps the SearchKeywordHistory table to this database with its
 * model adapter, and takes name and version from EleSearchDatabase.
 */
package com.nd.hy.ele.android.search.db;

import com.nd.hy.ele.android.search.module.SearchKeywordHistory;
import com.nd.hy.ele.android.search.module.SearchKeywordHistory_Adapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * This is generated code. Please do not modify
 */
public final class EleSearchDatabase_Database extends DatabaseDefinition {

  public EleSearchDatabase_Database(DatabaseHolder holder) {
    // Done in the constructor, so the table is mapped as soon as this definition is created.
    holder.putDatabaseForTable(SearchKeywordHistory.class, this);
    modelAdapters.put(SearchKeywordHistory.class, new SearchKeywordHistory_Adapter(holder, this));
  }

  @Override
  public final String getDatabaseName() {
    return EleSearchDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // DBFlow compares this version with the stored one to decide on migrations.
    return EleSearchDatabase.VERSION;
  }
}
