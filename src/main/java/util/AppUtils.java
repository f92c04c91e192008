package util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Rational;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.nemosofts.theme.ThemeEngine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dralatra.player.R;
import network.HttpClient;

/**
 * The app's shared static helpers: device and theme checks, the player API request bodies and
 * the HTTP calls that send them, and the routes to the home screen.
 */
public final class AppUtils {

    /** Shared Random; the catch blocks of the app read it. */
    public static final Random random = new Random();

    public static final String PREFS = "APPLICATION_ID_sp_helper";
    public static final int CONNECT_TIMEOUT_MS = 15000;
    public static final int READ_TIMEOUT_MS = 30000;

    /**
     * The themed home screens, indexed by the int pref is_theme (0 when unset or out of range).
     * Theme 6 is the Christmas screen (SettingUIActivity shows the snow option only for it).
     */
    public static final String[] HOME_SCREENS = {
            "dralatra.player.activity.ui.OneUIActivity",
            "dralatra.player.activity.ui.VUIActivity",
            "dralatra.player.activity.ui.RamadanActivity",
            "dralatra.player.activity.ui.SportsActivity",
            "dralatra.player.activity.ui.GlossyActivity",
            "dralatra.player.activity.ui.HalloweenActivity",
            "dralatra.player.activity.ui.ChristmasActivity",
            "dralatra.player.activity.ui.BlackPantherActivity",
            "dralatra.player.activity.ui.MovieUiActivity"
    };

    public static final String LAUNCHER_ACTIVITY = "dralatra.player.activity.LauncherActivity";

