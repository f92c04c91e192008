package state;

import java.util.ArrayList;

import model.ChannelItem;
import model.Episode;

/**
 * The state the screens share while the app runs: what the players play, the flags one screen
 * raises for another, and the panel's settings read at start.
 */
public final class PlaybackState {

    private PlaybackState() {
    }

    // Live TV and radio: the list a player steps through and the channel it plays.
    public static final ArrayList<ChannelItem> channels = new ArrayList<>();
    public static int position = 0;

    // Series: the season's episodes the movie player steps through and the one it plays.
    public static final ArrayList<Episode> episodes = new ArrayList<>();
    public static int episodeIndex = 0;

    // Radio: whether the radio player is playing.
    public static Boolean playingFlag = false;

    // Sleep timer of the players.
    public static Boolean timerEnabled = false;
    public static int timerMinutes = 0;

    // Notifications list and the one opened.
    public static final ArrayList notifications = new ArrayList<>();
    public static int notificationIndex = 0;

    // Posters rotated on the home screens and the one shown.
    public static final ArrayList items = new ArrayList<>();
    public static int index = 0;

    // Promo image and the video it plays.
    public static String imageUrl = "";
    public static String videoUrl = "";

    // DNS servers the sign-in screen matches against.
    public static final ArrayList dnsList = new ArrayList<>();

    // Cached stream and category lists, emptied at sign-out.
    public static final ArrayList liveStreams = new ArrayList<>();
    public static final ArrayList movieStreams = new ArrayList<>();
    public static final ArrayList seriesStreams = new ArrayList<>();
    public static final ArrayList categories = new ArrayList<>();

    // "1" when the auto refresh found new live / movie / series lists; a home screen reloads that
    // section and sets "0".
    public static String tvReloadFlag = "0";
    public static String moviesReloadFlag = "0";
    public static String seriesReloadFlag = "0";

    // The UI settings were saved: a home screen redraws its sections on resume.
    public static Boolean refreshDates = false;
    // The theme changed: the settings screen recreates itself on resume.
    public static Boolean recreateRequested = false;
    // The settings screen was recreated for a theme change: the home screen recreates on resume.
    public static Boolean recreatePending = false;

    // Screens are locked to landscape.
    public static Boolean forceLandscape = true;

    // The panel asks for an update to latestVersionCode.
    public static Boolean updateRequired = false;
    public static int latestVersionCode = 0;

    // Ads: the placements that show an interstitial and its unit, the second (non-personalised)
    // unit, and the banner unit.
    public static Boolean isInterstitialLive = false;
    public static Boolean isInterstitialMovies = false;
    public static Boolean isInterstitialSeries = false;
    public static Boolean isInterstitialEpisodes = false;
    public static Boolean isInterstitialPlayer = false;
    public static String interstitialAdUnitId = "";
    public static Boolean npaEnabled = false;
    public static String secondaryAdUnitId = "";
    public static String bannerAdUnitId = "";
}
