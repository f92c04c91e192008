/*
 * Tests downloads end to end through the download helper, which goes through the movie's details
 * row and the DownloadService that row starts, then returns the one file written under temp. The
 * stored file keeps the source's length but not its bytes. The downloads screen lists the file
 * with storage figures and plays it back through ExoPlayerActivity, with or without a network. A
 * confirmed long press removes the file and its database row. Further tests cover the empty
 * screen, the notification permission asked before downloading, and the download row being hidden
 * when the is_download flag is not set.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import database.DatabaseHelper;
import dralatra.player.Accounts;
import dralatra.player.Catalogue;
import dralatra.player.R;
import dralatra.player.Screens;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMovieIsDownloadedEncryptedListedWithTheStorageAndPlayedDecrypted() throws Exception {
        File file = download();
        byte[] plain = Files.readAllBytes(Paths.get("stubs/data/media/sample.mp4"));
        byte[] stored = Files.readAllBytes(file.toPath());
        assertEquals(plain.length, stored.length);
        // Equal lengths but different bytes: the stored form is not the plain file, yet no bytes
        // are added or dropped.
        assertFalse(Arrays.equals(plain, stored));

        // The stats are a block count of 25,000,000 with 10,000,000 free and available. With the
        // shadow's 4096-byte blocks, 10,000,000 × 4096 = 40,960,000,000 bytes, or 38.15 GB free,
        // and (25,000,000 − 10,000,000) / 25,000,000 gives a used bar of 60.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25_000_000, 10_000_000, 10_000_000);
        DownloadActivity downloads = Screens.open(new Intent(app, DownloadActivity.class));
        assertTrue(Screens.waitFor(() -> downloads.recyclerView.getAdapter() != null));
        // Two seconds of main-looper time let any delayed work finish before the screen's texts
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> texts = Screens.texts(downloads.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("O Último Farol") && texts.contains("38.15 GB Armazenamento livre"));
        assertEquals(60, downloads.storageProgress.getProgress());
        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));
        // The same favouriteButton that showed empty_icon before the download, as checked in the
        // download helper, now shows full_heart.
        assertEquals(R.drawable.full_heart, shadowOf(details.favoriteButton.getDrawable()).getCreatedFromResId());

        Screens.click(downloads.recyclerView, 0);
        Intent intent = Screens.next(downloads);
        assertEquals("download", intent.getStringExtra("player_type"));
        // A download plays from the local file's absolute path, with player_type download.
        assertEquals(file.getAbsolutePath(), intent.getStringExtra("video_url"));
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        // Up to 100 rounds of 50 ms looper time plus a short real sleep, so the player's own
        // threads can decode, until item 1 (after the intro at 0) has a position past 0.
        for (int i = 0; i < 100 && !(player.player.getCurrentMediaItemIndex() == 1 && player.player.getCurrentPosition() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertEquals(1, player.player.getCurrentMediaItemIndex());
        assertTrue(player.player.getCurrentPosition() > 0);
        // No player error while item 1 advances shows that the stored bytes were played back as a
        // valid video.
        assertNull(player.player.getPlayerError());

        // Offline, the download plays without the remote intro clip.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExoPlayerActivity offline = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        // With no active network only one item is queued: the local file.
        assertEquals(1, offline.player.getMediaItemCount());
    }

    @Test
    public void aLongPressDeletesTheDownloadAfterTheConfirmation() throws Exception {
        File file = download();
        DownloadActivity downloads = Screens.open(new Intent(app, DownloadActivity.class));
        assertTrue(Screens.waitFor(() -> downloads.recyclerView.getAdapter() != null));

        View row = Screens.laidOut(downloads.recyclerView).getLayoutManager().findViewByPosition(0);
        // Screens.clickable finds the clickable view inside row 0 to long-press; the confirmation
        // dialog's tv_dialog_yes then removes the download.
        Screens.clickable(row).performLongClick();
        Dialog confirm = Screens.dialog();
        confirm.findViewById(R.id.tv_dialog_yes).performClick();

        // After yes, the file, the database row and the adapter's item are all gone.
        assertFalse(file.exists());
        assertTrue(new DatabaseHelper(app).loadDownloads().isEmpty());
        assertEquals(0, downloads.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void withNothingDownloadedTheScreenSaysThereIsNoData() {
        Accounts.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        DownloadActivity downloads = Screens.open(new Intent(app, DownloadActivity.class));

        // Nothing is downloaded in this test, so the empty container ends up showing
        // error_no_data.
        assertTrue(Screens.waitFor(() -> Screens.texts(downloads.emptyContainer).contains(app.getString(R.string.error_no_data))));
    }

    @Test
    public void withoutTheNotificationPermissionTheDownloadAsksForItFirst() {
        Accounts.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // Only READ_MEDIA_VIDEO is granted here, so the click starts no service and asks for
        // POST_NOTIFICATIONS instead.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putBoolean("is_download", true).commit();
        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));

        details.findViewById(R.id.ll_trailer_download).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void whenDownloadsAreNotAllowedTheMovieOffersNoDownload() {
        Accounts.signIn();
        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));

        // is_download is never set in this test, so the details keep the download row GONE.
        assertEquals(View.GONE, details.findViewById(R.id.ll_trailer_download).getVisibility());
    }

    /**
     * Downloads movie 201 as the user does: its details' download row (downloads allowed by the
     * server flag), then the download service the row starts, run as the system runs it.
     */
    private File download() {
        Accounts.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putBoolean("is_download", true).commit();
        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_trailer_download).getVisibility());
        // The favourite button shows empty_icon before the download; the first test compares this
        // with full_heart afterwards.
        assertEquals(R.drawable.empty_icon, shadowOf(details.favoriteButton.getDrawable()).getCreatedFromResId());

        details.findViewById(R.id.ll_trailer_download).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // The download address is built from the server, the account's path segments, stream id
        // 201 and container mp4.
        assertEquals("https://server.example:443/movie/demo/demo1234/201.mp4", start.getStringExtra("url"));
        // The service runs as the system would start it: created, then one start command with
        // flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        // Both conditions must hold: the queue emptied and the finished download recorded in the
        // database.
        assertTrue(Screens.waitFor(() -> DownloadService.downloadQueue.isEmpty() && !new DatabaseHelper(app).loadDownloads().isEmpty()));
        File[] files = new File(app.getExternalFilesDir(""), "temp").listFiles();
        assertEquals(1, files.length);
        // Exactly one file, whose name starts with the stream id 201 and an underscore.
        assertTrue(files[0].getName().startsWith("201_"));
        return files[0];
    }
}
