package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.CatalogLoadTask2;
import app.task2.ContentLoader;
import dralatra.player.R;
import dralatra.player.Screens;
import listeners.OnResponseListener;
import model.CategoryItem;
import model.ItemInfo;
import state.PlaybackState;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aMovieFoundInTheStoredCatalogueOpensItsDetails() {
        SearchActivity search = searchFor("Movie", "farol");
        assertTrue(Screens.waitFor(() -> search.resultList.getAdapter() != null && search.resultList.getAdapter().getItemCount() > 0));

        assertEquals(List.of("O Último Farol", "7.4"), Screens.texts(laidOut(search.resultList)));
        click(search.resultList, 0);
        Intent details = Screens.next(search);
        assertEquals(DetailsMovieActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("201", details.getStringExtra("stream_id"));
        assertEquals("O Último Farol", details.getStringExtra("stream_name"));
    }

    @Test
    public void aSeriesFoundInTheStoredCatalogueOpensItsDetails() {
        SearchActivity search = searchFor("Series", "quintal");
        assertTrue(Screens.waitFor(() -> search.resultList.getAdapter() != null && search.resultList.getAdapter().getItemCount() > 0));

        assertEquals(List.of("Robôs do Quintal", "8.4"), Screens.texts(laidOut(search.resultList)));
        click(search.resultList, 0);
        Intent details = Screens.next(search);
        assertEquals(DetailsSeriesActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("302", details.getStringExtra("series_id"));
    }

    @Test
    public void aChannelFoundInTheStoredCatalogueOpensTheLivePlayerOnIt() {
        SearchActivity search = searchFor("Live", "kids");
        assertTrue(Screens.waitFor(() -> search.resultList.getAdapter() != null && search.resultList.getAdapter().getItemCount() > 0));

        assertEquals(List.of("Mundo Kids"), Screens.texts(laidOut(search.resultList)));
        click(search.resultList, 0);
        Intent player = Screens.next(search);
        assertEquals(ExoPlayerLiveActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("105", PlaybackState.channels.get(PlaybackState.position).streamId);
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyState() {
        SearchActivity search = searchFor("Movie", "inexistente");

        assertTrue(Screens.waitFor(() -> search.emptyContainer.getChildCount() == 1));
        assertEquals(View.VISIBLE, search.emptyContainer.getVisibility());
        assertEquals(View.GONE, search.resultList.getVisibility());
    }

    /** Signs in, opens the search page as the browsers open it (extra "page") and searches the query. */
    private SearchActivity searchFor(String page, String query) {
        signIn();
        SearchActivity search = openWithCatalogue(new Intent(app, SearchActivity.class).putExtra("page", page));
        ((EditText) search.findViewById(R.id.search_view)).setText(query);
        search.findViewById(R.id.btn_search).performClick();
        return search;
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

    /** Opens the screen once the catalogue is stored, as the home screens' refresh stores it (live, movies, series). */
    private static SearchActivity openWithCatalogue(Intent intent) {
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, intent);
        for (int kind = 0; kind < 3; kind++) {
            String[] status = new String[1];
            new CatalogLoadTask2(screen.get(), new OnResponseListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onDateUpdate(String result, String message) {
                    status[0] = result;
                }
            }, kind).execute();
            assertTrue(Screens.waitFor(() -> status[0] != null));
            assertEquals("1", status[0]);
        }
        return screen.setup().get();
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
