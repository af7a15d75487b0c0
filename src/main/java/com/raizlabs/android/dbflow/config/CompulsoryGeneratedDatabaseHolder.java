package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase_Database;

/**
 * The v1 compulsory study's database, as DBFlow's generated holder lists it.
 */
public final class CompulsoryGeneratedDatabaseHolder extends DatabaseHolder {

  public CompulsoryGeneratedDatabaseHolder() {
    new CompulsoryBase_Database(this);
  }
}
