/*
 * Describes the local database MyStudyDatabase at schema version 1. The constructor registers this
 * definition in the holder for both table classes and stores one row adapter per class in
 * modelAdapters, so later reads and writes of either model find this database and its adapter by
 * class.
 */
package com.nd.hy.android.elearning.mystudy.db;

import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo_Adapter;
import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory;
import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory_Adapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * This is generated code. Please do not modify
 */
public final class MyStudyDatabase_Database extends DatabaseDefinition {

  public MyStudyDatabase_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(PagerResultUserStudyUnitVo.class, this);
    holder.putDatabaseForTable(SearchKeywordHistory.class, this);
    modelAdapters.put(PagerResultUserStudyUnitVo.class, new PagerResultUserStudyUnitVo_Adapter(this));
    modelAdapters.put(SearchKeywordHistory.class, new SearchKeywordHistory_Adapter(this));
  }

  @Override
  public final String getDatabaseName() {
    return "MyStudyDatabase";
  }

  @Override
  public final int getDatabaseVersion() {
    // Both tables share this single schema version.
    return 1;
  }
}
