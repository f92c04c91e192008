/*
 * Runs the search screen over the stored catalogue for each page kind. searchFor signs in, opens
 * SearchActivity with the "page" extra, types the query and presses search. Each test then waits
 * for results and clicks the first one. Movie and series hits open their details screens, and a
 * live hit opens the live player with the shared PlaybackState pointing at that channel. A query
 * without a match shows the empty container and hides the list.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;
import state.PlaybackState;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aMovieFoundInTheStoredCatalogueOpensItsDetails() {
        // The lower-case query "farol" still finds "O Último Farol", so the match does not depend
        // on case.
        SearchActivity search = searchFor("Movie", "farol");
        assertTrue(Screens.waitFor(() -> search.resultList.getAdapter() != null && search.resultList.getAdapter().getItemCount() > 0));

        // A movie hit shows its name and rating.
        assertEquals(List.of("O Último Farol", "7.4"), Screens.texts(Screens.laidOut(search.resultList)));
        Screens.click(search.resultList, 0);
        Intent details = Screens.next(search);
        assertEquals(DetailsMovieActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("201", details.getStringExtra("stream_id"));
        assertEquals("O Último Farol", details.getStringExtra("stream_name"));
    }

    @Test
    public void aSeriesFoundInTheStoredCatalogueOpensItsDetails() {
        SearchActivity search = searchFor("Series", "quintal");
        assertTrue(Screens.waitFor(() -> search.resultList.getAdapter() != null && search.resultList.getAdapter().getItemCount() > 0));

        assertEquals(List.of("Robôs do Quintal", "8.4"), Screens.texts(Screens.laidOut(search.resultList)));
        Screens.click(search.resultList, 0);
        Intent details = Screens.next(search);
        assertEquals(DetailsSeriesActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("302", details.getStringExtra("series_id"));
    }

    @Test
    public void aChannelFoundInTheStoredCatalogueOpensTheLivePlayerOnIt() {
        SearchActivity search = searchFor("Live", "kids");
        assertTrue(Screens.waitFor(() -> search.resultList.getAdapter() != null && search.resultList.getAdapter().getItemCount() > 0));

        // A channel hit shows only its name.
        assertEquals(List.of("Mundo Kids"), Screens.texts(Screens.laidOut(search.resultList)));
        Screens.click(search.resultList, 0);
        Intent player = Screens.next(search);
        assertEquals(ExoPlayerLiveActivity.class.getName(), player.getComponent().getClassName());
        // The channel is checked in PlaybackState, the stored list at the stored position, rather
        // than in an intent extra.
        assertEquals("105", PlaybackState.channels.get(PlaybackState.position).streamId);
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyState() {
        SearchActivity search = searchFor("Movie", "inexistente");

        // The wait ends once the empty-state view has been added as the container's only child.
        assertTrue(Screens.waitFor(() -> search.emptyContainer.getChildCount() == 1));
        assertEquals(View.VISIBLE, search.emptyContainer.getVisibility());
        assertEquals(View.GONE, search.resultList.getVisibility());
    }

    /** Signs in, opens the search page as the browsers open it (extra "page") and searches the query. */
    private SearchActivity searchFor(String page, String query) {
        Accounts.signIn();
        SearchActivity search = Accounts.openWithCatalogue(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("page", page));
        ((EditText) search.findViewById(R.id.search_view)).setText(query);
        search.findViewById(R.id.btn_search).performClick();
        return search;
    }
}
