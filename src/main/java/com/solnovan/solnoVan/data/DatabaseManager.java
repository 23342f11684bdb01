/*
 * Owns the solnoVan.db file at version 1, creates the device table on first open and rewrites one
 * device row by its _id.
 */
package com.solnovan.solnoVan.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app database: one row a device. */
public class DatabaseManager extends SQLiteOpenHelper {
	public static final String TABLE_DEVICE = "device";

	public DatabaseManager(Context context) {
		super(context, "solnoVan.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// MainActivity reads rows by column index, so reordering these columns shifts the values
		// it reads.
		db.execSQL("CREATE TABLE " + TABLE_DEVICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_uid TEXT, dev_nickname TEXT,"
				+ " reserved1 TEXT, reserved2 TEXT, view_acc TEXT, view_pwd TEXT, event_notification INTEGER, channel INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * All eight columns are overwritten, so callers must pass the current value of any field they
	 * keep; a dbid that matches no row changes nothing.
	 */
	public void updateDeviceInfoByDBID(long dbid, String uid, String nickname, String reserved1, String reserved2,
			String viewAccount, String viewPassword, int eventNotification, int channelIndex) {
		ContentValues values = new ContentValues();
		values.put("dev_uid", uid);
		values.put("dev_nickname", nickname);
		values.put("reserved1", reserved1);
		values.put("reserved2", reserved2);
		values.put("view_acc", viewAccount);
		values.put("view_pwd", viewPassword);
		values.put("event_notification", eventNotification);
		values.put("channel", channelIndex);
		getWritableDatabase().update(TABLE_DEVICE, values, "_id = ?", new String[] { String.valueOf(dbid) });
		// Closes the database opened just above; the next getter call reopens it.
		close();
	}
}
