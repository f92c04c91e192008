package helper;

import dralatra.player.activity.FilterActivity;

/**
 * Posted by FilterActivity.selectFilter once the old results are cleared: the paging of the newly
 * picked category starts again from the first page and that page is loaded.
 */
public final class FilterSelectRunnable implements Runnable {

    public final FilterActivity activity;
    public final int index;
    public final int kind;

    public FilterSelectRunnable(FilterActivity activity, int index, int kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.pageNumber = 1;
        activity.filterChanged = Boolean.FALSE;
        activity.isFiltering = Boolean.FALSE;
        activity.isReady = Boolean.FALSE;
        activity.loadFilters();
    }
}
