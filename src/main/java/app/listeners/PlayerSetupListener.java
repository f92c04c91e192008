/*
 * Handles the activity result that carries a stream_id for one of the four screens of
 * MultipleScreenActivity and starts the matching stream there. The activity turns the extra into a
 * URL. Index 0 hands that URL to playFirstStream. The other indexes rebuild an ExoPlayer in place:
 * release the old one, set caption preferences on a new track selector, build with the activity's
 * shared settings, wire it to its PlayerView, attach a PlayerEventListener2, then load, prepare
 * and start it muted.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.accessibility.CaptioningManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import dralatra.player.R;
import dralatra.player.activity.MultipleScreenActivity;

import java.net.CookieManager;
import java.util.Locale;

public final class PlayerSetupListener implements ActivityResultCallback<ActivityResult> {

    /**
     * 0 routes to playFirstStream, 1 and 2 to the second and third screens, and any other value to
     * the fourth.
     */
    public final int index;
    public final MultipleScreenActivity activity;

    public PlayerSetupListener(MultipleScreenActivity multipleScreenActivity, int index) {
        this.index = index;
        this.activity = multipleScreenActivity;
    }

    /**
     * Result code -1 is Activity.RESULT_OK. A cancelled result or a null Intent changes nothing,
     * and in the branches for index 1 and up, so does a URL that resolves to null or empty, which
     * leaves the add view showing.
     */
    @Override
    public final void onActivityResult(ActivityResult obj) {
        MultipleScreenActivity activity = this.activity;
        // The index handed to PlayerEventListener2 for the player built in the index 1 branch; the
        // other branches pass 2 and 3 directly.
        int secondIndex = 1;
        int screen = this.index;
        ActivityResult activityResult = obj;

        switch (screen) {
            // Index 0 passes the resolved URL straight to playFirstStream, without the
            // null-or-empty check the other branches make before touching any view.
            case 0:
                CookieManager manager = MultipleScreenActivity.cookieManager;
                activity.getClass();
                if (activityResult.getResultCode() == -1) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        activity.playFirstStream(activity.resolveStreamUrl(data.getStringExtra("stream_id")));
                    }
                }
                break;
            case 1:
                CookieManager manager2 = MultipleScreenActivity.cookieManager;
                if (activityResult.getResultCode() == -1) {
                    Intent data2 = activityResult.getData();
                    if (data2 != null) {
                        // resolveStreamUrl maps the stream_id extra to a URL. getStringExtra gives
                        // null when the extra is missing, and that null is what resolveStreamUrl
                        // receives.
                        String streamUrl = activity.resolveStreamUrl(data2.getStringExtra("stream_id"));
                        if (!(streamUrl == null || streamUrl.isEmpty())) {
                            // 8 is View.GONE: the add view hides as soon as a usable URL is known,
                            // before the player exists.
                            activity.secondAddView.setVisibility(8);

                            ExoPlayer exoPlayerHolder = activity.secondPlayer;
                            // An earlier player for this screen is paused, stopped and released, and
                            // its field is nulled before the new one is assigned, so the field
                            // never refers to the old instance once building starts.
                            if (exoPlayerHolder != null) {
                                exoPlayerHolder.setPlayWhenReady(false);
                                activity.secondPlayer.stop();
                                activity.secondPlayer.release();
                                activity.secondPlayer = null;
                            }
                            // A new DefaultTrackSelector is made for each build, so the caption
                            // settings follow the system CaptioningManager as it is at the time of
                            // each pick.
                            DefaultTrackSelector captionsBuilder = new DefaultTrackSelector(activity);
                            CaptioningManager captioningManager = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                            // When system captions are off, a copy of the parameters gets the
                            // default text flag ignored and is written back. The locale step below
                            // works the same way on a fresh copy.
                            if (!captioningManager.isEnabled()) {
                                DefaultTrackSelector.Parameters.Builder captionStyle2 = captionsBuilder.buildUponParameters();
                                captionStyle2.setIgnoredTextSelectionFlags(C.SELECTION_FLAG_DEFAULT);
                                captionsBuilder.setParameters(captionStyle2.build());
                            }
                            // getISO3Language gives a three-letter code. For example, a German
                            // caption locale yields deu, which becomes the preferred text
                            // language. A null locale keeps the selector's default.
                            Locale locale = captioningManager.getLocale();
                            if (locale != null) {
                                DefaultTrackSelector.Parameters.Builder captionStyle3 = captionsBuilder.buildUponParameters();
                                captionStyle3.setPreferredTextLanguage(locale.getISO3Language());
                                captionsBuilder.setParameters(captionStyle3.build());
                            }

                            // playerSettings and sourceSettings come from the activity, so the
                            // three screens built here share one configuration; only the track
                            // selector is made per player.
                            ExoPlayer.Builder exoPlayerBuilder = new ExoPlayer.Builder(activity, activity.playerSettings);
                            exoPlayerBuilder.setTrackSelector(captionsBuilder);
                            exoPlayerBuilder.setMediaSourceFactory(new DefaultMediaSourceFactory(activity, activity.sourceSettings));
                            ExoPlayer newPlayer = exoPlayerBuilder.build();
                            // The field is assigned before wiring, and the calls that follow go
                            // through activity.secondPlayer, so the view, listener and media
                            // source all refer to this new instance.
                            activity.secondPlayer = newPlayer;
                            // With optionDisabled false, the player pauses when audio becomes
                            // noisy, such as when headphones are unplugged; with it true, that
                            // pause is off.
                            newPlayer.setHandleAudioBecomingNoisy(!activity.optionDisabled);
                            // The view gets the new player, shows its controller and requests
                            // focus. RESIZE_MODE_FIT and the cropping scaling mode set how the
                            // video fills the view.
                            PlayerView playerView = activity.findViewById(R.id.player_view_second);
                            playerView.setPlayer(activity.secondPlayer);
                            playerView.setUseController(true);
                            playerView.requestFocus();
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            activity.secondPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                            ExoPlayer exoPlayerHolder2 = activity.secondPlayer;
                            exoPlayerHolder2.getClass();
                            // Index 1 makes the listener drive the second screen's views and
                            // secondPlayer, including releasing it on error.
                            exoPlayerHolder2.addListener(new PlayerEventListener2(activity, secondIndex));

                            // The listener is attached before the media source is set and before
                            // prepare() and setPlayWhenReady(true) run. Moving it after these calls
                            // changes what the listener is in place for.
                            MediaSource mediaSource = activity.buildMediaSource(Uri.parse(streamUrl));
                            // setMediaSource loads the parsed stream into the new player.
                            // prepare() starts loading, and setPlayWhenReady(true) lets playback
                            // begin once the player is ready; state changes and errors then come
                            // back through the listener.
                            activity.secondPlayer.setMediaSource(mediaSource);
                            activity.secondPlayer.prepare();
                            activity.secondPlayer.setPlayWhenReady(true);
                            // Volume is set to 0 after play is requested, so the new screen plays
                            // silently until setVolume is called on it again.
                            activity.secondPlayer.setVolume(0.0f);
                        }
                    }
                }
                break;
            // The same build as index 1, for the third screen: thirdPlayer, thirdAddView and
            // player_view_third.
            case 2:
                CookieManager manager3 = MultipleScreenActivity.cookieManager;
                if (activityResult.getResultCode() == -1) {
                    Intent data3 = activityResult.getData();
                    if (data3 != null) {
                        String streamUrl2 = activity.resolveStreamUrl(data3.getStringExtra("stream_id"));
                        if (!(streamUrl2 == null || streamUrl2.isEmpty())) {
                            activity.thirdAddView.setVisibility(8);

                            ExoPlayer exoPlayerHolder3 = activity.thirdPlayer;
                            if (exoPlayerHolder3 != null) {
                                exoPlayerHolder3.setPlayWhenReady(false);
                                activity.thirdPlayer.stop();
                                activity.thirdPlayer.release();
                                activity.thirdPlayer = null;
                            }
                            DefaultTrackSelector captionsBuilder2 = new DefaultTrackSelector(activity);
                            CaptioningManager captioningManager2 = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                            if (!captioningManager2.isEnabled()) {
                                DefaultTrackSelector.Parameters.Builder captionStyle4 = captionsBuilder2.buildUponParameters();
                                captionStyle4.setIgnoredTextSelectionFlags(C.SELECTION_FLAG_DEFAULT);
                                captionsBuilder2.setParameters(captionStyle4.build());
                            }
                            Locale locale2 = captioningManager2.getLocale();
                            if (locale2 != null) {
                                DefaultTrackSelector.Parameters.Builder captionStyle5 = captionsBuilder2.buildUponParameters();
                                captionStyle5.setPreferredTextLanguage(locale2.getISO3Language());
                                captionsBuilder2.setParameters(captionStyle5.build());
                            }

                            ExoPlayer.Builder exoPlayerBuilder2 = new ExoPlayer.Builder(activity, activity.playerSettings);
                            exoPlayerBuilder2.setTrackSelector(captionsBuilder2);
                            exoPlayerBuilder2.setMediaSourceFactory(new DefaultMediaSourceFactory(activity, activity.sourceSettings));
                            ExoPlayer newPlayer2 = exoPlayerBuilder2.build();
                            activity.thirdPlayer = newPlayer2;
                            // Noisy-audio handling follows the same optionDisabled setting as the
                            // other two screens built here.
                            newPlayer2.setHandleAudioBecomingNoisy(!activity.optionDisabled);
                            PlayerView playerView2 = activity.findViewById(R.id.player_view_third);
                            playerView2.setPlayer(activity.thirdPlayer);
                            playerView2.setUseController(true);
                            playerView2.requestFocus();
                            playerView2.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            activity.thirdPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                            ExoPlayer exoPlayerHolder4 = activity.thirdPlayer;
                            exoPlayerHolder4.getClass();
                            // Index 2 selects the third-screen branch of PlayerEventListener2.
                            exoPlayerHolder4.addListener(new PlayerEventListener2(activity, 2));

                            MediaSource mediaSource2 = activity.buildMediaSource(Uri.parse(streamUrl2));
                            activity.thirdPlayer.setMediaSource(mediaSource2);
                            activity.thirdPlayer.prepare();
                            activity.thirdPlayer.setPlayWhenReady(true);
                            // Starts muted, like the second screen.
                            activity.thirdPlayer.setVolume(0.0f);
                        }
                    }
                }
                break;
            // Any other index builds the fourth screen with fourthPlayer, fourthAddView and
            // player_view_fourth.
            default:
                CookieManager manager4 = MultipleScreenActivity.cookieManager;
                if (activityResult.getResultCode() == -1) {
                    Intent data4 = activityResult.getData();
                    if (data4 != null) {
                        String streamUrl3 = activity.resolveStreamUrl(data4.getStringExtra("stream_id"));
                        if (!(streamUrl3 == null || streamUrl3.isEmpty())) {
                            activity.fourthAddView.setVisibility(8);

                            ExoPlayer exoPlayerHolder5 = activity.fourthPlayer;
                            if (exoPlayerHolder5 != null) {
                                exoPlayerHolder5.setPlayWhenReady(false);
                                activity.fourthPlayer.stop();
                                activity.fourthPlayer.release();
                                activity.fourthPlayer = null;
                            }
                            DefaultTrackSelector captionsBuilder3 = new DefaultTrackSelector(activity);
                            CaptioningManager captioningManager3 = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                            if (!captioningManager3.isEnabled()) {
                                DefaultTrackSelector.Parameters.Builder captionStyle6 = captionsBuilder3.buildUponParameters();
                                captionStyle6.setIgnoredTextSelectionFlags(C.SELECTION_FLAG_DEFAULT);
                                captionsBuilder3.setParameters(captionStyle6.build());
                            }
                            Locale locale3 = captioningManager3.getLocale();
                            if (locale3 != null) {
                                DefaultTrackSelector.Parameters.Builder captionStyle7 = captionsBuilder3.buildUponParameters();
                                captionStyle7.setPreferredTextLanguage(locale3.getISO3Language());
                                captionsBuilder3.setParameters(captionStyle7.build());
                            }

                            // Built with the same steps as the other two screens, so a change to
                            // the build has to be made in all three branches to keep the screens
                            // alike.
                            ExoPlayer.Builder exoPlayerBuilder3 = new ExoPlayer.Builder(activity, activity.playerSettings);
                            exoPlayerBuilder3.setTrackSelector(captionsBuilder3);
                            exoPlayerBuilder3.setMediaSourceFactory(new DefaultMediaSourceFactory(activity, activity.sourceSettings));
                            ExoPlayer newPlayer3 = exoPlayerBuilder3.build();
                            activity.fourthPlayer = newPlayer3;
                            newPlayer3.setHandleAudioBecomingNoisy(!activity.optionDisabled);
                            PlayerView playerView3 = activity.findViewById(R.id.player_view_fourth);
                            playerView3.setPlayer(activity.fourthPlayer);
                            playerView3.setUseController(true);
                            playerView3.requestFocus();
                            playerView3.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            activity.fourthPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                            ExoPlayer exoPlayerHolder6 = activity.fourthPlayer;
                            exoPlayerHolder6.getClass();
                            // Index 3 is outside 0 to 2, so PlayerEventListener2 takes its default
                            // branch and works on fourthPlayer and the fourth screen's views.
                            exoPlayerHolder6.addListener(new PlayerEventListener2(activity, 3));

                            // buildMediaSource receives the parsed Uri. Load failures after
                            // prepare() are reported to the listener attached above, whose
                            // onPlayerError resets this screen.
                            MediaSource mediaSource3 = activity.buildMediaSource(Uri.parse(streamUrl3));
                            activity.fourthPlayer.setMediaSource(mediaSource3);
                            activity.fourthPlayer.prepare();
                            activity.fourthPlayer.setPlayWhenReady(true);
                            activity.fourthPlayer.setVolume(0.0f);
                        }
                    }
                }
                break;
        }
    }
}
