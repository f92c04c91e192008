/*
 * Opens the options for one of four player slots on MultipleScreenActivity when its view is
 * long-pressed, with the slot chosen by the index given at construction. Indexes 0 to 2 map to
 * slots 1 to 3, and every other index maps to slot 4.
 */
package app.listeners;

import android.view.View;

import dralatra.player.activity.MultipleScreenActivity;

public final class ScreenLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final MultipleScreenActivity activity;

    public ScreenLongClickListener(MultipleScreenActivity multipleScreenActivity, int i) {
        this.index = i;
        this.activity = multipleScreenActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The player, view, item and state fields are read at press time, so showScreenOptions
        // gets the objects the slot holds now, along with two fixed numbers per slot.
        MultipleScreenActivity multipleScreenActivity = this.activity;
        switch (this.index) {
            case 0:
                multipleScreenActivity.showScreenOptions(multipleScreenActivity.player1, multipleScreenActivity.playerView1, multipleScreenActivity.screenItem1, 2131428599, 2131428197, multipleScreenActivity.screenState1);
                break;
            case 1:
                multipleScreenActivity.showScreenOptions(multipleScreenActivity.player2, multipleScreenActivity.playerView2, multipleScreenActivity.screenItem2, 2131428601, 2131428201, multipleScreenActivity.screenState2);
                break;
            case 2:
                multipleScreenActivity.showScreenOptions(multipleScreenActivity.player3, multipleScreenActivity.playerView3, multipleScreenActivity.screenItem3, 2131428600, 2131428198, multipleScreenActivity.screenState3);
                break;
            // Index 3, and any value outside 0 to 2, reaches this branch.
            default:
                multipleScreenActivity.showScreenOptions(multipleScreenActivity.player4, multipleScreenActivity.playerView4, multipleScreenActivity.screenItem4, 2131428598, 2131428196, multipleScreenActivity.screenState4);
                break;
        }
        // Returning true consumes the long press, so Android does not also deliver a click to the
        // same view.
        return true;
    }

}
