/*
 * Every uri under the authority is served from the one images table whatever its path, unlike the
 * platform's media store, which keeps images, video and audio apart.
 */
package my.fcamera.fotca;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the device's media store, which Robolectric lacks: a provider for the authority
 * "media" (register it with Robolectric.setupContentProvider) over an SQLite table. A row gets a
 * file under the external storage's Pictures folder named after its display name, numbered when
 * the name is taken; openFile opens that file and delete removes it with the row.
 */
public class MediaStoreStub extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
				+ " _display_name TEXT, title TEXT, description TEXT, mime_type TEXT,"
				+ " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER,"
				+ " is_pending INTEGER)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
		int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
		File file = new File(dir, name);
		try {
			dir.mkdirs();
			for (int n = 1; !file.createNewFile(); n++) {
				file = new File(dir, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
			}
		} catch (IOException e) {
			return null;
		}
		ContentValues row = new ContentValues(values);
		row.put(MediaStore.MediaColumns.DATA, file.getPath());
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
		return ContentUris.withAppendedId(uri, db.insert("images", null, row));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("images", projection, where(uri, selection), args(uri, selectionArgs), null,
				null, sortOrder == null ? MediaStore.Images.Media.BUCKET_DISPLAY_NAME : sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("images", values, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try (Cursor c = query(uri, new String[] {MediaStore.MediaColumns.DATA}, selection,
				selectionArgs, null)) {
			while (c.moveToNext()) {
				new File(c.getString(0)).delete();
			}
		}
		return db.delete("images", where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try (Cursor c = query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
			if (!c.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(c.getString(0)),
					ParcelFileDescriptor.parseMode(mode));
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** A uri ending in a row id narrows the selection to that row. */
	private static boolean isRow(Uri uri) {
		return TextUtils.isDigitsOnly(uri.getLastPathSegment());
	}

	private static String where(Uri uri, String selection) {
		if (!isRow(uri)) {
			return selection;
		}
		return TextUtils.isEmpty(selection) ? "_id=?" : "(" + selection + ") AND _id=?";
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		if (!isRow(uri)) {
			return selectionArgs;
		}
		String[] all = selectionArgs == null ? new String[1]
				: java.util.Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
		all[all.length - 1] = uri.getLastPathSegment();
		return all;
	}
}
