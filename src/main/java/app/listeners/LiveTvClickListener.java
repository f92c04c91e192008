/*
 * Click handler for the live TV screen's controls, with the mode choosing the action. Mode 0
 * closes the screen, 1 opens the sort dialog, 2 opens search, and any other mode opens category
 * filtering and waits for a result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.FilterCategoriesActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.SearchActivity;

public final class LiveTvClickListener implements View.OnClickListener {
    public final int mode;
    public final LiveTvActivity activity;

    public LiveTvClickListener(LiveTvActivity liveTvActivity, int i) {
        this.mode = i;
        this.activity = liveTvActivity;
    }

    @Override
    public final void onClick(View view) {
        LiveTvActivity liveTvActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = LiveTvActivity.DEFAULT_SORT;
                liveTvActivity.finish();
                return;
            case 1:
                int i2 = LiveTvActivity.DEFAULT_SORT;
                // LiveTvListener mode 4 receives the dialog's dismissal and selects the current
                // stream index again.
                DialogHelper.showSortDialog(liveTvActivity, 1, new LiveTvListener(liveTvActivity, 4));
                return;
            case 2:
                int i3 = LiveTvActivity.DEFAULT_SORT;
                liveTvActivity.getClass();
                Intent intent = new Intent(liveTvActivity, SearchActivity.class);
                // The page extra tells search whether this screen lists a playlist or live
                // streams.
                if (liveTvActivity.pageType.equals("playlist")) {
                    intent.putExtra("page", "LivePlaylist");
                } else {
                    intent.putExtra("page", "Live");
                }
                liveTvActivity.startActivity(intent);
                return;
            default:
                int i4 = LiveTvActivity.DEFAULT_SORT;
                Intent intent2 = new Intent(liveTvActivity, FilterCategoriesActivity.class);
                intent2.putExtra("cat_type", "live");
                // Launching through resultLauncher sends the filter screen's result to the
                // callback the activity registered.
                liveTvActivity.resultLauncher.launch(intent2);
                return;
        }
    }
}
