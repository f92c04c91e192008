package app.player;

import android.app.Activity;
import android.content.Context;
import android.view.accessibility.CaptioningManager;

import androidx.media3.common.C;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import java.util.Locale;

/**
 * The parts the players build their ExoPlayer from (also called as factory.PlayerFactory).
 */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    public static DefaultExtractorsFactory createExtractorsFactory() {
        return new DefaultExtractorsFactory();
    }

    /**
     * With hardware decoding off, extension (software) decoders come before the platform ones.
     */
    public static DefaultRenderersFactory createRenderersFactory(Context context, boolean hardwareDecoding) {
        return new DefaultRenderersFactory(context).setExtensionRendererMode(hardwareDecoding
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
    }

    /**
     * Subtitles follow the system caption settings: with captions off, default-flagged text tracks
     * are not picked; the caption locale is the preferred text language.
     */
    public static DefaultTrackSelector createTrackSelector(Context context) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        if (captioningManager != null) {
            if (!captioningManager.isEnabled()) {
                trackSelector.setParameters(trackSelector.buildUponParameters()
                        .setIgnoredTextSelectionFlags(C.SELECTION_FLAG_DEFAULT));
            }
            Locale locale = captioningManager.getLocale();
            if (locale != null) {
                trackSelector.setParameters(trackSelector.buildUponParameters()
                        .setPreferredTextLanguage(locale.getISO3Language()));
            }
        }
        return trackSelector;
    }

    /**
     * Subtitles drawn in the user's system caption style and size.
     */
    public static void setupPlayerView(Activity activity, PlayerView playerView) {
        SubtitleView subtitleView = playerView.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setUserDefaultStyle();
            subtitleView.setUserDefaultTextSize();
        }
    }
}
