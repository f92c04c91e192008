package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import database.DatabaseHelper;
import dralatra.player.Accounts;
import dralatra.player.Catalogue;
import dralatra.player.R;
import dralatra.player.Screens;
import standin.StandInServer;

/**
 * A movie download's progress on its details screen and its stop button: the
 * details' download row, the download service it starts, then the stop the details send it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadProgressTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDetailsShowTheProgressOfTheRunningDownloadAndItsStopEndsItWithoutAFile() {
        Accounts.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putBoolean("is_download", true).commit();
        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));
        // Before any download starts, the details keep the progress bar GONE.
        assertEquals(View.GONE, details.downloadProgress.getVisibility());

        File folder = new File(app.getExternalFilesDir(""), "temp");
        // The server sends half the file, then waits.
        CountDownLatch rest = new CountDownLatch(1);
        // The latch is released and the hold cleared in the finally block, so later tests get
        // whole files even if an assert fails here.
        StandInServer.holdMovies(rest);
        try {
            details.findViewById(R.id.ll_trailer_download).performClick();
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService())
                    .create().startCommand(0, 1);

            // The details look at the download list every second.
            assertTrue(poll(() -> details.downloadProgress.getVisibility() == View.VISIBLE
                    && details.downloadProgress.getProgress() >= 40));
            // At least 40 but under 100: about half the file has arrived and the rest is held
            // back.
            assertTrue(details.downloadProgress.getProgress() < 100);
            assertEquals(View.VISIBLE, details.downloadButton.getVisibility());
            // The partial file already exists under temp while the download waits.
            assertEquals(1, folder.listFiles().length);

            details.downloadButton.performClick();
            Intent stop = shadowOf(app).getNextStartedService();
            assertEquals(DownloadService.ACTION_STOP, stop.getAction());
            // The stop is sent as start id 2 to the same controller, so the service instance that
            // is running handles it rather than a new one.
            service.withIntent(stop).startCommand(0, 2);

            assertTrue(poll(() -> details.downloadProgress.getVisibility() == View.GONE));
            assertEquals(View.GONE, details.downloadButton.getVisibility());
        } finally {
            rest.countDown();
            StandInServer.holdMovies(null);
        }
        // The file begun is dropped.
        assertTrue(Screens.waitFor(() -> folder.listFiles() == null || folder.listFiles().length == 0));
        assertTrue(DownloadService.downloadList.isEmpty());
        assertTrue(new DatabaseHelper(app).loadDownloads().isEmpty());
        // No notification remains after the stop.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    /** Runs the main looper with its clock moving, 100 ms a step, until the condition holds (20 s at most). */
    private static boolean poll(BooleanSupplier condition) {
        // 200 rounds of 100 ms looper time give 20 s at most; the 20 ms real sleep gives other
        // threads time to move on between rounds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so it is not lost, and the loop carries on.
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more after the loop, so the result reflects the last state even when the
        // rounds ran out.
        return condition.getAsBoolean();
    }
}
