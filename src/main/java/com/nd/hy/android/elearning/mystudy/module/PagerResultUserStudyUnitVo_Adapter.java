/*
 * Maps PagerResultUserStudyUnitVo to and from the pager_result_user_study_unit_vo table.
 * bindToInsertValues copies the five fields into ContentValues by column key, loadFromCursor
 * copies them back by column name, and getCreationQuery gives the schema. Scalars are stored as
 * they are, while the items list becomes one TEXT column holding its JSON form, written and read
 * with the shared mapper from ObjectMapperUtils. Column names must agree across the _Table
 * properties, the CREATE statement and the cursor lookups, or values land in the wrong place or
 * fail to load.
 */
package com.nd.hy.android.elearning.mystudy.module;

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
 * (the item list is stored as JSON text)
 */
public final class PagerResultUserStudyUnitVo_Adapter extends ModelAdapter<PagerResultUserStudyUnitVo> {

  public PagerResultUserStudyUnitVo_Adapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PagerResultUserStudyUnitVo> getModelClass() {
    return PagerResultUserStudyUnitVo.class;
  }

  @Override
  public final String getTableName() {
    return "`pager_result_user_study_unit_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return PagerResultUserStudyUnitVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PagerResultUserStudyUnitVo model) {
    // Fields are accessed directly because the model keeps them package-private in this package.
    values.put(PagerResultUserStudyUnitVo_Table.did.getCursorKey(), model.did);
    values.put(PagerResultUserStudyUnitVo_Table.status.getCursorKey(), model.status);
    values.put(PagerResultUserStudyUnitVo_Table.unitType.getCursorKey(), model.unitType);
    values.put(PagerResultUserStudyUnitVo_Table.totalCount.getCursorKey(), model.totalCount);
    try {
      // A null list is stored as SQL NULL, not as the text null, while an empty list is stored as
      // the JSON text [].
      values.put(PagerResultUserStudyUnitVo_Table.items.getCursorKey(), model.items == null ? null
          : ObjectMapperUtils.getMapperInstance().writeValueAsString(model.items));
    } catch (IOException e) {
      // Serialization failures are rethrown unchecked, so one list that cannot be written aborts
      // the whole bind.
      throw new IllegalStateException(e);
    }
  }

  @Override
  public final String getCreationQuery() {
    // Columns here must match the five properties in PagerResultUserStudyUnitVo_Table, and did is
    // the primary key.
    return "CREATE TABLE IF NOT EXISTS `pager_result_user_study_unit_vo`(`did` TEXT,`status` TEXT,`unitType` TEXT,`totalCount` INTEGER,`items` TEXT, PRIMARY KEY(`did`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, PagerResultUserStudyUnitVo model) {
    model.did = cursor.getString(cursor.getColumnIndex("did"));
    model.status = cursor.getString(cursor.getColumnIndex("status"));
    model.unitType = cursor.getString(cursor.getColumnIndex("unitType"));
    model.totalCount = cursor.getInt(cursor.getColumnIndex("totalCount"));
    String items = cursor.getString(cursor.getColumnIndex("items"));
    try {
      // The TypeReference keeps the element type, so the elements come back as UserStudyUnitVo
      // objects rather than plain maps.
      model.items = items == null ? null : ObjectMapperUtils.getMapperInstance()
          .<List<UserStudyUnitVo>>readValue(items, new TypeReference<List<UserStudyUnitVo>>() { });
    } catch (IOException e) {
      // Stored text that does not parse as this list makes loading throw instead of giving an
      // empty page.
      throw new IllegalStateException(e);
    }
  }

  @Override
  public final PagerResultUserStudyUnitVo newInstance() {
    return new PagerResultUserStudyUnitVo();
  }
}
