/*
 * Exposes the tables of the "ForceLearningNew" DBFlow database through an Android content
 * provider, with one collection URI per table under a single authority. A shared static UriMatcher
 * turns each incoming URI path into an integer code, and every operation switches on that code to
 * choose the table name it hands to the writable database. Inserts and updates look up the table's
 * DBFlow ModelAdapter to reuse its configured conflict action. Inserts always notify the
 * ContentResolver on the request URI, and deletes and updates notify it when rows changed; query
 * registers its cursors on that same URI, so open cursors hear of the change. The static
 * initializer fills the matcher before any operation can run.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Adding a table here takes a new distinct code, a matching addURI call and a case in each of the
 * six switches below. A table missing from one switch can be reached by some operations but not by
 * others.
 */
public final class CompulsoryBase_Provider extends BaseContentProvider {
	/**
	 * Built once in the static block and only read afterwards. For any URI it does not know, match
	 * returns UriMatcher.NO_MATCH (-1), which none of the codes below equal, so such URIs fall to
	 * the default branch or, in query, to no branch at all.
	 */
	private static final UriMatcher MATCHER;
	/**
	 * Every addURI call registers under this authority, so a URI with a different authority never
	 * matches, even if its path names a table.
	 */
	private static final String AUTHORITY = "com.nd.hy.android.elearning.compulsory.provider";

	/**
	 * Codes 0 to 12 only need to be distinct from each other and from NO_MATCH; their values carry
	 * no meaning beyond picking a switch case.
	 */
	private static final int TaskRank_CONTENT_URI = 0;
	private static final int CommonTask_CONTENT_URI = 1;
	private static final int RecommendsBannerItem_CONTENT_URI = 2;
	private static final int TaskResourceV2_CONTENT_URI = 3;
	private static final int ModuleSetting_CONTENT_URI = 4;
	private static final int StudyTaskInfo_CONTENT_URI = 5;
	private static final int RecommendsBannerItemV2_CONTENT_URI = 6;
	private static final int StudyStat_CONTENT_URI = 7;
	private static final int StudyLog_CONTENT_URI = 8;
	private static final int TaskResource_CONTENT_URI = 9;
	private static final int RankChangeinfo_CONTENT_URI = 10;
	private static final int RankReportInfo_CONTENT_URI = 11;
	private static final int TaskDetailInfo_CONTENT_URI = 12;
	static {
		// Paths are registered without a '#' or '*' segment, so only the bare table path matches.
		// A URI ending in TaskRank matches code 0, while one ending in TaskRank/7, which insert
		// produces through ContentUris.withAppendedId, gets NO_MATCH.
		MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		MATCHER.addURI(AUTHORITY, "TaskRank", TaskRank_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "CommonTask", CommonTask_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "RecommendsBannerItem", RecommendsBannerItem_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "TaskResourceV2", TaskResourceV2_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "ModuleSetting", ModuleSetting_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "StudyTaskInfo", StudyTaskInfo_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "RecommendsBannerItemV2", RecommendsBannerItemV2_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "StudyStat", StudyStat_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "StudyLog", StudyLog_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "TaskResource", TaskResource_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "RankChangeinfo", RankChangeinfo_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "RankReportInfo", RankReportInfo_CONTENT_URI);
		MATCHER.addURI(AUTHORITY, "TaskDetailInfo", TaskDetailInfo_CONTENT_URI);
	}
	
	/**
	 * Reports a directory MIME type for each table, because every registered URI addresses a whole
	 * table rather than one row. For a URI whose path is StudyLog, match yields 8 and the result
	 * is vnd.android.cursor.dir/StudyLog.
	 */
	@Override
	public String getType(Uri uri) {
		String type = null;
		switch((int) MATCHER.match(uri)) {
			case TaskRank_CONTENT_URI:
				type = "vnd.android.cursor.dir/TaskRank";
				break;
			case CommonTask_CONTENT_URI:
				type = "vnd.android.cursor.dir/CommonTask";
				break;
			case RecommendsBannerItem_CONTENT_URI:
				type = "vnd.android.cursor.dir/RecommendsBannerItem";
				break;
			case TaskResourceV2_CONTENT_URI:
				type = "vnd.android.cursor.dir/TaskResourceV2";
				break;
			case ModuleSetting_CONTENT_URI:
				type = "vnd.android.cursor.dir/ModuleSetting";
				break;
			case StudyTaskInfo_CONTENT_URI:
				type = "vnd.android.cursor.dir/StudyTaskInfo";
				break;
			case RecommendsBannerItemV2_CONTENT_URI:
				type = "vnd.android.cursor.dir/RecommendsBannerItemV2";
				break;
			case StudyStat_CONTENT_URI:
				type = "vnd.android.cursor.dir/StudyStat";
				break;
			case StudyLog_CONTENT_URI:
				type = "vnd.android.cursor.dir/StudyLog";
				break;
			case TaskResource_CONTENT_URI:
				type = "vnd.android.cursor.dir/TaskResource";
				break;
			case RankChangeinfo_CONTENT_URI:
				type = "vnd.android.cursor.dir/RankChangeinfo";
				break;
			case RankReportInfo_CONTENT_URI:
				type = "vnd.android.cursor.dir/RankReportInfo";
				break;
			case TaskDetailInfo_CONTENT_URI:
				type = "vnd.android.cursor.dir/TaskDetailInfo";
				break;
			default:
				// Unknown URIs, including row URIs with an id appended, fail here with
				// IllegalArgumentException, whereas query answers the same input with null.
				throw new IllegalArgumentException("Unknown URI" + uri);

		}
		return type;
	}

