package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import state.PlaybackState;
import app.keepalive.DeferredTask;
import app.timer.PlayerTimer;
import dralatra.player.R;
import dralatra.player.activity.ExoPlayerLiveActivity;
import dralatra.player.activity.LauncherActivity;

import java.util.List;

/**
 * kind 0 expects target to be an ExoPlayerLiveActivity, and any other kind expects a
 * LauncherActivity. A mismatch throws ClassCastException on the first handled event. Callbacks
 * with empty bodies do nothing.
 */
public final class PlayerEventListener implements o0.T_2 {

    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity target;

    public PlayerEventListener(androidx.appcompat.app.AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void A(o0.m0_2 tracks) {
        switch (kind) {
            case 0: {
                // The settings button is shown only when some group with c == 3 has a first format
                // whose n starts with "text". If none does, the button is hidden (8 is View.GONE).
                // Every group with c == 3 must hold at least one format.
                t5.F_2 iterator = tracks.a.listIterator(0);
                ExoPlayerLiveActivity exoPlayerLiveActivity;
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    exoPlayerLiveActivity = (ExoPlayerLiveActivity) target;
                    if (!hasNext) {
                        exoPlayerLiveActivity.settingsButton.setVisibility(8);
                        return;
                    }
                    o0.f0_2 group = ((o0.l0_2) iterator.next()).b;
                    if (group.c != 3) {
                        continue;
                    }
                    String mimeType = group.d[0].n;
                    if (mimeType != null && mimeType.startsWith("text")) {
                        break;
                    }
                }
                exoPlayerLiveActivity.settingsButton.setImageResource(R.drawable.settings_icon);
                exoPlayerLiveActivity.settingsButton.setVisibility(0);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void B(int value, boolean flag) {
    }

    @Override
    public final void C(o0.q0_2 info) {
    }

    @Override
    public final void D(o0.J_2 parameters) {
    }

    @Override
    public final void E(float volume) {
    }

    @Override
    public final void F(q0.c_2 cues) {
    }

    @Override
    public final void G(int value) {
        switch (kind) {
            case 0: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity) target;
                if (!exoPlayerLiveActivity.isFinishing()) {
                    exoPlayerLiveActivity.setLoudnessGain(value);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void H(int state) {
        switch (kind) {
            case 0: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity) target;
                if (!exoPlayerLiveActivity.isFinishing()) {
                    // State 3 resets streamType to 1, which also restores the full retry count
                    // used in J.
                    if (state == 3) {
                        exoPlayerLiveActivity.playButton.setImageResource(2131231238);
                        exoPlayerLiveActivity.loadingBar.setVisibility(8);
                        exoPlayerLiveActivity.streamType = 1;
                        // The countDownTimer == null check keeps repeated state-3 events from
                        // starting a second timer. Boolean.TRUE.equals treats a null timerEnabled
                        // as off.
                        if (!exoPlayerLiveActivity.isFinishing() && !exoPlayerLiveActivity.skipTimer
                                && !exoPlayerLiveActivity.isTv && !exoPlayerLiveActivity.timerFinished
                                && exoPlayerLiveActivity.countDownTimer == null
                                && Boolean.TRUE.equals(PlaybackState.timerEnabled)) {
                            exoPlayerLiveActivity.countDownTimer = new PlayerTimer(exoPlayerLiveActivity,
                                    exoPlayerLiveActivity.timerDuration, 2).start();
                        }
                    } else if (state == 2) {
                        exoPlayerLiveActivity.loadingBar.setVisibility(0);
                    }
                }
                return;
            }
            default:
                // The launcher continues on state 4 here or on any error in J, so either path lets
                // the launch proceed.
                if (state == 4) {
                    LauncherActivity launcherActivity = (LauncherActivity) target;
                    if (!launcherActivity.isFinishing()) {
                        launcherActivity.continueLaunch();
                    }
                }
                return;
        }
    }

    @Override
    public final void I(o0.O_2 parameters) {
    }

    @Override
    public final void J(o0.N error) {
        switch (kind) {
            case 0: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity) target;
                if (!exoPlayerLiveActivity.isFinishing()) {
                    // streamType counts attempts from 1 to 5. Starting from 1, four errors show
                    // "2/5" through "5/5", and each posts DeferredTask(21, this) after 600 ms on
                    // the main looper. The fifth error calls player.h1(), shows the error UI and
                    // resets the count to 1.
                    if (exoPlayerLiveActivity.streamType < 5) {
                        exoPlayerLiveActivity.streamType++;
                        Toast.makeText(exoPlayerLiveActivity, exoPlayerLiveActivity.getString(R.string.service_number) + exoPlayerLiveActivity.streamType + "/5 ", Toast.LENGTH_SHORT).show();
                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(21, this), 600L);
                    } else {
                        exoPlayerLiveActivity.streamType = 1;
                        exoPlayerLiveActivity.player.h1();
                        exoPlayerLiveActivity.toggleButton.setVisibility(0);
                        exoPlayerLiveActivity.previousButton.setVisibility(8);
                        exoPlayerLiveActivity.nextButton.setVisibility(8);
                        exoPlayerLiveActivity.playButton.setImageResource(R.drawable.ic_baseline_error_outline_24);
                        exoPlayerLiveActivity.playButton.setVisibility(8);
                        exoPlayerLiveActivity.loadingBar.setVisibility(8);
                        Toast.makeText(exoPlayerLiveActivity, exoPlayerLiveActivity.getString(R.string.err_load_media) + error.a(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default: {
                LauncherActivity launcherActivity = (LauncherActivity) target;
                if (!launcherActivity.isFinishing()) {
                    launcherActivity.continueLaunch();
                }
                return;
            }
        }
    }

    @Override
    public final void K(int reason, o0.U_2 oldPosition, o0.U_2 newPosition) {
    }

    @Override
    public final void L(boolean flag) {
    }

    @Override
    public final void M(int width, int height) {
    }

    @Override
    public final void N(o0.H_2 metadata) {
    }

    @Override
    public final void O(o0.H_2 metadata) {
    }

    @Override
    public final void P(int value) {
    }

    @Override
    public final void Q(boolean keepScreenOn) {
        switch (kind) {
            case 0: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity) target;
                if (!exoPlayerLiveActivity.isFinishing()) {
                    // The screen stays on exactly while the player reports keepScreenOn.
                    exoPlayerLiveActivity.playerView.setKeepScreenOn(keepScreenOn);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void e(boolean flag) {
    }

    @Override
    public final void f(int value) {
    }

    @Override
    public final void h(boolean flag) {
    }

    @Override
    public final void j(int value) {
    }

    @Override
    public final void o(o0.Q_2 parameters) {
    }

    @Override
    public final void p(o0.c_2 attributes) {
    }

    @Override
    public final void q(o0.E_2 item, int reason) {
    }

    @Override
    public final void r(o0.N error) {
    }

    @Override
    public final void t(boolean flag) {
    }

    @Override
    public final void u() {
    }

    @Override
    public final void v(o0.S_2 timeline) {
    }

    @Override
    public final void w(o0.k0_2 tracks) {
    }

    @Override
    public final void x(List list) {
    }

    @Override
    public final void y(o0.e0_2 timeline, int reason) {
    }

    @Override
    public final void z(int value, boolean flag) {
    }
}
