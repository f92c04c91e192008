/*
 * Callback hub for the live TV screen. It answers item selection, activity results, dialog
 * dismissal, item clicks and accepted input, all on the same LiveTvActivity. Only onItemSelected
 * branches on the mode; the other callbacks behave the same for every mode.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import app.dialog.ItemActionListener;
import app.dialog.ItemSelectListener;
import dralatra.player.activity.ExoPlayerLiveActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.adapter.OnItemClickListener;
import dralatra.player.adapter.OnPositionSelectListener;
import callbacks.ItemClickListener;
import state.PlaybackState;

public final class LiveTvListener implements OnItemClickListener, ItemSelectListener, androidx.activity.result.ActivityResultCallback, ItemClickListener, ItemActionListener, OnPositionSelectListener {
    public final int mode;
    public final LiveTvActivity activity;

    public LiveTvListener(LiveTvActivity liveTvActivity, int i) {
        this.mode = i;
        this.activity = liveTvActivity;
    }

    @Override
    public final void onItemSelected(int i) {
        switch (this.mode) {
            case 0:
                // In mode 0 the position goes to the ad manager rather than straight to stream
                // selection.
                this.activity.adManager.showAd(i);
                return;
            default:
                LiveTvActivity liveTvActivity = this.activity;
                // Selecting the index that is already selected is ignored; onDismiss is the path
                // that runs selectStream on it anyway.
                if (liveTvActivity.selectedIndex != i) {
                    liveTvActivity.selectStream(i);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        androidx.activity.result.ActivityResult data = (androidx.activity.result.ActivityResult) obj;
        int i = LiveTvActivity.DEFAULT_SORT;
        Activity activity = this.activity;
        activity.getClass();
        // Only RESULT_OK (-1) with data recreates the screen, so a cancelled or empty result
        // leaves it as it is.
        if (data.getResultCode() == -1 && data.getData() != null) {
            activity.recreate();
        }
    }

    @Override
    public final void onDismiss() {
        int i = LiveTvActivity.DEFAULT_SORT;
        LiveTvActivity liveTvActivity = this.activity;
        liveTvActivity.selectStream(liveTvActivity.selectedIndex);
    }

    @Override
    public final void onItemClick(int i) {
        int i2 = LiveTvActivity.DEFAULT_SORT;
        LiveTvActivity liveTvActivity = this.activity;
        // The player reads its list and start index from the static PlaybackState, so both are set
        // before it starts. For example, clicking position 3 of 10 channels copies all 10 and
        // stores 3.
        PlaybackState.position = i;
        if (!PlaybackState.channels.isEmpty()) {
            PlaybackState.channels.clear();
        }
        PlaybackState.channels.addAll(liveTvActivity.contentList);
        liveTvActivity.startActivity(new Intent(liveTvActivity, ExoPlayerLiveActivity.class));
    }

    @Override
    public final void onRefresh() {
        LiveTvActivity liveTvActivity = this.activity;
        // The PIN was accepted for the selected category: its channels load (reselecting would ask again).
        liveTvActivity.loadStreams();
    }
}