	/**
	 * Runs a plain SELECT on the matched table and passes the caller's projection, selection,
	 * arguments and sort order through unchanged. Grouping and having are always null, so results
	 * come back one row per table row. A null selection selects every row of the table.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
						String sortOrder) {
		// Stays null when the URI matches no table, since this switch has no default branch; the
		// caller then gets null instead of an exception.
		Cursor cursor = null;
		switch((int) MATCHER.match(uri)) {
			case TaskRank_CONTENT_URI:
				// The writable database is used for reads as well, the same handle that the write
				// methods below use.
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("TaskRank", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case CommonTask_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("CommonTask", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case RecommendsBannerItem_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("RecommendsBannerItem", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case TaskResourceV2_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("TaskResourceV2", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case ModuleSetting_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("ModuleSetting", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case StudyTaskInfo_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("StudyTaskInfo", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case RecommendsBannerItemV2_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("RecommendsBannerItemV2", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case StudyStat_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("StudyStat", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case StudyLog_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("StudyLog", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case TaskResource_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("TaskResource", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case RankChangeinfo_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("RankChangeinfo", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case RankReportInfo_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("RankReportInfo", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case TaskDetailInfo_CONTENT_URI:
				cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("TaskDetailInfo", projection, selection, selectionArgs, null, null, sortOrder);
				break;

		}

		// Guards against the unmatched case, where cursor is still null.
		if (cursor != null) {
			// Registering the request URI ties this cursor to the notifyChange calls that insert,
			// bulkInsert, update and delete make on the same URI. Observers of the cursor are then
			// told to requery after writes to that table.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}

		// The caller owns the returned cursor and must close it.
		return cursor;
	}

	/**
	 * Inserts one row into the matched table using the insert conflict action of that table's
	 * ModelAdapter. It then notifies observers of the table URI and returns the table URI with the
	 * new row id appended. The notification is sent whether or not the insert succeeded.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri retUri = null;
		// Holds the row id returned by insertWithOnConflict, which is -1 when no row was inserted.
		long id = 0;
		// Each case repeats the same steps for one table: find its adapter, insert with that
		// adapter's conflict action, notify, then build the result URI.
		switch((int) MATCHER.match(uri)) {
			case TaskRank_CONTENT_URI:
				// The adapter is found by resolving the table name to its model class within the
				// ForceLearningNew database. Only its conflict setting is read here, not its
				// column mapping, so values must already use the table's column names.
				ModelAdapter modelAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskRank"));
				// getSQLiteDatabaseAlgorithmInt turns DBFlow's ConflictAction into the matching
				// SQLiteDatabase CONFLICT_ constant. For example, an adapter set to REPLACE makes
				// a row with an existing primary key replace the stored row instead of failing.
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskRank", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter.getInsertOnConflictAction()));

				// Sent before id is checked, so observers are notified even when id is -1.
				getContext().getContentResolver().notifyChange(uri, null);

				// With id 42 on a URI whose path is CommonTask, the result ends in CommonTask/42,
				// and on failure it ends in /-1. The returned URI itself matches no code, so
				// passing it back to query, update or delete does not reach a table.
				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case CommonTask_CONTENT_URI:
				ModelAdapter modelAdapter1 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "CommonTask"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("CommonTask", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter1.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case RecommendsBannerItem_CONTENT_URI:
				ModelAdapter modelAdapter2 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItem"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RecommendsBannerItem", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter2.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case TaskResourceV2_CONTENT_URI:
				ModelAdapter modelAdapter3 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResourceV2"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskResourceV2", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter3.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case ModuleSetting_CONTENT_URI:
				ModelAdapter modelAdapter4 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "ModuleSetting"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("ModuleSetting", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter4.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case StudyTaskInfo_CONTENT_URI:
				ModelAdapter modelAdapter5 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyTaskInfo"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyTaskInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter5.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case RecommendsBannerItemV2_CONTENT_URI:
				ModelAdapter modelAdapter6 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItemV2"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RecommendsBannerItemV2", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter6.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case StudyStat_CONTENT_URI:
				ModelAdapter modelAdapter7 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyStat"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyStat", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter7.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case StudyLog_CONTENT_URI:
				ModelAdapter modelAdapter8 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyLog"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyLog", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter8.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case TaskResource_CONTENT_URI:
				ModelAdapter modelAdapter9 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResource"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskResource", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter9.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case RankChangeinfo_CONTENT_URI:
				ModelAdapter modelAdapter10 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankChangeinfo"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RankChangeinfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter10.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case RankReportInfo_CONTENT_URI:
				ModelAdapter modelAdapter11 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankReportInfo"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RankReportInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter11.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			case TaskDetailInfo_CONTENT_URI:
				ModelAdapter modelAdapter12 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskDetailInfo"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskDetailInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter12.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				retUri = ContentUris.withAppendedId(uri, id);
				break;
			default:
				// Unknown URIs here raise IllegalStateException, while getType and delete raise
				// IllegalArgumentException for the same input.
				throw new IllegalStateException("Unknown Uri" + uri);

		}
		return retUri;
	}

	/**
	 * Inserts a single ContentValues into the matched table with the same conflict handling as
	 * insert, but returns a count instead of a URI: 1 when the insert gave a positive row id,
	 * otherwise 0.
	 */
	@Override
	protected int bulkInsert(Uri uri, ContentValues values) {
		// Every matched branch overwrites this starting value and the default branch throws, so
		// the initial 1 is never returned.
		int rows = 1;
		long id = 0;
		// Dispatches the same way as insert; only the result differs.
		switch((int) MATCHER.match(uri)) {
			case TaskRank_CONTENT_URI:
				ModelAdapter modelAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskRank"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskRank", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter.getInsertOnConflictAction()));

