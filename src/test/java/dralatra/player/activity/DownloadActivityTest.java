package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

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

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.ContentLoader;
import database.DatabaseHelper;
import dralatra.player.R;
import dralatra.player.Screens;
import model.CategoryItem;
import model.ItemInfo;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMovieIsDownloadedEncryptedListedWithTheStorageAndPlayedDecrypted() throws Exception {
        File file = download();
        byte[] plain = Files.readAllBytes(Paths.get("stubs/data/media/sample.mp4"));
        byte[] stored = Files.readAllBytes(file.toPath());
        assertEquals(plain.length, stored.length);
        assertFalse(Arrays.equals(plain, stored));

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25_000_000, 10_000_000, 10_000_000);
        DownloadActivity downloads = Screens.open(new Intent(app, DownloadActivity.class));
        assertTrue(Screens.waitFor(() -> downloads.recyclerView.getAdapter() != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> texts = Screens.texts(downloads.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("O Último Farol") && texts.contains("38.15 GBArmazenamento livre"));
        assertEquals(60, downloads.storageProgress.getProgress());

        click(downloads.recyclerView, 0);
        Intent intent = Screens.next(downloads);
        assertEquals("download", intent.getStringExtra("player_type"));
        assertEquals(file.getAbsolutePath(), intent.getStringExtra("video_url"));
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !(player.player.getCurrentMediaItemIndex() == 1 && player.player.getCurrentPosition() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertEquals(1, player.player.getCurrentMediaItemIndex());
        assertTrue(player.player.getCurrentPosition() > 0);
        assertNull(player.player.getPlayerError());
    }

    @Test
    public void aLongPressDeletesTheDownloadAfterTheConfirmation() throws Exception {
        File file = download();
        DownloadActivity downloads = Screens.open(new Intent(app, DownloadActivity.class));
        assertTrue(Screens.waitFor(() -> downloads.recyclerView.getAdapter() != null));

        View row = laidOut(downloads.recyclerView).getLayoutManager().findViewByPosition(0);
        clickable(row).performLongClick();
        Dialog confirm = Screens.dialog();
        confirm.findViewById(R.id.tv_dialog_yes).performClick();

        assertFalse(file.exists());
        assertTrue(new DatabaseHelper(app).loadDownloads().isEmpty());
        assertEquals(0, downloads.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void whenDownloadsAreNotAllowedTheMovieOffersNoDownload() {
        signIn();
        DetailsMovieActivity details = Screens.open(detailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));

        assertEquals(View.GONE, details.findViewById(R.id.ll_trailer_download).getVisibility());
    }

    /**
     * Downloads movie 201 as the user does: its details' download row (downloads allowed by the
     * server flag), then the download service the row starts, run as the system runs it.
     */
    private File download() {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putBoolean("is_download", true).commit();
        DetailsMovieActivity details = Screens.open(detailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_trailer_download).getVisibility());

        details.findViewById(R.id.ll_trailer_download).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("https://server.example:443/movie/demo/demo1234/201.mp4", start.getStringExtra("url"));
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        assertTrue(Screens.waitFor(() -> DownloadService.downloadQueue.isEmpty() && !new DatabaseHelper(app).loadDownloads().isEmpty()));
        File[] files = new File(app.getExternalFilesDir(""), "temp").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("201_"));
        return files[0];
    }

    /** The intent of a movie row of the movies screen (MovieListener). */
    private Intent detailsIntent() {
        return new Intent(app, DetailsMovieActivity.class).putExtra("stream_id", "201").putExtra("stream_name", "O Último Farol")
                .putExtra("stream_icon", "https://image.tmdb.org/t/p/w500/poster_201.jpg").putExtra("stream_rating", "7.4");
    }

    /** Signs in with the app's login task and stores the account as the sign-in screens do. */
    private void signIn() {
        Screens.server();
        // Installed as the system installs the library's provider; Picasso takes its context from it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        SettingsStore store = new SettingsStore(app, 7);
        boolean[] done = new boolean[1];
        new ContentLoader(new OnSimpleEventListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoginComplete(String status, CategoryItem userInfo, ItemInfo serverInfo, String liveFormat) {
                store.saveCredentials(userInfo, serverInfo);
                store.saveLoginType("one_ui");
                done[0] = status.equals("1");
            }
        }, "https://server.example", AppUtils.encodeCredentials("demo", "demo1234")).execute();
        assertTrue(Screens.waitFor(() -> done[0]));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        return list;
    }

    /** Clicks the row at the position, on the view of the row that takes clicks. */
    private static void click(RecyclerView list, int position) {
        View row = laidOut(list).getLayoutManager().findViewByPosition(position);
        clickable(row).performClick();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
