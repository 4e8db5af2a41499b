/*
 * Content provider over a single SQLite table of upload records, one row per upload with paths,
 * title, progress, state, result URLs and timestamps. URIs under the authority are matched to
 * either the whole table ("infos") or one row by numeric id ("infos/#"), and query, update and
 * getType branch on that match. Insert and update stamp creation and update times themselves, and
 * every change notifies observers through the content resolver. Delete goes through query first to
 * collect ids, then removes rows one at a time.
 */
package com.yixia.upload.manger;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

public class YiXiaUploadProvider extends ContentProvider {

	public static final String TABLE_UPLOAD_INFO = "upload_info";

	public static final String DATABASE_NAME = "yixia_upload.db";
	public static final int DATABASE_VERSION = 1;

	/**
	 * Assigned only in onCreate, so it is null until the provider has been created.
	 */
	public static Uri CONTENT_URI;

	/**
	 * Static and filled in onCreate, so each onCreate call adds the same two patterns again.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private ContentResolver contentResolver;
	private YiXiaDatabaseHelper databaseHelper;

	public static final String AUTHORITY = "com.yixia.upload";

	public static final String COL_ID = "_id";
	public static final String COL_KEY = "key";
	public static final String COL_VIDEO_PATH = "videoPath";
	public static final String COL_COVER_PATH = "coverPath";
	public static final String COL_VIDEO_LENGTH = "videoLength";
	public static final String COL_TITLE = "title";
	public static final String COL_PERCENT = "percent";
	public static final String COL_UPLOAD_STATE = "upload_state";
	public static final String COL_IMAGE_URL = "imageurl";
	public static final String COL_VIDEO_URL = "videourl";
	public static final String COL_SCID = "scid";
	public static final String COL_DESC = "desc";
	public static final String COL_TAGS = "tags";
	public static final String COL_CREATED_TIME = "created_time";
	public static final String COL_UPDATED_TIME = "update_time";

	/**
	 * Values stored in the upload_state column.
	 */
	public final static int STATUS_INIT = 1; // 初始状态
	public final static int STATUS_ING = 2; // 正在上传
	public final static int STATUS_PAUSE = 3;
	public final static int STATUS_ERROR = 4;
	public final static int STATUS_DONE = 5; // 已上传
	public final static int STATUS_CREATE_DONE = 6;

	/**
	 * _id as integer primary key makes SQLite assign it on insert; the time columns have text
	 * affinity, so the millisecond longs put into them are stored as text.
	 */
	public static final String SQL_CREATE_TABLE = "create table if not exists upload_info(" + COL_ID
			+ " integer primary key," + COL_KEY + " text, " + COL_VIDEO_PATH + " text,"
			+ COL_COVER_PATH + " text," + COL_VIDEO_LENGTH + " integer," + COL_TITLE + " text,"
			+ COL_PERCENT + " integer," + COL_UPLOAD_STATE + " integer," + COL_IMAGE_URL
			+ " text," + COL_VIDEO_URL + " text," + COL_SCID + " text," + COL_DESC + " text,"
			+ COL_TAGS + " text," + COL_CREATED_TIME + " text," + COL_UPDATED_TIME + " text"
			+ ")";

	@Override
	public boolean onCreate() {

		// Code 1 is the whole table; code 2 is one row, where "#" only matches a run of digits.
		uriMatcher.addURI(AUTHORITY, "infos", 1);
		uriMatcher.addURI(AUTHORITY, "infos/#", 2);
		CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/infos");

		contentResolver = getContext().getContentResolver();
		databaseHelper = new YiXiaDatabaseHelper(getContext());

		return false;
	}

	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
			@Nullable String selection, @Nullable String[] selectionArgs,
			@Nullable String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			queryBuilder.setTables(TABLE_UPLOAD_INFO);
			break;
		case 2:
			queryBuilder.setTables(TABLE_UPLOAD_INFO);
			// For "infos/42" the segments are "infos" and "42", so the row is limited by "_id=42";
			// the digit-only match keeps this a plain number.
			queryBuilder.appendWhere(COL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		// SQLiteQueryBuilder ANDs the caller's selection with the id clause added above.
		return queryBuilder.query(database, projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return CONTENT_TYPE_VIDEOS;
		case 2:
			return CONTENT_ITEM_TYPE_VIDEO;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		// Overwrites any created_time supplied by the caller; a null ContentValues throws
		// NullPointerException here.
		contentValues.put(YiXiaUploadProvider.COL_CREATED_TIME, System.currentTimeMillis());

		long rowID = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			// Only the table URI is accepted for insert; SQLiteDatabase.insert returns -1 on
			// failure, which falls through to the exception below.
			rowID = database.insert(TABLE_UPLOAD_INFO, "", contentValues);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// if record is added successfully
		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
			contentResolver.notifyChange(_uri, null);
			return _uri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String selection,
			@Nullable String[] selectionArgs) {

		// Matching rows are found through query(), so the same URI rules and selection apply, and
		// only their ids are read.
		Cursor c = null;
		try {
			c = query(uri, new String[] { COL_ID }, selection, selectionArgs, null);
			if (c.moveToFirst()) {
				SQLiteDatabase database = databaseHelper.getWritableDatabase();
				do {
					// Each row is deleted in its own transaction, so a failure part way leaves
					// earlier rows deleted.
					database.beginTransaction();
					try {
						database.delete(TABLE_UPLOAD_INFO, COL_ID + "=" + c.getLong(0), null);
						database.setTransactionSuccessful();
					} finally {
						database.endTransaction();
					}
				} while (c.moveToNext());
			}

			contentResolver.notifyChange(uri, null);
			// The count is the number of rows the query matched, reported after the deletes.
			return c.getCount();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues contentValues,
			@Nullable String selection, @Nullable String[] selectionArgs) {

		int count = 0;
		try {
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			// Stamps the update time on every update; a null ContentValues throws
			// NullPointerException here.
			contentValues.put(YiXiaUploadProvider.COL_UPDATED_TIME, System.currentTimeMillis());

			switch (uriMatcher.match(uri)) {
			case 1:
				count = database.update(TABLE_UPLOAD_INFO, contentValues, selection, selectionArgs);
				break;
			case 2:
				// For "infos/5" with selection "upload_state=?" the clause becomes "_id=5 AND
				// (upload_state=?)"; an empty selection leaves just "_id=5".
				count = database.update(TABLE_UPLOAD_INFO, contentValues,
						COL_ID + "=" + uri.getPathSegments().get(1)
								+ (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ')'),
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}

			contentResolver.notifyChange(uri, null);

		} catch (SQLiteDiskIOException e) {

			Log.e("UploaderProvider", "update", e);
		}

		return count;
	}

	/**
	 * MIME types getType returns for the table and single-row URIs.
	 */
	public static final String CONTENT_TYPE_VIDEOS = "vnd.android.cursor.dir/com.yixia.upload.videos";
	public static final String CONTENT_ITEM_TYPE_VIDEO = "vnd.android.cursor.item/com.yixia.upload.video";

	/**
	 * Schema version 1; both onCreate and onUpgrade drop and recreate the table, so an upgrade
	 * discards all stored upload rows.
	 */
	public static class YiXiaDatabaseHelper extends SQLiteOpenHelper {

		public YiXiaDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			dropTableAndCreate(db);
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			dropTableAndCreate(db);
		}

		public void dropTableAndCreate(SQLiteDatabase db) {

			db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD_INFO);
			db.execSQL(SQL_CREATE_TABLE);
			Log.e("YiXiaUploadProvider", "SQL_CREATE_TABLE=" + SQL_CREATE_TABLE);
		}
	}

}
