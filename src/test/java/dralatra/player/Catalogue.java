package dralatra.player;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import dralatra.player.activity.DetailsMovieActivity;
import dralatra.player.activity.DetailsSeriesActivity;
import dralatra.player.activity.LiveTvActivity;

/** The catalogue's screens opened as their callers open them: the intents the callers build, the screens they lead to. */
public final class Catalogue {

    private Catalogue() {
    }

    /** The intent of movie 201's row of the movies screen (MovieListener). */
    public static Intent movieDetailsIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), DetailsMovieActivity.class).putExtra("stream_id", "201").putExtra("stream_name", "O Último Farol")
                .putExtra("stream_icon", "https://image.tmdb.org/t/p/w500/poster_201.jpg").putExtra("stream_rating", "7.4");
    }

    /** The intent of series 301's card of the series screen (SeriesCallback). */
    public static Intent seriesDetailsIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), DetailsSeriesActivity.class).putExtra("series_id", "301").putExtra("series_name", "Casa da Serra")
                .putExtra("series_rating", "7.9").putExtra("series_cover", "https://image.tmdb.org/t/p/w500/series_301.jpg");
    }

    /** The player intent the series details screen starts from its first episode. */
    public static Intent playerIntentFromSeriesDetails() {
        DetailsSeriesActivity details = Screens.open(seriesDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.episodeAdapter != null));
        Screens.click(details.episodeRecycler, 0);
        return Screens.next(details);
    }

    /** The live TV browser as the home's live tile opens it, once it lists its channels. */
    public static LiveTvActivity openLiveBrowser() {
        Context app = RuntimeEnvironment.getApplication();
        LiveTvActivity browser = Screens.open(new Intent(app, LiveTvActivity.class).putExtra("pageType", "online"));
        assertTrue(Screens.waitFor(() -> !browser.contentList.isEmpty()));
        return browser;
    }

    /** The player intent of the live browser's first category's channel at position. */
    public static Intent channelOfTheBrowser(int position) {
        LiveTvActivity browser = openLiveBrowser();
        Screens.clickRow(browser.contentRecycler, position);
        return Screens.next(browser);
    }
}
