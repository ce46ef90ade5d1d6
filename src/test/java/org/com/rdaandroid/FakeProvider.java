package org.com.rdaandroid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * The host's contacts, call log and SMS providers, kept in an in-memory SQLite database. A URI
 * names its table by its last path segment that is not a number (the authority when it has
 * none); a trailing number selects that _id.
 */
public class FakeProvider extends ContentProvider {
	public static SQLiteDatabase db;

	public static void install() {
		if (db != null)
			db.close();
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name, number, date, type)");
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name, has_phone_number)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id, display_name, data1)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type, account_name)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id, mimetype, data1, data2)");
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address, date, subject, body, type, read, status, locked, seen)");
		for (String authority : new String[] { "call_log", "com.android.contacts", "sms" })
			Robolectric.setupContentProvider(FakeProvider.class, authority);
	}

	public static long add(String table, Object... columnsAndValues) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2)
			v.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		return db.insert(table, null, v);
	}

	public static int count(String table) {
		Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	static String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		for (int i = path.size() - 1; i >= 0; i--)
			if (!path.get(i).matches("\\d+"))
				return path.get(i);
		return uri.getAuthority();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String last = uri.getLastPathSegment();
		if (last != null && last.matches("\\d+")) {
			selection = "_id = ?";
			args = new String[] { last };
		}
		return db.query(table(uri), projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
