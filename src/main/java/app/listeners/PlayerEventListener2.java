package app.listeners;

import android.view.View;
import android.widget.Toast;

import dralatra.player.R;
import dralatra.player.activity.MultipleScreenActivity;

import java.util.List;

/**
 * Reacts to player callbacks for one screen of MultipleScreenActivity. Index 0 to 2 maps to the
 * first three screens, and any other value maps to the fourth. Only H and J change anything.
 */
public final class PlayerEventListener2 implements o0.T_2 {

    public final int index;
    public final MultipleScreenActivity activity;

    public PlayerEventListener2(MultipleScreenActivity multipleScreenActivity, int index) {
        this.index = index;
        this.activity = multipleScreenActivity;
    }

    @Override
    public final void H(int state) {
        MultipleScreenActivity activity = this.activity;
        int screen = this.index;
        switch (screen) {
            case 0:
                // The progress_exo ids are offset by two from the index: screen 0 uses
                // progress_exo2, and screen 3 uses progress_exo5.
                if (state == 3) {
                    activity.findViewById(R.id.progress_exo2).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.player_view_first).setVisibility(View.VISIBLE);
                    activity.firstActionView.setVisibility(View.VISIBLE);
                    // Only the first screen keeps a loading flag. No other screen clears an
                    // equivalent field here.
                    activity.firstLoading = false;
                }
                // State 3 hides the progress view that state 2 shows. A 2 then 3 sequence
                // therefore ends with the progress view gone and the player, action and
                // progress_exo views visible.
                if (state == 3) {
                    activity.firstProgressView.setVisibility(View.GONE);
                } else if (state == 2) {
                    activity.firstProgressView.setVisibility(View.VISIBLE);
                }
                return;
            case 1:
                if (state == 3) {
                    activity.findViewById(R.id.progress_exo3).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.player_view_second).setVisibility(View.VISIBLE);
                    activity.secondActionView.setVisibility(View.VISIBLE);
                }
                if (state == 3) {
                    activity.secondProgressView.setVisibility(View.GONE);
                } else if (state == 2) {
                    activity.secondProgressView.setVisibility(View.VISIBLE);
                }
                return;
            case 2:
                if (state == 3) {
                    activity.findViewById(R.id.progress_exo4).setVisibility(View.VISIBLE);
                    activity.thirdActionView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.player_view_third).setVisibility(View.VISIBLE);
                }
                if (state == 3) {
                    activity.thirdProgressView.setVisibility(View.GONE);
                } else if (state == 2) {
                    activity.thirdProgressView.setVisibility(View.VISIBLE);
                }
                return;
            default:
                if (state == 3) {
                    activity.findViewById(R.id.progress_exo5).setVisibility(View.VISIBLE);
                    activity.fourthActionView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.player_view_fourth).setVisibility(View.VISIBLE);
                }
                if (state == 3) {
                    activity.fourthProgressView.setVisibility(View.GONE);
                } else if (state == 2) {
                    activity.fourthProgressView.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    @Override
    public final void J(o0.N playerError) {
        MultipleScreenActivity activity = this.activity;
        switch (index) {
            case 0:
                // Skipped while the activity is finishing, so no view changes or toast happen
                // during shutdown.
                if (!activity.isFinishing()) {
                    // A repeated call finds the field already null and goes straight to the view
                    // changes. Nulling the field lets the setup listener build a fresh player for
                    // this screen later.
                    if (activity.firstPlayer != null) {
                        activity.firstPlayer.d1(false);
                        activity.firstPlayer.h1();
                        activity.firstPlayer.S0();
                        activity.firstPlayer = null;
                    }
                    activity.firstProgressView.setVisibility(View.GONE);
                    activity.firstAddView.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the progress_exo view's space in the layout, while the
                    // player view below is GONE and takes no space.
                    activity.findViewById(R.id.progress_exo2).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.player_view_first).setVisibility(View.GONE);
                    Toast.makeText(activity, playerError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (!activity.isFinishing()) {
                    if (activity.secondPlayer != null) {
                        activity.secondPlayer.d1(false);
                        activity.secondPlayer.h1();
                        activity.secondPlayer.S0();
                        activity.secondPlayer = null;
                    }
                    activity.secondProgressView.setVisibility(View.GONE);
                    activity.secondAddView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.progress_exo3).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.player_view_second).setVisibility(View.GONE);
                    Toast.makeText(activity, playerError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (!activity.isFinishing()) {
                    if (activity.thirdPlayer != null) {
                        activity.thirdPlayer.d1(false);
                        activity.thirdPlayer.h1();
                        activity.thirdPlayer.S0();
                        activity.thirdPlayer = null;
                    }
                    activity.thirdProgressView.setVisibility(View.GONE);
                    activity.thirdAddView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.progress_exo4).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.player_view_third).setVisibility(View.GONE);
                    Toast.makeText(activity, playerError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                if (!activity.isFinishing()) {
                    if (activity.fourthPlayer != null) {
                        activity.fourthPlayer.d1(false);
                        activity.fourthPlayer.h1();
                        activity.fourthPlayer.S0();
                        activity.fourthPlayer = null;
                    }
                    activity.fourthProgressView.setVisibility(View.GONE);
                    activity.fourthAddView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.progress_exo5).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.player_view_fourth).setVisibility(View.GONE);
                    Toast.makeText(activity, playerError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private final void ignoreThird(o0.J_2 data) {
    }

    private final void ignoreThird(int value, int other) {
    }

    private final void ignoreFourth(o0.J_2 data) {
    }

    private final void ignoreFourth(int value, int other) {
    }

    private final void ignoreFirst(int value, boolean flag) {
    }

    private final void ignoreFirst(o0.e0_2 data, int value) {
    }

    private final void ignoreSecond(int value, boolean flag) {
    }

    private final void ignoreSecond(o0.e0_2 data, int value) {
    }

    private final void ignoreThird(int value, boolean flag) {
    }

    private final void ignoreThird(o0.e0_2 data, int value) {
    }

    private final void ignoreFourth(int value, boolean flag) {
    }

    private final void ignoreFourth(o0.e0_2 data, int value) {
    }

    private final void ignoreFirst(o0.O_2 data) {
    }

    private final void ignoreFirst(o0.k0_2 data) {
    }

    private final void ignoreSecond(o0.O_2 data) {
    }

    private final void ignoreSecond(o0.k0_2 data) {
    }

    private final void ignoreThird(o0.O_2 data) {
    }

    private final void ignoreThird(o0.k0_2 data) {
    }

    private final void ignoreFourth(o0.O_2 data) {
    }

    private final void ignoreFourth(o0.k0_2 data) {
    }

    private final void ignoreFirst(int value) {
    }

    private final void ignoreFirst(o0.m0_2 data) {
    }

    private final void ignoreSecond(int value) {
    }

    private final void ignoreSecond(o0.m0_2 data) {
    }

    private final void ignoreThird(int value) {
    }

    private final void ignoreThird(o0.m0_2 data) {
    }

    private final void ignoreFourth(int value) {
    }

    private final void ignoreFourth(o0.m0_2 data) {
    }

    private final void ignoreFirst(o0.N error) {
    }

    private final void ignoreFirst(o0.q0_2 data) {
    }

    private final void ignoreSecond(o0.N error) {
    }

    private final void ignoreSecond(o0.q0_2 data) {
    }

    private final void ignoreThird(o0.N error) {
    }

    private final void ignoreThird(o0.q0_2 data) {
    }

    private final void ignoreFirst(o0.Q_2 data) {
    }

    private final void ignoreFourth(o0.N error) {
    }

    private final void ignoreFourth(o0.q0_2 data) {
    }

    private final void ignoreFirst(List items) {
    }

    private final void ignoreFirstChange(int value, boolean flag) {
    }

    private final void ignoreFirst(float amount) {
    }

    private final void ignoreFirst(q0.c_2 data) {
    }

    private final void ignoreSecondChange(int value, boolean flag) {
    }

    private final void ignoreSecond(float amount) {
    }

    private final void ignoreSecond(List items) {
    }

    private final void ignoreThirdChange(int value, boolean flag) {
    }

    private final void ignoreThird(float amount) {
    }

    private final void ignoreSecond(q0.c_2 data) {
    }

    private final void ignoreFourthChange(int value, boolean flag) {
    }

    private final void ignoreFourth(float amount) {
    }

    private final void ignoreThird(List items) {
    }

    private final void ignoreFirst(o0.H_2 data) {
    }

    private final void ignoreThird(q0.c_2 data) {
    }

    private final void ignoreSecond(o0.H_2 data) {
    }

    private final void ignoreFourth(List items) {
    }

    private final void ignoreThird(o0.H_2 data) {
    }

    private final void ignoreFourth(q0.c_2 data) {
    }

    private final void ignoreFourth(o0.H_2 data) {
    }

    private final void ignoreFirst(o0.c_2 data) {
    }

    private final void ignoreFirst(o0.S_2 data) {
    }

    private final void ignoreFirstCode(int value) {
    }

    private final void ignoreSecond(o0.c_2 data) {
    }

    private final void ignoreSecond(o0.S_2 data) {
    }

    private final void ignoreFirst(int value, o0.U_2 before, o0.U_2 after) {
    }

    private final void ignoreThird(o0.c_2 data) {
    }

    private final void ignoreThird(o0.S_2 data) {
    }

    private final void ignoreSecondCode(int value) {
    }

    private final void ignoreFourth(o0.c_2 data) {
    }

    private final void ignoreFourth(o0.S_2 data) {
    }

    private final void ignoreSecond(int value, o0.U_2 before, o0.U_2 after) {
    }

    private final void ignoreFirst(boolean flag) {
    }

    private final void ignoreThirdCode(int value) {
    }

    private final void ignoreSecond(boolean flag) {
    }

    private final void ignoreThird(int value, o0.U_2 before, o0.U_2 after) {
    }

    private final void ignoreFirstCount(int value) {
    }

    private final void ignoreThird(boolean flag) {
    }

    private final void ignoreFourthCode(int value) {
    }

    private final void ignoreFourth(boolean flag) {
    }

    private final void ignoreFourth(int value, o0.U_2 before, o0.U_2 after) {
    }

    private final void ignoreSecondCount(int value) {
    }

    private final void ignoreFirstFlag(boolean flag) {
    }

    private final void ignoreFirst() {
    }

    private final void ignoreSecondFlag(boolean flag) {
    }

    private final void ignoreSecond() {
    }

    private final void ignoreThirdCount(int value) {
    }

    private final void ignoreThirdFlag(boolean flag) {
    }

    private final void ignoreThird() {
    }

    private final void ignoreFourthCount(int value) {
    }

    private final void ignoreFourthFlag(boolean flag) {
    }

    private final void ignoreFourth() {
    }

    private final void ignoreSecond(o0.Q_2 data) {
    }

    private final void ignoreFirstState(boolean flag) {
    }

    private final void ignoreFirstMode(int value) {
    }

    private final void ignoreThird(o0.Q_2 data) {
    }

    private final void ignoreSecondState(boolean flag) {
    }

    private final void ignoreSecondMode(int value) {
    }

    private final void ignoreThirdState(boolean flag) {
    }

    private final void ignoreThirdMode(int value) {
    }

    private final void ignoreFourthState(boolean flag) {
    }

    private final void ignoreFourthMode(int value) {
    }

    private final void ignoreFirst(o0.E_2 data, int value) {
    }

    private final void ignoreFirstOption(boolean flag) {
    }

    private final void ignoreSecond(o0.E_2 data, int value) {
    }

    private final void ignoreSecondOption(boolean flag) {
    }

    private final void ignoreFourth(o0.Q_2 data) {
    }

    private final void ignoreThird(o0.E_2 data, int value) {
    }

    private final void ignoreThirdOption(boolean flag) {
    }

    private final void ignoreFourth(o0.E_2 data, int value) {
    }

    private final void ignoreFourthOption(boolean flag) {
    }

    private final void ignoreFirstUpdate(o0.H_2 data) {
    }

    private final void ignoreFirstToggle(boolean flag) {
    }

    private final void ignoreSecondUpdate(o0.H_2 data) {
    }

    private final void ignoreSecondToggle(boolean flag) {
    }

    private final void ignoreThirdUpdate(o0.H_2 data) {
    }

    private final void ignoreThirdToggle(boolean flag) {
    }

    private final void ignoreFourthUpdate(o0.H_2 data) {
    }

    private final void ignoreFourthToggle(boolean flag) {
    }

    private final void ignoreFirst(o0.J_2 data) {
    }

    private final void ignoreFirst(int value, int other) {
    }

    private final void ignoreSecond(o0.J_2 data) {
    }

    private final void ignoreSecond(int value, int other) {
    }

    @Override
    public final void A(o0.m0_2 data) {
        int screen = this.index;
    }

    @Override
    public final void B(int value, boolean flag) {
        int screen = this.index;
    }

    @Override
    public final void C(o0.q0_2 data) {
        int screen = this.index;
    }

    @Override
    public final void D(o0.J_2 data) {
        int screen = this.index;
    }

    @Override
    public final void E(float amount) {
        int screen = this.index;
    }

    @Override
    public final void F(q0.c_2 data) {
        int screen = this.index;
    }

    @Override
    public final void G(int value) {
        int screen = this.index;
    }

    @Override
    public final void I(o0.O_2 data) {
        int screen = this.index;
    }

    @Override
    public final void K(int value, o0.U_2 before, o0.U_2 after) {
        int screen = this.index;
    }

    @Override
    public final void L(boolean flag) {
        int screen = this.index;
    }

    @Override
    public final void M(int value, int other) {
        int screen = this.index;
    }

    @Override
    public final void N(o0.H_2 data) {
        int screen = this.index;
    }

    @Override
    public final void O(o0.H_2 data) {
        int screen = this.index;
    }

    @Override
    public final void P(int value) {
        int screen = this.index;
    }

    @Override
    public final void Q(boolean flag) {
        int screen = this.index;
    }

    @Override
    public final void e(boolean flag) {
        int screen = this.index;
    }

    @Override
    public final void f(int value) {
        int screen = this.index;
    }

    @Override
    public final void h(boolean flag) {
        int screen = this.index;
    }

    @Override
    public final void j(int value) {
        int screen = this.index;
    }

    @Override
    public final void o(o0.Q_2 data) {
        int screen = this.index;
    }

    @Override
    public final void p(o0.c_2 data) {
        int screen = this.index;
    }

    @Override
    public final void q(o0.E_2 data, int value) {
        int screen = this.index;
    }

    @Override
    public final void r(o0.N error) {
        int screen = this.index;
    }

    @Override
    public final void t(boolean flag) {
        int screen = this.index;
    }

    @Override
    public final void u() {
        int screen = this.index;
    }

    @Override
    public final void v(o0.S_2 data) {
        int screen = this.index;
    }

    @Override
    public final void w(o0.k0_2 data) {
        int screen = this.index;
    }

    @Override
    public final void x(List items) {
        int screen = this.index;
    }

    @Override
    public final void y(o0.e0_2 data, int value) {
        int screen = this.index;
    }

    @Override
    public final void z(int value, boolean flag) {
        int screen = this.index;
    }
}
