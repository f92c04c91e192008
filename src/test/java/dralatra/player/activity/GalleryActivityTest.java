/*
 * Tests the gallery that the movie details open from their ll_download row, which passes tmdb_id
 * 900201. With a stored key, the gallery lists the movie's backdrops and then its posters from The
 * Movie Database. With no key, the gallery shows the load error in its empty container and keeps
 * no images.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dralatra.player.Accounts;
import dralatra.player.Catalogue;
import dralatra.player.R;
import dralatra.player.Screens;
import models.ImageEntry;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theGalleryOfAMovieShowsItsBackdropsThenPostersFromTheMovieDatabase() {
        Accounts.signIn();
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putString("tmdb_key", "4c7e0d2a9b1f46e8a3d5c6b7e8f90a1b").commit();
        GalleryActivity gallery = Screens.open(galleryIntentFromDetails());
        assertTrue(Screens.waitFor(() -> gallery.galleryRecyclerView.getAdapter() != null));

        List<String> paths = new ArrayList<>();
        // images holds plain Objects, so each is cast to ImageEntry; the order expected is both
        // backdrops, then the poster.
        for (Object image : gallery.images) {
            paths.add(((ImageEntry) image).path);
        }
        assertEquals(List.of("/backdrop_201a.jpg", "/backdrop_201b.jpg", "/poster_201.jpg"), paths);
        assertEquals(3, gallery.galleryRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.galleryRecyclerView.getVisibility());
    }

    @Test
    public void withoutTheMovieDatabaseKeyTheGalleryShowsTheLoadError() {
        Accounts.signIn();
        GalleryActivity gallery = Screens.open(galleryIntentFromDetails());

        // No key is written in this test, so the load fails and the empty container's only text is
        // err_load_failed.
        assertTrue(Screens.waitFor(() -> gallery.emptyContainer.getVisibility() == View.VISIBLE));
        assertEquals(List.of(app.getString(R.string.err_load_failed)), Screens.texts(gallery.emptyContainer));
        assertTrue(gallery.images.isEmpty());
    }

    /** The gallery intent the movie details screen starts from its gallery row. */
    private Intent galleryIntentFromDetails() {
        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));
        details.findViewById(R.id.ll_download).performClick();
        Intent gallery = Screens.next(details);
        // The gallery is keyed by 900201, an id of its own, not by the stream id 201.
        assertEquals("900201", gallery.getStringExtra("tmdb_id"));
        return gallery;
    }
}
