package app.crypto;

import app.task2.ApiTask;

import data.ImageLoader;

import database.DatabaseHelper;

import dralatra.player.activity.DownloadService;

import models.DownloadItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okio.BufferedSource;

/**
 * Writes a download to its file, encrypted with AES/CTR under the key and IV that
 * ExoPlayerActivity decrypts with (EncryptedDataSourceFactory), then records it in download_movie
 * through ApiTask, which also keeps a copy of the poster.
 */
public final class EncryptedFileSaver {

    public static final byte[] KEY = "AES_KEY_16_BYTES".getBytes();
    public static final byte[] IV = "AES_IV_16_BYTES_".getBytes();

    public final DownloadService service;

    public EncryptedFileSaver(DownloadService service) {
        this.service = service;
    }

    /**
     * A stopped download leaves no file behind, and neither does a failed one (the failure is
     * thrown on).
     */
    public void save(String path, BufferedSource source, DownloadItem item) throws Exception {
        File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        boolean cancelled = false;
        try (InputStream in = source.inputStream();
             OutputStream out = new CipherOutputStream(new FileOutputStream(file), cipher)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (service.downloadState.cancelled) {
                    cancelled = true;
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        if (cancelled) {
            file.delete();
            return;
        }

        // The temp name is the file name without its extension; the poster copy is named after it.
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String tempName = dot > 0 ? name.substring(0, dot) : name;
        item.filePath = file.getAbsolutePath();
        item.progress = 100;
        new ApiTask(new ImageLoader(service, new DatabaseHelper(service)), item, tempName).execute();
    }
}
