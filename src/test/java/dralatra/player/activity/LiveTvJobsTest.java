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
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.CatalogLoadTask2;
import app.task2.ContentLoader;
import callbacks.LoadCallback;
import data.ContentRepository;
import database.DatabaseHelper;
import dralatra.player.R;
import dralatra.player.Screens;
import helper.AnimationRunner;
import model.Category;
import model.CategoryItem;
import model.ChannelItem;
import model.ChannelItem3;
import model.ItemInfo;
import state.PlaybackState;
import util.AppUtils;

import org.json.JSONArray;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The live TV jobs (issue 7) against the stand-in server, signed in as demo/demo1234 with the live
 * catalogue downloaded as the home's live tile does.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobsTest {

    private static final String SERVER = "https://server.example:443/";

    private Context app;
    private SharedPreferences prefs;

    @Before
    public void signedInWithTheLiveCatalogue() {
        Screens.server();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE);
        // Installed as the system installs the library's provider; Picasso takes its context from it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A new process: nothing played yet.
        PlaybackState.channels.clear();
        PlaybackState.position = 0;
        PlaybackState.playingFlag = false;
        signIn("demo", "demo1234");
        download(0);
    }

    // ---------------------------------------------------------------- 1 live TV browser

    @Test
    public void browserListsTheFixedRowsThenTheCategoriesAndOpensAChannelWithItsList() {
        LiveTvActivity browser = openBrowser();

        assertEquals(Arrays.asList("01", "02", "03", "1", "2", "3", "4", "5"), ids(browser.items));
        assertEquals(Arrays.asList("101", "102"), streamIds(browser.contentList));
        clickRow(browser.categoryList, 4);
        assertTrue(Screens.waitFor(() -> streamIds(browser.contentList).equals(Arrays.asList("103", "104"))));

        clickRow(browser.contentRecycler, 1);
        Intent player = Screens.next(browser);

        assertEquals(ExoPlayerLiveActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Arrays.asList("103", "104"), streamIds(PlaybackState.channels));
        assertEquals(1, PlaybackState.position);
    }

    @Test
    public void lockedCategoryRefusesAWrongPinAndListsItsChannelsAfterTheRightOne() {
        storePin("1234");
        LiveTvActivity browser = openBrowser();

        clickRow(browser.categoryList, 7);
        Dialog pin = Screens.dialog();
        EditText field = pin.findViewById(R.id.et_pin);
        field.setText("0000");
        pin.findViewById(R.id.tv_input_submit).performClick();
        idle();

        assertTrue(pin.isShowing());
        assertNotNull(field.getError());
        assertTrue(browser.contentList.isEmpty());

        field.setText("1234");
        pin.findViewById(R.id.tv_input_submit).performClick();

        assertTrue(Screens.waitFor(() -> streamIds(browser.contentList).equals(Arrays.asList("107"))));
        assertFalse(pin.isShowing());
    }

    @Test
    public void favouritesRowIsEmptyUntilAFavouriteIsMarkedInThePlayerAndRecentRowShowsTheWatchedChannel() {
        LiveTvActivity browser = openBrowser();
        clickRow(browser.categoryList, 0);
        assertTrue(Screens.waitFor(() -> browser.emptyContainer.getVisibility() == View.VISIBLE));
        assertTrue(browser.contentList.isEmpty());

        clickRow(browser.categoryList, 3);
        assertTrue(Screens.waitFor(() -> !browser.contentList.isEmpty()));
        clickRow(browser.contentRecycler, 1);
        ExoPlayerLiveActivity player = Screens.open(Screens.next(browser));
        player.favButton.performClick();
        clickRow(browser.categoryList, 0);

        assertTrue(Screens.waitFor(() -> streamIds(browser.contentList).equals(Arrays.asList("102"))));
        clickRow(browser.categoryList, 1);
        assertTrue(Screens.waitFor(() -> streamIds(browser.contentList).equals(Arrays.asList("102"))));
    }

    @Test
    public void playlistBrowserListsThePlaylistGroupsAndPlaysAChannelOnItsOwnUrl() {
        loadPlaylist();
        LiveTvActivity browser = Screens.open(new Intent(app, LiveTvActivity.class).putExtra("pageType", "playlist"));
        assertTrue(Screens.waitFor(() -> !browser.contentList.isEmpty()));

        assertEquals("Notícias", browser.items.get(0).name);
        assertEquals(5, browser.items.size());
        clickRow(browser.contentRecycler, 1);
        ExoPlayerLiveActivity player = Screens.open(Screens.next(browser));

        assertEquals("https://server.example/live/demo/demo1234/102.ts", playing(player.exoPlayer));
        assertTrue(playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));
    }

    // ---------------------------------------------------------------- 2 live player

    @Test
    public void playerPlaysTheServedStreamAndShowsTheShortEpgAndTogglesTheFavourite() {
        ExoPlayerLiveActivity player = Screens.open(channelOfTheBrowser(0));

        assertEquals(SERVER + "demo/demo1234/101.m3u8", playing(player.exoPlayer));
        assertTrue(playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));
        assertTrue(Screens.waitFor(() -> player.infoLayout.getVisibility() == View.VISIBLE));
        assertTrue(Arrays.asList("Jornal da Manhã", "Economia Hoje", "Entrevista").contains(player.programTitleView.getText().toString()));

        player.favButton.performClick();
        assertTrue(player.dbHelper.checkFavorite("fav_live", "101"));
        player.favButton.performClick();
        assertFalse(player.dbHelper.checkFavorite("fav_live", "101"));
    }

    @Test
    public void nextAndPreviousStepThroughTheListAndWrapAtItsEnds() {
        ActivityController<ExoPlayerLiveActivity> controller = Robolectric.buildActivity(ExoPlayerLiveActivity.class, channelOfTheBrowser(0)).setup();

        controller.get().nextButton.performClick();
        idle();
        assertEquals(SERVER + "demo/demo1234/102.m3u8", playing(controller.get().exoPlayer));
        press(controller.get(), KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(SERVER + "demo/demo1234/101.m3u8", playing(controller.get().exoPlayer));
        press(controller.get(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(SERVER + "demo/demo1234/102.m3u8", playing(controller.get().exoPlayer));
    }

    @Test
    public void streamUrlFollowsLiveFormatAndXui() {
        prefs.edit().putInt("live_format", 1).putBoolean("is_xui", false).commit();
        ExoPlayerLiveActivity player = Screens.open(channelOfTheBrowser(0));

        assertEquals(SERVER + "live/demo/demo1234/101.ts", playing(player.exoPlayer));
        assertTrue(playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));
    }

    @Test
    public void aRefusedStreamIsTriedFiveTimesThenOffersRetry() {
        // The family account may only play MPEG-TS; HLS chosen in the settings is refused.
        signIn("family", "fam2024");
        prefs.edit().putInt("live_format", 0).commit();
        ExoPlayerLiveActivity player = Screens.open(channelOfTheBrowser(0));

        assertEquals(SERVER + "family/fam2024/101.m3u8", playing(player.exoPlayer));
        assertTrue(playUntil(() -> player.lockButton.getVisibility() == View.VISIBLE));
        assertEquals(Player.STATE_IDLE, player.exoPlayer.getPlaybackState());
    }

    // ---------------------------------------------------------------- 3 EPG by category

    @Test
    public void categoryEpgListsTheChannelsAndTheProgrammeTableOfTheChosenOne() {
        CategoriesActivity categories = Screens.open(new Intent(app, CategoriesActivity.class));
        assertTrue(Screens.waitFor(() -> categories.items.size() == 5));
        clickRow(categories.recyclerView, 0);
        Intent next = Screens.next(categories);
        assertEquals(EPGTwoActivity.class.getName(), next.getComponent().getClassName());
        EPGTwoActivity epg = Screens.open(next);

        assertTrue(Screens.waitFor(() -> epg.channels.size() == 2 && epg.programRecycler.getAdapter() != null));
        assertTrue(shown(epg.programRecycler).contains("Economia Hoje"));
        clickRow(epg.rowRecycler, 1);

        assertTrue(Screens.waitFor(() -> shown(epg.programRecycler).contains("Bairro a Bairro")));
        assertEquals("Jornal da Cidade", epg.channelName.getText().toString());
    }

    @Test
    public void themeOneEpgShowsTheTableAndAChannelWithoutGuideShowsNoData() {
        prefs.edit().putInt("is_theme_epg", 1).commit();
        CategoriesActivity categories = Screens.open(new Intent(app, CategoriesActivity.class));
        assertTrue(Screens.waitFor(() -> categories.items.size() == 5));
        clickRow(categories.recyclerView, 3);
        Intent next = Screens.next(categories);
        assertEquals(EPGOneActivity.class.getName(), next.getComponent().getClassName());
        EPGOneActivity epg = Screens.open(next);

        assertTrue(Screens.waitFor(() -> epg.sections.size() == 2));
        assertTrue(shown(epg.programRecycler).contains("No Data Found"));
    }

    // ---------------------------------------------------------------- 4 catch-up

    @Test
    public void catchUpOpensAnArchivedProgrammeOnItsTimeshiftUrl() {
        CatchUpActivity catchUp = Screens.open(new Intent(app, CatchUpActivity.class));
        assertTrue(Screens.waitFor(() -> catchUp.items.size() == 2));
        clickRow(catchUp.recyclerView, 0);
        CatchUpLiveActivity channels = Screens.open(Screens.next(catchUp));
        assertTrue(Screens.waitFor(() -> channels.items.size() == 1));
        clickRow(channels.recyclerView, 0);
        CatchUpEpgActivity programmes = Screens.open(Screens.next(channels));
        RecyclerView table = programmes.findViewById(R.id.rv_epg);
        assertTrue(Screens.waitFor(() -> table.getAdapter() != null && !programmes.filteredItems.isEmpty()));

        assertFalse(programmes.dayList.isEmpty());
        clickRow(table, 0);
        Intent player = Screens.next(programmes);

        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("single", player.getStringExtra("player_type"));
        assertTrue(player.getStringExtra("video_url").matches(
                "https://server\\.example:443/streaming/timeshift\\.php\\?username=demo&password=demo1234&stream=101&start=\\d{4}-\\d\\d-\\d\\d:\\d\\d:\\d\\d:\\d\\d&duration=\\d+"));
        ExoPlayerActivity vod = Screens.open(player);
        assertTrue(playUntil(() -> vod.player.getCurrentTimeline().getWindowCount() == 2));
        assertEquals(player.getStringExtra("video_url"), vod.player.getCurrentTimeline()
                .getWindow(1, new Timeline.Window()).mediaItem.localConfiguration.uri.toString());
        vod.player.seekTo(1, 0);
        assertTrue(playUntil(() -> vod.player.getCurrentMediaItemIndex() == 1 && vod.player.getPlaybackState() == Player.STATE_READY));
    }

    // ---------------------------------------------------------------- 5 radio

    @Test
    public void radioListsTheRadioStreamsAndPlaysTheOneChosen() {
        RadioActivity radio = Screens.open(new Intent(app, RadioActivity.class));
        assertTrue(Screens.waitFor(() -> radio.channelItems.size() == 1));
        assertEquals("Rádio Praia FM", ((ChannelItem) radio.channelItems.get(0)).name);

        clickRow(radio.channelList, 0);

        assertEquals(SERVER + "demo/demo1234/106.m3u8", playing(radio.player));
        assertTrue(playUntil(() -> radio.player.isPlaying()));
    }

    @Test
    public void radioPlayButtonPlaysTheRadioAfterALiveChannelWasWatched() {
        Screens.open(channelOfTheBrowser(1));
        RadioActivity radio = Screens.open(new Intent(app, RadioActivity.class));
        assertTrue(Screens.waitFor(() -> radio.channelItems.size() == 1));

        radio.playButton.performClick();

        assertEquals(SERVER + "demo/demo1234/106.m3u8", playing(radio.player));
    }

    // ---------------------------------------------------------------- 6 multi-screen

    @Test
    public void multiScreenFromThePlayerPlaysItsChannelAndAPickedChannelInAnotherPane() {
        ExoPlayerLiveActivity player = Screens.open(channelOfTheBrowser(0));
        player.findViewById(R.id.video_fast_forward).performClick();
        Intent next = Screens.next(player);
        assertEquals(MultipleScreenActivity.class.getName(), next.getComponent().getClassName());
        MultipleScreenActivity screens = Screens.open(next);

        assertEquals(SERVER + "demo/demo1234/101.m3u8", playing(screens.firstPlayer));
        Dialog layouts = Screens.dialog();
        layouts.findViewById(R.id.iv_screen_two).performClick();
        assertFalse(layouts.isShowing());
        assertEquals(2, screens.rootLayout.getChildCount());

        screens.secondAddView.performClick();
        Intent pick = shadowOf(screens).getNextStartedActivityForResult().intent;
        Activity picker = Screens.open(pick);
        RecyclerView channels = picker.findViewById(R.id.rv);
        assertTrue(Screens.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 2));
        clickRow(channels, 1);
        assertTrue(picker.isFinishing());
        shadowOf(screens).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(SERVER + "demo/demo1234/104.m3u8", playing(screens.secondPlayer));
        assertTrue(playUntil(() -> screens.firstPlayer.getPlaybackState() == Player.STATE_READY
                && screens.secondPlayer.getPlaybackState() == Player.STATE_READY));
    }

    @Test
    public void multiScreenOfAPlaylistPicksTheChannelFromThePlaylist() {
        loadPlaylist();
        prefs.edit().putBoolean("is_screen", false).putInt("screen_data", 1).commit();
        MultipleScreenActivity screens = Screens.open(new Intent(app, MultipleScreenActivity.class));
        assertEquals(1, screens.rootLayout.getChildCount());

        screens.firstAddView.performClick();
        Intent pick = shadowOf(screens).getNextStartedActivityForResult().intent;
        FilterPlaylistActivity picker = Screens.open(pick);
        assertTrue(Screens.waitFor(() -> picker.filteredItems.size() == 2));
        clickRow(picker.resultsRecyclerView, 0);
        shadowOf(screens).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("https://server.example/live/demo/demo1234/101.ts", playing(screens.firstPlayer));
        assertTrue(playUntil(() -> screens.firstPlayer.getPlaybackState() == Player.STATE_READY));
    }

    // ---------------------------------------------------------------- 7 category filters

    @Test
    public void hiddenLiveCategoryIsStoredAndLeavesTheBrowser() {
        ActivityController<LiveTvActivity> controller = Robolectric.buildActivity(LiveTvActivity.class,
                new Intent(app, LiveTvActivity.class).putExtra("pageType", "online")).setup();
        assertTrue(Screens.waitFor(() -> !controller.get().contentList.isEmpty()));
        controller.get().findViewById(R.id.btn_fav).performClick();
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals("live", pick.getStringExtra("cat_type"));
        FilterCategoriesActivity filter = Screens.open(pick);
        RecyclerView grid = filter.findViewById(R.id.rv);
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != null));

        clickRow(grid, 1);
        filter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(controller.get()).receiveResult(pick, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        idle();

        LiveTvActivity browser = controller.get();
        assertTrue(Screens.waitFor(() -> browser.items.size() == 7));
        assertEquals(Arrays.asList("01", "02", "03", "1", "3", "4", "5"), ids(browser.items));
    }

    @Test
    public void movieAndSeriesFiltersGoToTheirOwnTablesAndLeavingUnchangedReturnsNoResult() {
        download(1);
        download(2);
        DatabaseHelper database = new DatabaseHelper(app);
        for (String[] type : new String[][] {{"movie", "filter_movie", "10"}, {"series", "filter_series", "20"}}) {
            FilterCategoriesActivity filter = Screens.open(new Intent(app, FilterCategoriesActivity.class).putExtra("cat_type", type[0]));
            RecyclerView grid = filter.findViewById(R.id.rv);
            assertTrue(Screens.waitFor(() -> grid.getAdapter() != null));
            clickRow(grid, 0);
            filter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

            assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
            assertTrue(database.getFilter(type[1]).contains(type[2]));
        }
        assertEquals("", database.getFilter("filter_live"));

        FilterCategoriesActivity unchanged = Screens.open(new Intent(app, FilterCategoriesActivity.class).putExtra("cat_type", "live"));
        assertTrue(Screens.waitFor(() -> ((RecyclerView) unchanged.findViewById(R.id.rv)).getAdapter() != null));
        unchanged.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
    }

    // ---------------------------------------------------------------- the app's own steps

    /** The login as SignInActivity stores it (ActivityCallback2 kind 1), from the app's login task. */
    private void signIn(String user, String password) {
        SettingsStore settings = new SettingsStore(app, 7);
        boolean[] done = {false};
        new ContentLoader(new OnSimpleEventListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoginComplete(String status, CategoryItem account, ItemInfo server, String formats) {
                DatabaseHelper users = new DatabaseHelper(app);
                settings.saveUserId(users.addDns(new ChannelItem3("", user, user, password, "https://server.example", "xui")));
                users.close();
                settings.saveCredentials(account, server);
                settings.saveLoginType("one_ui");
                settings.saveLiveFormat(formats.isEmpty() ? 0 : formats.contains("m3u8") ? 2 : 1);
                done[0] = status.equals("1");
            }
        }, "https://server.example", AppUtils.encodeCredentials(user, password)).execute();
        assertTrue(Screens.waitFor(() -> done[0]));
    }

    /** A catalogue (0 live, 1 movies, 2 series) as the home's tiles download it (CatalogLoadTask2). */
    private void download(int kind) {
        String[] status = {null};
        new CatalogLoadTask2(Robolectric.buildActivity(LiveTvActivity.class).get(), new listeners.OnResponseListener() {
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

    /** The account's M3U playlist as AddPlaylistActivity stores it (GetPlaylistCallback), the login then a playlist one. */
    private void loadPlaylist() {
        String[] status = {null};
        new ContentLoader(app, Boolean.FALSE, "https://server.example/get.php?username=demo&password=demo1234&type=m3u_plus&output=ts", new LoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadEnd(String result, String message, ArrayList list) {
                new ContentRepository(app, 8).putString("json_playlist", new JSONArray(list).toString());
                new SettingsStore(app, 7).saveLoginType("playlist");
                status[0] = result;
            }
        }).execute();
        assertTrue(Screens.waitFor(() -> status[0] != null));
        assertEquals("1", status[0]);
    }

    /** The parental PIN as the app keeps it: encrypted by the settings store's cipher. */
    private void storePin(String pin) {
        prefs.edit().putString("adult_password", new AnimationRunner(app, 10).encrypt(pin)).commit();
    }

    private LiveTvActivity openBrowser() {
        LiveTvActivity browser = Screens.open(new Intent(app, LiveTvActivity.class).putExtra("pageType", "online"));
        assertTrue(Screens.waitFor(() -> !browser.contentList.isEmpty()));
        return browser;
    }

    /** The player intent of the browser's first category's channel at position. */
    private Intent channelOfTheBrowser(int position) {
        LiveTvActivity browser = openBrowser();
        clickRow(browser.contentRecycler, position);
        return Screens.next(browser);
    }

    private static void press(Activity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String playing(ExoPlayer player) {
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** Runs the main looper with the clock moving (the player's own loop is timed) until the condition holds. */
    private static boolean playUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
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
            out.add(((ChannelItem) channel).streamId);
        }
        return out;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 4000);
    }

    /** The texts a list shows once laid out. */
    private static List<String> shown(RecyclerView list) {
        layOut(list);
        idle();
        layOut(list);
        return Screens.texts(list);
    }

    /** Clicks the first clickable view of a list row, as a tap on the row would. */
    private static void clickRow(RecyclerView list, int position) {
        layOut(list);
        list.scrollToPosition(position);
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(clickFirst(row));
    }

    private static boolean clickFirst(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
