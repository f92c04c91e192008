package app.io;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * Reads what the picker hands back for a content URI.
 */
public final class UriFileReader {

    private UriFileReader() {
    }

    /**
     * The display name of the picked document, or the last path segment when the provider gives
     * none (file URIs).
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }
}
