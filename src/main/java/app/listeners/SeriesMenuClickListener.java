/*
 * Handles the toolbar actions of the series list screen by mode: the sort dialog, search, the
 * category filter, and, for any other mode, closing the screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.FilterCategoriesActivity;
import dralatra.player.activity.SearchActivity;
import dralatra.player.activity.SeriesActivity;

public final class SeriesMenuClickListener implements View.OnClickListener {

    public final SeriesActivity context;
    public final int mode;

    public SeriesMenuClickListener(SeriesActivity context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // The sort dialog gets type 3 and a SeriesCallback with code 4, which receives the
                // choice.
                DialogHelper.showSortDialog(context, 3, new SeriesCallback(context, 4));
                break;
            case 1:
                Intent search = new Intent(context, SearchActivity.class);
                search.putExtra("page", "Series");
                context.startActivity(search);
                break;
            case 2:
                Intent filter = new Intent(context, FilterCategoriesActivity.class);
                filter.putExtra("cat_type", "series");
                // The filter screen is launched through the activity's resultLauncher so it can
                // return a result, unlike the search screen, which is started with plain
                // startActivity.
                context.resultLauncher.launch(filter);
                break;
            default:
                context.finish();
                break;
        }
    }
}