    /** Words that mark a category or channel as adult content, behind the parental PIN. */
    public static final String[] LOCKED_WORDS = {"adult", "adulto", "xxx", "+18", "18+", "porn"};

    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:v=|youtu\\.be/|embed/|shorts/)([A-Za-z0-9_-]{11})");

    private AppUtils() {
    }

    // ------------------------------------------------------------------------------------------
    // Device and screen
    // ------------------------------------------------------------------------------------------

    /**
     * True on a TV box: television UI mode or a leanback device.
     */
    public static boolean isTvBox(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * The width of one of columns equal columns across the screen, in pixels.
     */
    public static int columnWidth(Context context, int columns) {
        return context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    /**
     * The background art of the chosen theme, as the launcher picks it: is_theme 2 and 3 have
     * their own art, every other theme follows the ThemeEngine page.
     */
    public static int getBackgroundResource(Context context) {
        int theme = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("is_theme", 0);
        if (theme == 2) {
            return R.drawable.bg_splash_default;
        } else if (theme == 3) {
            return R.drawable.bg_splash_new;
        }
        int page = new ThemeEngine(context).getThemePage();
        if (page == 1) {
            return R.drawable.bg_splash_2;
        } else if (page == 2) {
            return R.drawable.bg_splash_4;
        } else if (page == 3) {
            return R.drawable.bg_splash;
        }
        return R.drawable.bg_splash_3;
    }

    /**
     * The device id (Settings.Secure.ANDROID_ID) the panel knows this device by.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The current (max false) or maximum (max true) music stream volume.
     */
    public static int getVolume(Activity activity, boolean max, AudioManager audioManager) {
        return max ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The battery icon for a battery broadcast's status, level and scale.
     */
    public static int getBatteryIcon(int status, int level, int scale) {
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            return R.drawable.ic_battery_charging;
        }
        int percent = scale > 0 ? level * 100 / scale : 0;
        if (percent >= 90) {
            return R.drawable.ic_battery_full;
        } else if (percent >= 60) {
            return R.drawable.ic_battery_high;
        } else if (percent >= 30) {
            return R.drawable.ic_battery_medium;
        }
        return R.drawable.ic_battery_low;
    }

    /**
     * The server's welcome message stored at sign-in (Xtream user_info.message), shown before
     * the account name in the home headers.
     */
    public static String getWelcomeText(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("message", "");
    }

    /**
     * An input error message in white, readable on the app's dark screens.
     */
    public static CharSequence formatError(String message) {
        SpannableString text = new SpannableString(message);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Lights as many of the five stars as the rating (out of 10) gives out of 5; the others are
     * dimmed.
     */
    public static void setRatingStars(String rating, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        double stars;
        try {
            stars = Double.parseDouble(rating) / 2.0;
        } catch (Exception e) {
            stars = 0;
        }
        ImageView[] views = {star1, star2, star3, star4, star5};
        for (int i = 0; i < views.length; i++) {
            views[i].setAlpha(stars >= i + 0.5 ? 1f : 0.3f);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Content
    // ------------------------------------------------------------------------------------------

    /**
     * True when a category or channel name marks adult content.
     */
    public static boolean isLocked(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String word : LOCKED_WORDS) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The YouTube video id of a trailer link, or null.
     */
    public static String extractVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The MIME type of a stream's container extension ("mkv" gives "video/x-matroska").
     */
    public static String toMimeType(String container) {
        String ext = container == null ? "" : container.toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : "video/" + ext;
    }

    // ------------------------------------------------------------------------------------------
    // Player
    // ------------------------------------------------------------------------------------------

    /**
     * The video's display aspect ratio (pixel aspect ratio applied).
     */
    public static Rational getAspectRatio(VideoSize videoSize) {
        return new Rational(Math.round(videoSize.width * videoSize.pixelWidthHeightRatio), videoSize.height);
    }

    /**
     * "1920x1080 25fps avc1.64001f"; with bitrate true the bitrate is added.
     */
    public static String getVideoInfo(ExoPlayer player, boolean bitrate) {
        Format format = player.getVideoFormat();
        if (format == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(format.width).append('x').append(format.height);
        if (format.frameRate > 0) {
            sb.append(' ').append(Math.round(format.frameRate)).append("fps");
        }
        if (bitrate && format.bitrate > 0) {
            sb.append(' ').append(format.bitrate / 1000).append(" kbps");
        }
        if (format.codecs != null) {
            sb.append(' ').append(format.codecs);
        } else if (format.sampleMimeType != null) {
            sb.append(' ').append(format.sampleMimeType);
        }
        return sb.toString();
    }

    /**
     * "mp4a.40.2 2ch 48000Hz por".
     */
    public static String getAudioInfo(ExoPlayer player) {
        Format format = player.getAudioFormat();
        if (format == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(format.codecs != null ? format.codecs : String.valueOf(format.sampleMimeType));
        if (format.channelCount > 0) {
            sb.append(' ').append(format.channelCount).append("ch");
        }
        if (format.sampleRate > 0) {
            sb.append(' ').append(format.sampleRate).append("Hz");
        }
        if (format.language != null) {
            sb.append(' ').append(format.language);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------------------------------
    // Player API requests
    // ------------------------------------------------------------------------------------------

    /**
     * The sign-in body of the player API: username and password.
     */
    public static HttpClient encodeCredentials(String username, String password) {
        return new HttpClient().add("username", username).add("password", password);
    }

    /**
     * username, password and action.
     */
    public static HttpClient buildParams(String action, String username, String password) {
        return encodeCredentials(username, password).add("action", action);
    }

    /**
     * username, password, action and one more field (e.g. "vod_id" and its value).
     */
    public static HttpClient buildUrl(String action, String key, String value, String username, String password) {
        return buildParams(action, username, password).add(key, value);
    }

    /**
     * POSTs the body as a form to url and returns the reply, or "" when the request fails.
     */
    public static String fetchUrl(String url, HttpClient body) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", HttpClient.CONTENT_TYPE);
            byte[] bytes = (body == null ? "" : body.encode()).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            return read(connection);
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * GETs url with the movie-database key as bearer token and returns the reply, or "" when
     * the request fails.
     */
    public static String fetchWithApiKey(String url, String apiKey) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Authorization", "Bearer " + apiKey);
            connection.setRequestProperty("Accept", "application/json");
            return read(connection);
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString().trim();
    }

    // ------------------------------------------------------------------------------------------
    // Navigation
    // ------------------------------------------------------------------------------------------

    /**
     * The HOME key: shows the device's home screen.
     */
    public static void goHome(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Opens the themed home screen chosen by is_theme and finishes the caller (the launcher
     * once its data is loaded, the dialog screen for a signed-in user).
     */
    public static void hideSplash(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int theme = sp.getInt("is_theme", 0);
        String home = theme >= 0 && theme < HOME_SCREENS.length ? HOME_SCREENS[theme] : HOME_SCREENS[0];
        Intent intent = new Intent();
        intent.setClassName(activity, home);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * After a sign-in: starts the app again from the launcher in a fresh task, which takes the
     * signed-in user to the home screen.
     */
    public static void restartApp(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, LAUNCHER_ACTIVITY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Offline start of a signed-in user: says so and opens the home screen on the stored data.
     */
    public static void handleNoNetwork(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
        hideSplash(activity);
    }
}
