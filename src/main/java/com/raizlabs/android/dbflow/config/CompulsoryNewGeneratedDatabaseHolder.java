package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.compulsorynew.data.model.CompulsoryBase_Database;

/**
 * The compulsory study's database, as DBFlow's generated holder lists it.
 */
public final class CompulsoryNewGeneratedDatabaseHolder extends DatabaseHolder {

  public CompulsoryNewGeneratedDatabaseHolder() {
    new CompulsoryBase_Database(this);
  }
}
