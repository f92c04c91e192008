package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.accessibility.CaptioningManager;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import dralatra.player.R;
import dralatra.player.activity.MultipleScreenActivity;

import java.net.CookieManager;
import java.util.Locale;

/**
 * Handles a returned result for one of four screens. Index 0 to 2 picks the first three screens,
 * and every other value, 3 included, falls to the fourth.
 */
public final class PlayerSetupListener implements f.b_2 {

    public final int index;
    public final MultipleScreenActivity activity;

    public PlayerSetupListener(MultipleScreenActivity multipleScreenActivity, int index) {
        this.index = index;
        this.activity = multipleScreenActivity;
    }

    @Override
    public final void i(Object obj) {
        MultipleScreenActivity activity = this.activity;
        int secondIndex = 1;
        int screen = this.index;
        f.a_2 activityResult = (f.a_2) obj;

        switch (screen) {
            case 0:
                CookieManager manager = MultipleScreenActivity.cookieManager;
                activity.getClass();
                if (activityResult.C == -1) {
                    Intent data = activityResult.D;
                    if (data != null) {
                        // Unlike screens 1 to 3, the result of resolveStreamUrl goes to
                        // playFirstStream with no null or empty check.
                        activity.playFirstStream(activity.resolveStreamUrl(data.getStringExtra("stream_id")));
                    }
                }
                break;
            case 1:
                CookieManager manager2 = MultipleScreenActivity.cookieManager;
                if (activityResult.C == -1) {
                    Intent data2 = activityResult.D;
                    if (data2 != null) {
                        String streamUrl = activity.resolveStreamUrl(data2.getStringExtra("stream_id"));
                        // A null or empty URL leaves the screen as it is: the add view stays
                        // visible and an existing player for this screen is not touched.
                        if (!(streamUrl == null || streamUrl.isEmpty())) {
                            activity.secondAddView.setVisibility(8);

                            x0.y_2 exoPlayerHolder = activity.secondPlayer;
                            // An earlier player for this screen gets d1(false), h1() and S0(), and
                            // its field is nulled before the new one is assigned, so the field
                            // never refers to the old instance once building starts.
                            if (exoPlayerHolder != null) {
                                exoPlayerHolder.d1(false);
                                activity.secondPlayer.h1();
                                activity.secondPlayer.S0();
                                activity.secondPlayer = null;
                            }
                            Q0.s_2 captionsBuilder = new Q0.s_2(activity);
                            CaptioningManager captioningManager = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                            // When system captions are off, a copy of the style from a() gets y
                            // set to 1 and is written back through j. The locale step below works
                            // the same way on a fresh copy.
                            if (!captioningManager.isEnabled()) {
                                Q0.k_2 captionStyle2 = captionsBuilder.a();
                                captionStyle2.y = 1;
                                captionsBuilder.j(new Q0.l_2(captionStyle2));
                            }
                            // getISO3Language gives a three-letter code, for example "eng" for an
                            // English locale. It throws MissingResourceException when the language
                            // has no three-letter code.
                            Locale locale = captioningManager.getLocale();
                            if (locale != null) {
                                Q0.k_2 captionStyle3 = captionsBuilder.a();
                                captionStyle3.i(locale.getISO3Language());
                                captionsBuilder.j(new Q0.l_2(captionStyle3));
                            }

                            x0.q_2 exoPlayerBuilder = new x0.q_2(activity, activity.playerSettings);
                            exoPlayerBuilder.c(captionsBuilder);
                            exoPlayerBuilder.b(new N0.z_2(activity, activity.sourceSettings));
                            x0.y_2 newPlayer = exoPlayerBuilder.a();
                            activity.secondPlayer = newPlayer;
                            // Passes the inverse of optionDisabled, so true while the option is
                            // enabled.
                            newPlayer.Z0(!activity.optionDisabled);
                            PlayerView playerView = activity.findViewById(R.id.player_view_second);
                            playerView.setPlayer(activity.secondPlayer);
                            playerView.setUseController(true);
                            playerView.requestFocus();
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            activity.secondPlayer.f1();
                            x0.y_2 exoPlayerHolder2 = activity.secondPlayer;
                            exoPlayerHolder2.getClass();
                            // The second argument must match this screen's position. 1 makes
                            // PlayerEventListener2 drive the second screen's views, and 0 would
                            // drive the first screen's views instead.
                            exoPlayerHolder2.P.a(new PlayerEventListener2(activity, secondIndex));

                            // The listener is attached before a1 receives the media source and
                            // before F() and d1(true) run. Moving it after these calls changes
                            // what the listener is in place for.
                            N0.a_2 mediaSource = activity.buildMediaSource(Uri.parse(streamUrl));
                            activity.secondPlayer.a1(mediaSource);
                            activity.secondPlayer.F();
                            activity.secondPlayer.d1(true);
                            activity.secondPlayer.g1(0.0f);
                        }
                    }
                }
                break;
            case 2:
                CookieManager manager3 = MultipleScreenActivity.cookieManager;
                if (activityResult.C == -1) {
                    Intent data3 = activityResult.D;
                    if (data3 != null) {
                        String streamUrl2 = activity.resolveStreamUrl(data3.getStringExtra("stream_id"));
                        if (!(streamUrl2 == null || streamUrl2.isEmpty())) {
                            // Same steps as screen 1, using the third screen's fields, views and
                            // listener index 2.
                            activity.thirdAddView.setVisibility(8);

                            x0.y_2 exoPlayerHolder3 = activity.thirdPlayer;
                            if (exoPlayerHolder3 != null) {
                                exoPlayerHolder3.d1(false);
                                activity.thirdPlayer.h1();
                                activity.thirdPlayer.S0();
                                activity.thirdPlayer = null;
                            }
                            Q0.s_2 captionsBuilder2 = new Q0.s_2(activity);
                            CaptioningManager captioningManager2 = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                            if (!captioningManager2.isEnabled()) {
                                Q0.k_2 captionStyle4 = captionsBuilder2.a();
                                captionStyle4.y = 1;
                                captionsBuilder2.j(new Q0.l_2(captionStyle4));
                            }
                            Locale locale2 = captioningManager2.getLocale();
                            if (locale2 != null) {
                                Q0.k_2 captionStyle5 = captionsBuilder2.a();
                                captionStyle5.i(locale2.getISO3Language());
                                captionsBuilder2.j(new Q0.l_2(captionStyle5));
                            }

                            x0.q_2 exoPlayerBuilder2 = new x0.q_2(activity, activity.playerSettings);
                            exoPlayerBuilder2.c(captionsBuilder2);
                            exoPlayerBuilder2.b(new N0.z_2(activity, activity.sourceSettings));
                            x0.y_2 newPlayer2 = exoPlayerBuilder2.a();
                            activity.thirdPlayer = newPlayer2;
                            newPlayer2.Z0(!activity.optionDisabled);
                            PlayerView playerView2 = activity.findViewById(R.id.player_view_third);
                            playerView2.setPlayer(activity.thirdPlayer);
                            playerView2.setUseController(true);
                            playerView2.requestFocus();
                            playerView2.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            activity.thirdPlayer.f1();
                            x0.y_2 exoPlayerHolder4 = activity.thirdPlayer;
                            exoPlayerHolder4.getClass();
                            exoPlayerHolder4.P.a(new PlayerEventListener2(activity, 2));

                            N0.a_2 mediaSource2 = activity.buildMediaSource(Uri.parse(streamUrl2));
                            activity.thirdPlayer.a1(mediaSource2);
                            activity.thirdPlayer.F();
                            activity.thirdPlayer.d1(true);
                            activity.thirdPlayer.g1(0.0f);
                        }
                    }
                }
                break;
            default:
                CookieManager manager4 = MultipleScreenActivity.cookieManager;
                if (activityResult.C == -1) {
                    Intent data4 = activityResult.D;
                    if (data4 != null) {
                        String streamUrl3 = activity.resolveStreamUrl(data4.getStringExtra("stream_id"));
                        if (!(streamUrl3 == null || streamUrl3.isEmpty())) {
                            // Same steps as screen 1, using the fourth screen's fields, views and
                            // listener index 3.
                            activity.fourthAddView.setVisibility(8);

                            x0.y_2 exoPlayerHolder5 = activity.fourthPlayer;
                            if (exoPlayerHolder5 != null) {
                                exoPlayerHolder5.d1(false);
                                activity.fourthPlayer.h1();
                                activity.fourthPlayer.S0();
                                activity.fourthPlayer = null;
                            }
                            Q0.s_2 captionsBuilder3 = new Q0.s_2(activity);
                            CaptioningManager captioningManager3 = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                            if (!captioningManager3.isEnabled()) {
                                Q0.k_2 captionStyle6 = captionsBuilder3.a();
                                captionStyle6.y = 1;
                                captionsBuilder3.j(new Q0.l_2(captionStyle6));
                            }
                            Locale locale3 = captioningManager3.getLocale();
                            if (locale3 != null) {
                                Q0.k_2 captionStyle7 = captionsBuilder3.a();
                                captionStyle7.i(locale3.getISO3Language());
                                captionsBuilder3.j(new Q0.l_2(captionStyle7));
                            }

                            x0.q_2 exoPlayerBuilder3 = new x0.q_2(activity, activity.playerSettings);
                            exoPlayerBuilder3.c(captionsBuilder3);
                            exoPlayerBuilder3.b(new N0.z_2(activity, activity.sourceSettings));
                            x0.y_2 newPlayer3 = exoPlayerBuilder3.a();
                            activity.fourthPlayer = newPlayer3;
                            newPlayer3.Z0(!activity.optionDisabled);
                            PlayerView playerView3 = activity.findViewById(R.id.player_view_fourth);
                            playerView3.setPlayer(activity.fourthPlayer);
                            playerView3.setUseController(true);
                            playerView3.requestFocus();
                            playerView3.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            activity.fourthPlayer.f1();
                            x0.y_2 exoPlayerHolder6 = activity.fourthPlayer;
                            exoPlayerHolder6.getClass();
                            exoPlayerHolder6.P.a(new PlayerEventListener2(activity, 3));

                            N0.a_2 mediaSource3 = activity.buildMediaSource(Uri.parse(streamUrl3));
                            activity.fourthPlayer.a1(mediaSource3);
                            activity.fourthPlayer.F();
                            activity.fourthPlayer.d1(true);
                            activity.fourthPlayer.g1(0.0f);
                        }
                    }
                }
                break;
        }
    }
}
