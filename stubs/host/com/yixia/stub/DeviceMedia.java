/*
 * The device's media store and files (see README, stubs/): the "media" provider that the phone's
 * system keeps, holding the videos and pictures a run puts on the device's storage, and the frames
 * the phone's decoder would give for a video (one plain colour for each second).
 */
package com.yixia.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeviceMedia extends ContentProvider {

    private static final int[] COLOURS = {0xFF2E7D32, 0xFF1565C0, 0xFFC62828, 0xFFF9A825, 0xFF6A1B9A, 0xFF00838F};

    private SQLiteDatabase db;

    /** Makes the media store part of the device. */
    static void install() {
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Records a video of the given length in the camera folder: the player stand-in's bytes for each second. */
    public static File putVideo(String name, int seconds) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        write(file, new byte[(int) (seconds * StandInServer.MEDIA_BYTES_PER_SECOND)]);
        Uri uri = Uri.fromFile(file);
        for (int s = 0; s < seconds; s++) {
            Bitmap frame = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
            frame.eraseColor(COLOURS[s % COLOURS.length]);
            // the last second's frame also stands at the very end
            for (long ms = s * 1000L; ms < (s + 1) * 1000L || (s == seconds - 1 && ms == seconds * 1000L); ms++) {
                ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), uri, ms * 1000, frame);
            }
        }
        ContentValues values = values(file, "video/mp4");
        values.put(MediaStore.Video.Media.WIDTH, 720);
        values.put(MediaStore.Video.Media.HEIGHT, 1280);
        values.put(MediaStore.Video.Media.DURATION, seconds * 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Takes a photo: a plain picture in the camera folder. */
    public static File putImage(String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        Bitmap picture = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(COLOURS[name.length() % COLOURS.length]);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values(file, "image/jpeg"));
        return file;
    }

    private static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static ContentValues values(File file, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return values;
    }

    @Override
    public boolean onCreate() {
        // The store is an in-memory database, so unlike the phone's media provider it keeps no
        // rows beyond this provider instance.
        db = SQLiteDatabase.create(null);
        String common = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, mime_type TEXT, date_added INTEGER";
        db.execSQL("CREATE TABLE video (" + common + ", width INTEGER, height INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE images (" + common + ")");
        return true;
    }

    /** content://media/external/{video|images}/media[/id] */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) return selection;
        String byId = "_id=" + Long.parseLong(uri.getLastPathSegment());
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the rows go; each file named in _data stays on storage, whereas Android's media
        // provider deletes the file along with its row.
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // For a URI that names a whole table this gives the mime_type of its first row, or null
        // when the table is empty, whereas Android's media provider gives a directory type there.
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            // The mode argument is ignored and the file always opens read-only, whereas Android's
            // media provider also opens an item for writing when asked with "w" or "rw".
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
