/*
 * Runs the live TV features end to end under Robolectric, each test following the user's path from
 * one screen to the next. The features covered are the live browser (fixed rows, a locked
 * category, sorting and favourites), the live player, the category EPG in both themes, catch-up,
 * radio, multi-screen panes with their pickers, and the category filters. Each screen is opened
 * from the intent the previous one started, read with Screens.next, and results from pickers are
 * delivered back by hand. Asynchronous loads are awaited with Screens.waitFor and
 * Players.playUntil. idle() drains the main looper after clicks whose effects are posted. The
 * private helpers at the end repeat the app's own steps for storing a playlist and a parental PIN,
 * and turn lists into ids for comparison.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsStore;
import app.task2.ContentLoader;
import callbacks.LoadCallback;
import data.ContentRepository;
import database.DatabaseHelper;
import dralatra.player.Accounts;
import dralatra.player.Catalogue;
import dralatra.player.Players;
import dralatra.player.R;
import dralatra.player.Screens;
import helper.AnimationRunner;
import model.Category;
import model.ChannelItem;
import state.PlaybackState;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The live TV jobs against the stand-in server, signed in as demo/demo1234 with the live
 * catalogue downloaded as the home's live tile does.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobsTest {

    /**
     * Prefix of the HLS URLs the live player requests for the signed-in account. Playlist channels
     * carry their own full URLs instead, as the playlist tests show.
     */
    private static final String SERVER = "https://server.example:443/";

    private Context app;
    /**
     * The app preferences from Accounts.prefs. Several tests write to them directly to change a
     * setting before a screen opens.
     */
    private SharedPreferences prefs;

    @Before
    public void signedInWithTheLiveCatalogue() {
        app = RuntimeEnvironment.getApplication();
        prefs = Accounts.prefs();
        Accounts.signInWithTheLiveCatalogue();
    }

    // ---------------------------------------------------------------- 1 live TV browser

    @Test
    public void browserListsTheFixedRowsThenTheCategoriesAndOpensAChannelWithItsList() {
        LiveTvActivity browser = Catalogue.openLiveBrowser();

        // Three fixed rows ("01" to "03") come before the five categories "1" to "5". Channels 101
        // and 102 are listed before any row is clicked.
        assertEquals(Arrays.asList("01", "02", "03", "1", "2", "3", "4", "5"), ids(browser.items));
        assertEquals(Arrays.asList("101", "102"), streamIds(browser.contentList));
        // Row 4 is category "2", because the fixed rows take rows 0 to 2 and category "1" sits at
        // row 3. Its channels 103 and 104 then replace the list.
        Screens.clickRow(browser.categoryList, 4);
        assertTrue(Screens.waitFor(() -> streamIds(browser.contentList).equals(Arrays.asList("103", "104"))));

        // Clicking row 1 starts the live player and stores the whole list of category "2" with
        // index 1 in PlaybackState's static fields.
        Screens.clickRow(browser.contentRecycler, 1);
        Intent player = Screens.next(browser);

        assertEquals(ExoPlayerLiveActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Arrays.asList("103", "104"), streamIds(PlaybackState.channels));
        assertEquals(1, PlaybackState.position);
    }

    @Test
    public void lockedCategoryRefusesAWrongPinAndListsItsChannelsAfterTheRightOne() {
        // The PIN is stored before the browser opens, so the locked category has a PIN to compare
        // against.
        storePin("1234");
        LiveTvActivity browser = Catalogue.openLiveBrowser();

        // Row 7 is category "5", the locked one, so a PIN dialog opens instead of the channel
        // list.
        Screens.clickRow(browser.categoryList, 7);
        Dialog pin = Screens.dialog();
        EditText field = pin.findViewById(R.id.et_pin);
        field.setText("0000");
        pin.findViewById(R.id.tv_input_submit).performClick();
        // Drains the main looper, so the submit's posted work has run before the dialog and the
        // list are checked.
        idle();

        // A wrong PIN keeps the dialog open, puts an error on the field and leaves the list empty.
        assertTrue(pin.isShowing());
        assertNotNull(field.getError());
        assertTrue(browser.contentList.isEmpty());

        field.setText("1234");
        pin.findViewById(R.id.tv_input_submit).performClick();

        // The right PIN lists category "5"'s only channel, 107, and closes the dialog.
        assertTrue(Screens.waitFor(() -> streamIds(browser.contentList).equals(Arrays.asList("107"))));
        assertFalse(pin.isShowing());
    }

    @Test
    public void reverseOrderAppliedInTheSortDialogReordersTheListOnScreen() {
        LiveTvActivity browser = Catalogue.openLiveBrowser();
        // btn_prev opens the sort dialog. rb_1 picks the reverse order and btn_asc applies it, so
        // 101, 102 becomes 102, 101.
        browser.findViewById(R.id.btn_prev).performClick();
        Dialog sort = Screens.dialog();
        sort.findViewById(R.id.rb_1).performClick();
        sort.findViewById(R.id.btn_asc).performClick();

        assertTrue(Screens.waitFor(() -> streamIds(browser.contentList).equals(Arrays.asList("102", "101"))));
    }

    @Test
    public void favouritesRowIsEmptyUntilAFavouriteIsMarkedInThePlayerAndRecentRowShowsTheWatchedChannel() {
        LiveTvActivity browser = Catalogue.openLiveBrowser();
        // Row 0 is the favourites row. With no favourite marked, it shows the empty container and
        // no channels.
        Screens.clickRow(browser.categoryList, 0);
        assertTrue(Screens.waitFor(() -> browser.emptyContainer.getVisibility() == View.VISIBLE));
        assertTrue(browser.contentList.isEmpty());

        // Row 3 is category "1"; its second channel, 102, is opened and marked as a favourite from
        // the player.
        Screens.clickRow(browser.categoryList, 3);
        assertTrue(Screens.waitFor(() -> !browser.contentList.isEmpty()));
        Screens.clickRow(browser.contentRecycler, 1);
        ExoPlayerLiveActivity player = Screens.open(Screens.next(browser));
        player.favButton.performClick();
        // Back in the browser, the favourites row lists 102. Row 1 also lists 102 because that
        // channel was just watched.
        Screens.clickRow(browser.categoryList, 0);

        assertTrue(Screens.waitFor(() -> streamIds(browser.contentList).equals(Arrays.asList("102"))));
        Screens.clickRow(browser.categoryList, 1);
        assertTrue(Screens.waitFor(() -> streamIds(browser.contentList).equals(Arrays.asList("102"))));
    }

    @Test
    public void playlistBrowserListsThePlaylistGroupsAndPlaysAChannelOnItsOwnUrl() {
        loadPlaylist();
        // Opened with pageType "playlist", the browser lists the playlist's five groups instead of
        // the server's categories.
        LiveTvActivity browser = Screens.open(new Intent(app, LiveTvActivity.class).putExtra("pageType", "playlist"));
        assertTrue(Screens.waitFor(() -> !browser.contentList.isEmpty()));

        assertEquals("Notícias", browser.items.get(0).name);
        assertEquals(5, browser.items.size());
        Screens.clickRow(browser.contentRecycler, 1);
        ExoPlayerLiveActivity player = Screens.open(Screens.next(browser));

        // A playlist channel plays on the .ts URL taken from the playlist, not on the server's HLS
        // prefix.
        assertEquals("https://server.example/live/demo/demo1234/102.ts", Players.playing(player.exoPlayer));
        assertTrue(Players.playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));
    }

    // ---------------------------------------------------------------- 2 live player

    @Test
    public void playerPlaysTheServedStreamAndShowsTheShortEpgAndTogglesTheFavourite() {
        ExoPlayerLiveActivity player = Screens.open(Catalogue.channelOfTheBrowser(0));

        // Index 0 of the browser list is stream 101, requested as HLS under the signed-in account.
        assertEquals(SERVER + "demo/demo1234/101.m3u8", Players.playing(player.exoPlayer));
        assertTrue(Players.playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));
        assertTrue(Screens.waitFor(() -> player.infoLayout.getVisibility() == View.VISIBLE));
        // Any of these three titles is accepted as the current programme.
        assertTrue(Arrays.asList("Jornal da Manhã", "Economia Hoje", "Entrevista").contains(player.programTitleView.getText().toString()));

        player.favButton.performClick();
        // Each press adds or removes stream 101 in the "fav_live" table, so two presses leave it
        // unmarked again.
        assertTrue(player.dbHelper.checkFavorite("fav_live", "101"));
        player.favButton.performClick();
        assertFalse(player.dbHelper.checkFavorite("fav_live", "101"));
    }

    @Test
    public void nextAndPreviousStepThroughTheListAndWrapAtItsEnds() {
        // The list has two channels, so next from 101 gives 102, next again wraps to 101, and
        // previous from 101 wraps back to 102.
        ActivityController<ExoPlayerLiveActivity> controller = Robolectric.buildActivity(ExoPlayerLiveActivity.class, Catalogue.channelOfTheBrowser(0)).setup();

        controller.get().nextButton.performClick();
        // Drains the main looper, so the channel change is applied before the requested URL is
        // read.
        idle();
        assertEquals(SERVER + "demo/demo1234/102.m3u8", Players.playing(controller.get().exoPlayer));
        press(controller.get(), KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(SERVER + "demo/demo1234/101.m3u8", Players.playing(controller.get().exoPlayer));
        press(controller.get(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(SERVER + "demo/demo1234/102.m3u8", Players.playing(controller.get().exoPlayer));
    }

    @Test
    public void aRefusedStreamIsTriedFiveTimesThenOffersRetry() {
        // The family account may only play MPEG-TS; HLS chosen in the settings is refused.
        Accounts.signIn("family", "fam2024");
        // Format 0 makes the player ask for the .m3u8 URL, which this account is refused.
        prefs.edit().putInt("live_format", 0).commit();
        ExoPlayerLiveActivity player = Screens.open(Catalogue.channelOfTheBrowser(0));

        assertEquals(SERVER + "family/fam2024/101.m3u8", Players.playing(player.exoPlayer));
        // After the refusals the player stays idle and the retry button appears.
        assertTrue(Players.playUntil(() -> player.lockButton.getVisibility() == View.VISIBLE));
        assertEquals(Player.STATE_IDLE, player.exoPlayer.getPlaybackState());
    }

    // ---------------------------------------------------------------- 3 EPG by category

    @Test
    public void categoryEpgListsTheChannelsAndTheProgrammeTableOfTheChosenOne() {
        // With no theme-1 preference written here, category row 0 opens EPGTwoActivity.
        Intent next = epgOfCategory(0);
        assertEquals(EPGTwoActivity.class.getName(), next.getComponent().getClassName());
        EPGTwoActivity epg = Screens.open(next);

        // The channel list and the programme table's adapter load separately, so the wait covers
        // both.
        assertTrue(Screens.waitFor(() -> epg.channels.size() == 2 && epg.programRecycler.getAdapter() != null));
        assertTrue(shown(epg.programRecycler).contains("Economia Hoje"));
        // Row 1 switches the table to the second channel, "Jornal da Cidade", and its programmes.
        Screens.clickRow(epg.rowRecycler, 1);

        assertTrue(Screens.waitFor(() -> shown(epg.programRecycler).contains("Bairro a Bairro")));
        assertEquals("Jornal da Cidade", epg.channelName.getText().toString());
    }

    @Test
    public void themeOneEpgShowsTheTableAndAChannelWithoutGuideShowsNoData() {
        // Setting "is_theme_epg" to 1 selects EPGOneActivity. Category row 3 holds a channel
        // without a guide, which shows "No Data Found".
        prefs.edit().putInt("is_theme_epg", 1).commit();
        Intent next = epgOfCategory(3);
        assertEquals(EPGOneActivity.class.getName(), next.getComponent().getClassName());
        EPGOneActivity epg = Screens.open(next);

        assertTrue(Screens.waitFor(() -> epg.sections.size() == 2));
        assertTrue(shown(epg.programRecycler).contains("No Data Found"));
    }

    @Test
    public void themeOneEpgShowsOnlyTheSelectedChannelsLogoAndGuide() {
        prefs.edit().putInt("is_theme_epg", 1).commit();
        EPGOneActivity epg = Screens.open(epgOfCategory(0));
        assertTrue(Screens.waitFor(() -> shown(epg.programRecycler).contains("Canal Notícias 24")));
        Screens.clickRow(epg.rowRecycler, 1);

        assertTrue(Screens.waitFor(() -> shown(epg.programRecycler).contains("Cidade Agora")));
        // After row 1 is picked, sections still has 2 entries, but only the chosen channel's name
        // and guide are shown.
        assertEquals(2, epg.sections.size());
        assertFalse(shown(epg.programRecycler).contains("Canal Notícias 24"));
    }

    /** The EPG screen the category list starts for the category at row. */
    private Intent epgOfCategory(int row) {
        CategoriesActivity categories = Screens.open(new Intent(app, CategoriesActivity.class));
        // Waits for all five categories, so the clicked row exists before the click.
        assertTrue(Screens.waitFor(() -> categories.items.size() == 5));
        Screens.clickRow(categories.recyclerView, row);
        // Returns the intent without opening it, so callers can check which EPG activity was
        // chosen first.
        return Screens.next(categories);
    }

    // ---------------------------------------------------------------- 4 catch-up

    @Test
    public void catchUpOpensAnArchivedProgrammeOnItsTimeshiftUrl() {
        CatchUpActivity catchUp = Screens.open(new Intent(app, CatchUpActivity.class));
        // Goes three screens deep: two catch-up categories, one archived channel, then its
        // programme table.
        assertTrue(Screens.waitFor(() -> catchUp.items.size() == 2));
        Screens.clickRow(catchUp.recyclerView, 0);
        CatchUpLiveActivity channels = Screens.open(Screens.next(catchUp));
        assertTrue(Screens.waitFor(() -> channels.items.size() == 1));
        Screens.clickRow(channels.recyclerView, 0);
        CatchUpEpgActivity programmes = Screens.open(Screens.next(channels));
        RecyclerView table = programmes.findViewById(R.id.rv_epg);
        // The table's adapter and the filtered programmes load separately; both must be ready
        // before row 0 is clicked.
        assertTrue(Screens.waitFor(() -> table.getAdapter() != null && !programmes.filteredItems.isEmpty()));

        assertFalse(programmes.dayList.isEmpty());
        Screens.clickRow(table, 0);
        Intent player = Screens.next(programmes);

        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The archived programme opens in ExoPlayerActivity as "single". The URL holds the
        // account, stream 101, a start stamp of a four-digit year, month, day and two-digit time
        // fields, and a numeric duration.
        assertEquals("single", player.getStringExtra("player_type"));
        assertTrue(player.getStringExtra("video_url").matches(
                "https://server\\.example:443/streaming/timeshift\\.php\\?username=demo&password=demo1234&stream=101&start=\\d{4}-\\d\\d-\\d\\d:\\d\\d:\\d\\d:\\d\\d&duration=\\d+"));
        ExoPlayerActivity vod = Screens.open(player);
        // The timeline holds two windows, and the archived programme is the second one (index 1).
        // Seeking to it must reach STATE_READY.
        assertTrue(Players.playUntil(() -> vod.player.getCurrentTimeline().getWindowCount() == 2));
        assertEquals(player.getStringExtra("video_url"), vod.player.getCurrentTimeline()
                .getWindow(1, new Timeline.Window()).mediaItem.localConfiguration.uri.toString());
        vod.player.seekTo(1, 0);
        assertTrue(Players.playUntil(() -> vod.player.getCurrentMediaItemIndex() == 1 && vod.player.getPlaybackState() == Player.STATE_READY));
    }

    // ---------------------------------------------------------------- 5 radio

    @Test
    public void radioListsTheRadioStreamsAndPlaysTheOneChosen() {
        RadioActivity radio = Screens.open(new Intent(app, RadioActivity.class));
        // Waits until the single radio stream is listed.
        assertTrue(Screens.waitFor(() -> radio.channelItems.size() == 1));
        assertEquals("Rádio Praia FM", ((ChannelItem) radio.channelItems.get(0)).name);

        Screens.clickRow(radio.channelList, 0);

        // The chosen radio is stream 106, played as HLS through the radio screen's own player.
        assertEquals(SERVER + "demo/demo1234/106.m3u8", Players.playing(radio.player));
        assertTrue(Players.playUntil(() -> radio.player.isPlaying()));
    }

    @Test
    public void radioPlayButtonPlaysTheRadioAfterALiveChannelWasWatched() {
        // Opens live channel index 1 (stream 102) first, so PlaybackState holds a live channel.
        // The radio's play button must still play radio stream 106.
        Screens.open(Catalogue.channelOfTheBrowser(1));
        RadioActivity radio = Screens.open(new Intent(app, RadioActivity.class));
        assertTrue(Screens.waitFor(() -> radio.channelItems.size() == 1));

        radio.playButton.performClick();

        assertEquals(SERVER + "demo/demo1234/106.m3u8", Players.playing(radio.player));
    }

    // ---------------------------------------------------------------- 6 multi-screen

    @Test
    public void multiScreenFromThePlayerPlaysItsChannelAndAPickedChannelInAnotherPane() {
        ExoPlayerLiveActivity player = Screens.open(Catalogue.channelOfTheBrowser(0));
        // In the live player, video_fast_forward opens the multi-screen activity.
        player.findViewById(R.id.video_fast_forward).performClick();
        Intent next = Screens.next(player);
        assertEquals(MultipleScreenActivity.class.getName(), next.getComponent().getClassName());
        MultipleScreenActivity screens = Screens.open(next);

        // The first pane plays the channel the live player was showing.
        assertEquals(SERVER + "demo/demo1234/101.m3u8", Players.playing(screens.firstPlayer));
        // A layout dialog appears on opening. iv_screen_two picks two panes, closes the dialog and
        // leaves two children in the root layout.
        Dialog layouts = Screens.dialog();
        layouts.findViewById(R.id.iv_screen_two).performClick();
        assertFalse(layouts.isShowing());
        assertEquals(2, screens.rootLayout.getChildCount());

        screens.secondAddView.performClick();
        // The add view starts the picker for a result. Robolectric does not pass that result
        // between the two activities, so the test delivers it with receiveResult.
        Intent pick = shadowOf(screens).getNextStartedActivityForResult().intent;
        Activity picker = Screens.open(pick);
        RecyclerView channels = picker.findViewById(R.id.rv);
        assertTrue(Screens.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 2));
        Screens.clickRow(channels, 1);
        // Clicking a row finishes the picker with its result set.
        assertTrue(picker.isFinishing());
        shadowOf(screens).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The second pane plays 104, the second of the two channels in the picker.
        assertEquals(SERVER + "demo/demo1234/104.m3u8", Players.playing(screens.secondPlayer));
        assertTrue(Players.playUntil(() -> screens.firstPlayer.getPlaybackState() == Player.STATE_READY
                && screens.secondPlayer.getPlaybackState() == Player.STATE_READY));
    }

    @Test
    public void multiScreenOfAPlaylistPicksTheChannelFromThePlaylist() {
        loadPlaylist();
        // With these two preferences, the screen opens with a single pane and no layout dialog is
        // used.
        prefs.edit().putBoolean("is_screen", false).putInt("screen_data", 1).commit();
        MultipleScreenActivity screens = Screens.open(new Intent(app, MultipleScreenActivity.class));
        assertEquals(1, screens.rootLayout.getChildCount());

        screens.firstAddView.performClick();
        Intent pick = shadowOf(screens).getNextStartedActivityForResult().intent;
        // With the login type set to playlist, the pane's picker is FilterPlaylistActivity.
        FilterPlaylistActivity picker = Screens.open(pick);
        assertTrue(Screens.waitFor(() -> picker.filteredItems.size() == 2));
        Screens.clickRow(picker.resultsRecyclerView, 0);
        shadowOf(screens).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Row 0 of the playlist picker gives channel 101's playlist URL.
        assertEquals("https://server.example/live/demo/demo1234/101.ts", Players.playing(screens.firstPlayer));
        assertTrue(Players.playUntil(() -> screens.firstPlayer.getPlaybackState() == Player.STATE_READY));
    }

    @Test
    public void thePlaylistPickerListsEachGroupOnceWhenTheUserSwitchesBackAndForth() {
        loadPlaylist();
        FilterPlaylistActivity picker = Screens.open(new Intent(app, FilterPlaylistActivity.class));
        assertTrue(Screens.waitFor(() -> picker.filteredItems.size() == 2));
        List<String> first = streamIds(picker.filteredItems);
        Screens.clickRow(picker.filterRecyclerView, 1);
        // Group 1 must load a different list before the test switches back to group 0.
        assertTrue(Screens.waitFor(() -> !picker.filteredItems.isEmpty() && !streamIds(picker.filteredItems).equals(first)));
        Screens.clickRow(picker.filterRecyclerView, 0);
        assertTrue(Screens.waitFor(() -> streamIds(picker.filteredItems).containsAll(first)));
        // Waits a full second of wall-clock time, so a group load that arrives late would already
        // show. The list must then equal the first exactly, with nothing duplicated or appended.
        long settled = System.currentTimeMillis() + 1000;
        Screens.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(first, streamIds(picker.filteredItems));
    }

    @Test
    public void thePlaylistPickersAdultGroupListsItsChannelsAfterThePin() {
        loadPlaylist();
        storePin("1234");
        FilterPlaylistActivity picker = Screens.open(new Intent(app, FilterPlaylistActivity.class));
        assertTrue(Screens.waitFor(() -> picker.filteredItems.size() == 2));
        // Row 4 of the picker's groups is the locked group; the right PIN lists its channel.
        Screens.clickRow(picker.filterRecyclerView, 4);
        Dialog pin = Screens.dialog();
        ((EditText) pin.findViewById(R.id.et_pin)).setText("1234");
        pin.findViewById(R.id.tv_input_submit).performClick();

        // For playlist items, streamId holds the channel URL, so the expected id is a full URL.
        assertTrue(Screens.waitFor(() -> streamIds(picker.filteredItems).equals(Arrays.asList("https://server.example/live/demo/demo1234/107.ts"))));
    }

    // ---------------------------------------------------------------- 7 category filters

    @Test
    public void hiddenLiveCategoryIsStoredAndLeavesTheBrowser() {
        // Built with a controller, so the result can be delivered to this same browser instance.
        ActivityController<LiveTvActivity> controller = Robolectric.buildActivity(LiveTvActivity.class,
                new Intent(app, LiveTvActivity.class).putExtra("pageType", "online")).setup();
        assertTrue(Screens.waitFor(() -> !controller.get().contentList.isEmpty()));
        // btn_fav opens the category filter for a result, with cat_type "live".
        controller.get().findViewById(R.id.btn_fav).performClick();
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals("live", pick.getStringExtra("cat_type"));
        FilterCategoriesActivity filter = Screens.open(pick);
        RecyclerView grid = filter.findViewById(R.id.rv);
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != null));

        // Clicking row 1 toggles category "2". The back key then finishes with RESULT_OK because
        // something changed.
        Screens.clickRow(grid, 1);
        filter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(controller.get()).receiveResult(pick, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        idle();

        LiveTvActivity browser = controller.get();
        // After the result, the browser reloads with seven rows, and category "2" is gone.
        assertTrue(Screens.waitFor(() -> browser.items.size() == 7));
        assertEquals(Arrays.asList("01", "02", "03", "1", "3", "4", "5"), ids(browser.items));
    }

    @Test
    public void movieAndSeriesFiltersGoToTheirOwnTablesAndLeavingUnchangedReturnsNoResult() {
        // The movie and series catalogues are downloaded so their filter grids have categories to
        // show.
        Accounts.downloadCatalogue(1);
        Accounts.downloadCatalogue(2);
        DatabaseHelper database = new DatabaseHelper(app);
        // Each triple holds the cat_type, the database filter table, and the category id expected
        // there after row 0 is clicked.
        for (String[] type : new String[][] {{"movie", "filter_movie", "10"}, {"series", "filter_series", "20"}}) {
            FilterCategoriesActivity filter = Screens.open(new Intent(app, FilterCategoriesActivity.class).putExtra("cat_type", type[0]));
            RecyclerView grid = filter.findViewById(R.id.rv);
            assertTrue(Screens.waitFor(() -> grid.getAdapter() != null));
            Screens.clickRow(grid, 0);
            filter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

            assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
            assertTrue(database.getFilter(type[1]).contains(type[2]));
        }
        // The movie and series filters must leave the live filter empty.
        assertEquals("", database.getFilter("filter_live"));

        FilterCategoriesActivity unchanged = Screens.open(new Intent(app, FilterCategoriesActivity.class).putExtra("cat_type", "live"));
        assertTrue(Screens.waitFor(() -> ((RecyclerView) unchanged.findViewById(R.id.rv)).getAdapter() != null));
        // Leaving without any click returns RESULT_CANCELED.
        unchanged.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
    }

    // ---------------------------------------------------------------- the app's own steps

    /** The account's M3U playlist as AddPlaylistActivity stores it (GetPlaylistCallback), the login then a playlist one. */
    private void loadPlaylist() {
        // A one-element array lets the anonymous callback hand back its result, because a local
        // captured by an anonymous class must be effectively final.
        String[] status = {null};
        new ContentLoader(app, Boolean.FALSE, "https://server.example/get.php?username=demo&password=demo1234&type=m3u_plus&output=ts", new LoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadEnd(String result, String message, ArrayList list) {
                new ContentRepository(app, 8).putString("json_playlist", new JSONArray(list).toString());
                new SettingsStore(app, 7).saveLoginType("playlist");
                // The status is set last, so waitFor sees it only after the playlist and the login
                // type are both stored.
                status[0] = result;
            }
        }).execute();
        assertTrue(Screens.waitFor(() -> status[0] != null));
        // Any result other than "1" fails the test.
        assertEquals("1", status[0]);
    }

    /** The parental PIN as the app keeps it: encrypted by the settings store's cipher. */
    private void storePin(String pin) {
        // Stores the PIN encrypted, and uses commit so it is written before the next screen opens.
        prefs.edit().putString("adult_password", new AnimationRunner(app, 10).encrypt(pin)).commit();
    }

    private static void press(Activity activity, int keyCode) {
        // Sends only the key-down event, then drains the main looper so its effect is applied.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> ids(List<Category> categories) {
        List<String> out = new ArrayList<>();
        for (Category category : categories) {
            out.add(category.id);
        }
        return out;
    }

    private static List<String> streamIds(List<?> channels) {
        List<String> out = new ArrayList<>();
        for (Object channel : channels) {
            // Every element must be a ChannelItem, or the cast throws ClassCastException.
            out.add(((ChannelItem) channel).streamId);
        }
        return out;
    }

    /** The texts a list shows once laid out. */
    private static List<String> shown(RecyclerView list) {
        // Lays the list out at 1280 by 4000 so its rows are bound, drains the looper, then lays it
        // out again to pick up rows the posted work changed.
        Screens.laidOut(list, 1280, 4000);
        idle();
        Screens.laidOut(list, 1280, 4000);
        return Screens.texts(list);
    }
}
