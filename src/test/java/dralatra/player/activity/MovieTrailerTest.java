package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.ContentLoader;
import dralatra.player.R;
import dralatra.player.Screens;
import model.CategoryItem;
import model.ItemInfo;
import util.AppUtils;

/** The movie trailer (issue 8 job 2): the details' trailer row opens the YouTube player screen with the trailer of get_vod_info. */
@RunWith(RobolectricTestRunner.class)
public class MovieTrailerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theTrailerRowOpensTheYouTubePlayerOnTheTrailerOfTheVodInfo() {
        signIn();
        DetailsMovieActivity details = Screens.open(new Intent(app, DetailsMovieActivity.class).putExtra("stream_id", "202")
                .putExtra("stream_name", "Corrida Noturna").putExtra("stream_icon", "https://image.tmdb.org/t/p/w500/poster_202.jpg")
                .putExtra("stream_rating", "6.1"));
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_youtube_trailer).getVisibility());

        details.findViewById(R.id.ll_trailer).performClick();
        Intent trailer = Screens.next(details);

        assertEquals(YouTubePlayerActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("Kq3vTnB8xLw", trailer.getStringExtra("stream_id"));
        YouTubePlayerActivity player = Screens.open(trailer);
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(player.youTubePlayerView, root.getChildAt(0));
        assertTrue(contains(player.youTubePlayerView, WebView.class));
    }

    private static boolean contains(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), type)) {
                return true;
            }
        }
        return false;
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
