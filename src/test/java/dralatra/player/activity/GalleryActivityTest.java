package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.ContentLoader;
import dralatra.player.R;
import dralatra.player.Screens;
import model.CategoryItem;
import model.ItemInfo;
import models.ImageEntry;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theGalleryOfAMovieShowsItsBackdropsThenPostersFromTheMovieDatabase() {
        signIn();
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putString("tmdb_key", "4c7e0d2a9b1f46e8a3d5c6b7e8f90a1b").commit();
        GalleryActivity gallery = Screens.open(galleryIntentFromDetails());
        assertTrue(Screens.waitFor(() -> gallery.galleryRecyclerView.getAdapter() != null));

        List<String> paths = new ArrayList<>();
        for (Object image : gallery.images) {
            paths.add(((ImageEntry) image).path);
        }
        assertEquals(List.of("/backdrop_201a.jpg", "/backdrop_201b.jpg", "/poster_201.jpg"), paths);
        assertEquals(3, gallery.galleryRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.galleryRecyclerView.getVisibility());
    }

    @Test
    public void withoutTheMovieDatabaseKeyTheGalleryShowsTheLoadError() {
        signIn();
        GalleryActivity gallery = Screens.open(galleryIntentFromDetails());

        assertTrue(Screens.waitFor(() -> gallery.emptyContainer.getVisibility() == View.VISIBLE));
        assertEquals(List.of(app.getString(R.string.err_load_failed)), Screens.texts(gallery.emptyContainer));
        assertTrue(gallery.images.isEmpty());
    }

    /** The gallery intent the movie details screen starts from its gallery row. */
    private Intent galleryIntentFromDetails() {
        DetailsMovieActivity details = Screens.open(new Intent(app, DetailsMovieActivity.class).putExtra("stream_id", "201")
                .putExtra("stream_name", "O Último Farol").putExtra("stream_icon", "https://image.tmdb.org/t/p/w500/poster_201.jpg")
                .putExtra("stream_rating", "7.4"));
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));
        details.findViewById(R.id.ll_download).performClick();
        Intent gallery = Screens.next(details);
        assertEquals("900201", gallery.getStringExtra("tmdb_id"));
        return gallery;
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
}