				// As in insert, observers are notified before the outcome is known, so a rejected
				// row still triggers a requery.
				getContext().getContentResolver().notifyChange(uri, null);

				// An id of 15 gives 1, and a failed insert's -1 gives 0. With an IGNORE conflict
				// action, SQLiteDatabase reports a skipped duplicate as -1, so it also counts as
				// 0.
				rows = id > 0 ? 1 : 0;
				break;
			case CommonTask_CONTENT_URI:
				ModelAdapter modelAdapter1 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "CommonTask"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("CommonTask", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter1.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case RecommendsBannerItem_CONTENT_URI:
				ModelAdapter modelAdapter2 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItem"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RecommendsBannerItem", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter2.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case TaskResourceV2_CONTENT_URI:
				ModelAdapter modelAdapter3 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResourceV2"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskResourceV2", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter3.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case ModuleSetting_CONTENT_URI:
				ModelAdapter modelAdapter4 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "ModuleSetting"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("ModuleSetting", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter4.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case StudyTaskInfo_CONTENT_URI:
				ModelAdapter modelAdapter5 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyTaskInfo"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyTaskInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter5.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case RecommendsBannerItemV2_CONTENT_URI:
				ModelAdapter modelAdapter6 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItemV2"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RecommendsBannerItemV2", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter6.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case StudyStat_CONTENT_URI:
				ModelAdapter modelAdapter7 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyStat"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyStat", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter7.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case StudyLog_CONTENT_URI:
				ModelAdapter modelAdapter8 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyLog"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyLog", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter8.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case TaskResource_CONTENT_URI:
				ModelAdapter modelAdapter9 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResource"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskResource", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter9.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case RankChangeinfo_CONTENT_URI:
				ModelAdapter modelAdapter10 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankChangeinfo"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RankChangeinfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter10.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case RankReportInfo_CONTENT_URI:
				ModelAdapter modelAdapter11 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankReportInfo"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RankReportInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter11.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			case TaskDetailInfo_CONTENT_URI:
				ModelAdapter modelAdapter12 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskDetailInfo"));
				id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskDetailInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter12.getInsertOnConflictAction()));

				getContext().getContentResolver().notifyChange(uri, null);

