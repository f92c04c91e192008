/*
 * Opens DetailsMovieActivity for movie 202 with the extras the movie browser passes and waits for
 * its movie info to load. It then follows the trailer row into YouTubePlayerActivity and checks
 * that the player view sits at the top of the layout and holds a WebView.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;

/** The movie trailer: the details' trailer row opens the YouTube player screen with the trailer of get_vod_info. */
@RunWith(RobolectricTestRunner.class)
public class MovieTrailerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theTrailerRowOpensTheYouTubePlayerOnTheTrailerOfTheVodInfo() {
        Accounts.signIn();
        DetailsMovieActivity details = Screens.open(new Intent(app, DetailsMovieActivity.class).putExtra("stream_id", "202")
                .putExtra("stream_name", "Corrida Noturna").putExtra("stream_icon", "https://image.tmdb.org/t/p/w500/poster_202.jpg")
                .putExtra("stream_rating", "6.1"));
        // Waiting on movieInfo makes sure the VOD info has arrived before the trailer row's
        // visibility is read.
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_youtube_trailer).getVisibility());

        // The click goes to ll_trailer, while ll_youtube_trailer is the container whose visibility
        // was checked.
        details.findViewById(R.id.ll_trailer).performClick();
        Intent trailer = Screens.next(details);

        assertEquals(YouTubePlayerActivity.class.getName(), trailer.getComponent().getClassName());
        // The trailer id from the info travels in the stream_id extra.
        assertEquals("Kq3vTnB8xLw", trailer.getStringExtra("stream_id"));
        YouTubePlayerActivity player = Screens.open(trailer);
        // The first child of android.R.id.content is the inflated layout root, and the first child
        // of that root must be the player view itself.
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(player.youTubePlayerView, root.getChildAt(0));
        assertTrue(Screens.find(player.youTubePlayerView, WebView.class) != null);
    }
}
