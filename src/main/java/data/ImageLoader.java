package data;

import database.DatabaseHelper;

import dralatra.player.activity.DownloadService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * What ApiTask needs to finish a download: the service (whose files folder keeps the poster copy),
 * the database the download row goes to, and a reader for the poster URL.
 */
public final class ImageLoader {

    public final DownloadService service;
    public final DatabaseHelper databaseHelper;

    public ImageLoader(DownloadService service, DatabaseHelper databaseHelper) {
        this.service = service;
        this.databaseHelper = databaseHelper;
    }

    // A null or malformed URL throws, so the poster is recorded as missing.
    public InputStream openStream(String url) throws IOException {
        if (url == null) {
            throw new IOException("no image url");
        }
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection.getInputStream();
    }
}
