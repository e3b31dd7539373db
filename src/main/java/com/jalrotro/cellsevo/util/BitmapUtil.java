/*
 * Shares a bitmap through a content Uri. saveImage writes it as one PNG file in the cache folder
 * and builds a Uri under a fixed authority, and the nested Provider answers that Uri by opening
 * the same file read only. Both sides derive the file from the cache folder and FILE_NAME, so they
 * agree only while those match. Each save overwrites the previous screenshot.
 */
package com.jalrotro.cellsevo.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * The Uri's host; the system routes such a Uri to the provider registered with this authority.
     */
    private static final String AUTHORITY = "com.jalrotro.cellsevo.screenshots";
    private static final String FILE_NAME = "screenshot.png";

    /**
     * Writes the bitmap as a PNG to the app's cache folder and returns a content Uri that the
     * receiving app may read once it is granted; null if writing fails.
     */
    public static Uri saveImage(Context context, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), FILE_NAME))) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return new Uri.Builder().scheme("content").authority(AUTHORITY).path(FILE_NAME).build();
    }

    /**
     * Serves the saved screenshot, read only, under the Uri that saveImage returns.
     */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The Uri and the mode are not examined: any Uri sent to this provider opens the
            // single screenshot file, always read only.
            File file = new File(getContext().getCacheDir(), FILE_NAME);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries, inserts, deletes and updates serve nothing here and return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