				rows = id > 0 ? 1 : 0;
				break;
			default:
				// Unknown URIs throw, so no count is returned for them.
				throw new IllegalStateException("Unknown Uri" + uri);

		}
		return rows;
	}

	/**
	 * Deletes the rows of the matched table chosen by selection and selectionArgs and returns how
	 * many were removed. A null selection removes every row of the table. Observers are notified
	 * only when at least one row was removed, so a delete that matches nothing leaves open cursors
	 * alone.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rows = 0;
		switch((int) MATCHER.match(uri)) {
			case TaskRank_CONTENT_URI:
				// The provider adds no id filter of its own: the URI only picks the table, and
				// selection alone decides which rows go.
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("TaskRank", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case CommonTask_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("CommonTask", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case RecommendsBannerItem_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("RecommendsBannerItem", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case TaskResourceV2_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("TaskResourceV2", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case ModuleSetting_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("ModuleSetting", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case StudyTaskInfo_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("StudyTaskInfo", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case RecommendsBannerItemV2_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("RecommendsBannerItemV2", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case StudyStat_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("StudyStat", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case StudyLog_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("StudyLog", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case TaskResource_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("TaskResource", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case RankChangeinfo_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("RankChangeinfo", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case RankReportInfo_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("RankReportInfo", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case TaskDetailInfo_CONTENT_URI:
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("TaskDetailInfo", selection, selectionArgs);

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			default:
				// Unknown URIs raise IllegalArgumentException, as in getType.
				throw new IllegalArgumentException("Unknown URI" + uri);

		}
		return rows;
	}

	/**
	 * Applies values to the rows of the matched table picked by selection and returns the number
	 * changed. It uses the adapter's update conflict action, read separately from its insert
	 * action, so the two can differ. Notification follows the same rule as delete: it is sent only
	 * when rows is above zero.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rows = 0;
		switch((int) MATCHER.match(uri)) {
			case TaskRank_CONTENT_URI:
				ModelAdapter modelAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskRank"));
				// With an IGNORE action, a row whose new values would break a unique constraint is
				// left unchanged and not counted. With REPLACE, SQLite removes the conflicting
				// stored row so the update can go through.
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("TaskRank", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter.getUpdateOnConflictAction()));

				// A selection matching 3 rows yields rows = 3 and one notification on the table
				// URI; one matching nothing yields 0 and no notification.
				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case CommonTask_CONTENT_URI:
				ModelAdapter modelAdapter1 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "CommonTask"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("CommonTask", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter1.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case RecommendsBannerItem_CONTENT_URI:
				ModelAdapter modelAdapter2 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItem"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("RecommendsBannerItem", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter2.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case TaskResourceV2_CONTENT_URI:
				ModelAdapter modelAdapter3 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResourceV2"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("TaskResourceV2", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter3.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case ModuleSetting_CONTENT_URI:
				ModelAdapter modelAdapter4 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "ModuleSetting"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("ModuleSetting", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter4.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case StudyTaskInfo_CONTENT_URI:
				ModelAdapter modelAdapter5 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyTaskInfo"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("StudyTaskInfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter5.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case RecommendsBannerItemV2_CONTENT_URI:
				ModelAdapter modelAdapter6 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItemV2"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("RecommendsBannerItemV2", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter6.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case StudyStat_CONTENT_URI:
				ModelAdapter modelAdapter7 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyStat"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("StudyStat", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter7.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case StudyLog_CONTENT_URI:
				ModelAdapter modelAdapter8 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyLog"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("StudyLog", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter8.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case TaskResource_CONTENT_URI:
				ModelAdapter modelAdapter9 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResource"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("TaskResource", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter9.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case RankChangeinfo_CONTENT_URI:
				ModelAdapter modelAdapter10 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankChangeinfo"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("RankChangeinfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter10.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case RankReportInfo_CONTENT_URI:
				ModelAdapter modelAdapter11 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankReportInfo"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("RankReportInfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter11.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			case TaskDetailInfo_CONTENT_URI:
				ModelAdapter modelAdapter12 = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskDetailInfo"));
				rows = (int) FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("TaskDetailInfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(modelAdapter12.getUpdateOnConflictAction()));

				if (rows > 0) {
					getContext().getContentResolver().notifyChange(uri, null);

				}

				break;
			default:
				// Unknown URIs raise IllegalStateException, as in insert and bulkInsert.
				throw new IllegalStateException("Unknown Uri" + uri);

		}
		return rows;
	}

	/**
	 * Returns the same name that every operation above passes to FlowManager.getDatabase and
	 * getTableClassForName. That literal is repeated in each branch, so renaming the database
	 * means changing all of them together.
	 */
	@Override
	public final String getDatabaseName() {
		return "ForceLearningNew";
	}
}
