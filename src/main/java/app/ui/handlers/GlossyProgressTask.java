/*
 * Animates one of the host activity's three update bars (TV, movies or series). Each run
 * increments a counter stored on the activity, writes it to the matching bar, and reposts itself
 * on that section's handler after 10 ms. Because the counter lives on the activity, tasks of
 * different kinds that drive the same section advance one shared value. Some kinds also save a
 * timestamp for the section and refresh its date display on every tick. The activity must put the
 * counter below 100 and post the first run, since the task never resets or starts itself.
 */
package app.ui.handlers;

import dralatra.player.activity.ui.GlossyActivity;

import prefs.PrefUtils;

/**
 * Advances one of the update progress bars of {@link GlossyActivity} by one step and
 * reposts itself every 10 ms until the bar is full.
 */
public final class GlossyProgressTask implements Runnable {

    @Override
    public void run() {
        // Kinds pair up per counter: 0 and 1 drive the TV count, 2 and the default branch the
        // movies count, and 3 and 4 the series count. Kinds 1, 2 and 3 also store the section's
        // timestamp. Any value outside 0–4 lands in the movies branch without a timestamp.
        switch (this.kind) {
            case 0:
                // This guard ends the loop. Starting from 0, the counter reaches 100 on the 100th
                // run, and the 101st run finds it full and posts nothing, so a full pass spans at
                // least one second of delays.
                if (this.activity.progress_tv < 100) {
                    GlossyActivity host = this.activity;
                    host.progress_tv++;
                    host.progressBar_tv.setProgress(host.progress_tv);
                    // At 99, one tick before full, the four TV views and the bar get visibility 8
                    // (View.GONE), so they vanish before the final increment. The task still
                    // reposts once more to reach 100.
                    if (this.activity.progress_tv == 99) {
                        this.activity.findViewById(2131428592).setVisibility(8);
                        this.activity.findViewById(2131428591).setVisibility(8);
                        this.activity.findViewById(2131428584).setVisibility(8);
                        this.activity.findViewById(2131428596).setVisibility(8);
                        this.activity.progressBar_tv.setVisibility(8);
                    }
                    // Reposting this same instance keeps a single chain per start; stopping it
                    // early means removing this instance from mHandler_tv.
                    this.activity.mHandler_tv.postDelayed(this, 10L);
                }
                break;
            case 1:
                if (this.activity.progress_tv < 100) {
                    GlossyActivity host = this.activity;
                    host.progress_tv++;
                    host.progressBar_tv.setProgress(host.progress_tv);
                    if (this.activity.progress_tv == 99) {
                        this.activity.findViewById(2131428592).setVisibility(8);
                        this.activity.findViewById(2131428591).setVisibility(8);
                        this.activity.findViewById(2131428584).setVisibility(8);
                        this.activity.findViewById(2131428596).setVisibility(8);
                        this.activity.progressBar_tv.setVisibility(8);
                    }
                    // Unlike kind 0, this branch saves the date_tv timestamp and redraws the date
                    // section on each of up to 100 ticks, not only at the end.
                    this.activity.settingsStore.saveTimestamp("date_tv");
                    this.activity.updateDateSection(PrefUtils.hasDate(host.settingsStore, "date_tv"), "date_tv", false);
                    this.activity.mHandler_tv.postDelayed(this, 10L);
                }
                break;
            case 2:
                if (this.activity.progress_movies < 100) {
                    GlossyActivity host = this.activity;
                    host.progress_movies++;
                    host.progressBar_movies.setProgress(host.progress_movies);
                    // For movies only one extra view plus the bar is hidden, against four views
                    // for TV.
                    if (this.activity.progress_movies == 99) {
                        this.activity.findViewById(2131428593).setVisibility(8);
                        this.activity.progressBar_movies.setVisibility(8);
                    }
                    // Same per-tick save and redraw as kind 1, applied to the movies section.
                    this.activity.settingsStore.saveTimestamp("date_movies");
                    this.activity.updateDateSection(PrefUtils.hasDate(host.settingsStore, "date_movies"), "date_movies", false);
                    this.activity.mHandler_movies.postDelayed(this, 10L);
                }
                break;
            case 3:
                if (this.activity.progress_series < 100) {
                    GlossyActivity host = this.activity;
                    host.progress_series++;
                    host.progressBar_series.setProgress(host.progress_series);
                    if (this.activity.progress_series == 99) {
                        this.activity.findViewById(2131428602).setVisibility(8);
                        this.activity.progressBar_series.setVisibility(8);
                    }
                    // Series counterpart of the per-tick save and redraw.
                    this.activity.settingsStore.saveTimestamp("date_series");
                    this.activity.updateDateSection(PrefUtils.hasDate(host.settingsStore, "date_series"), "date_series", false);
                    this.activity.mHandler_series.postDelayed(this, 10L);
                }
                break;
            case 4:
                // Kind 4 shares progress_series with kind 3 but skips the timestamp and date
                // refresh.
                if (this.activity.progress_series < 100) {
                    GlossyActivity host = this.activity;
                    host.progress_series++;
                    host.progressBar_series.setProgress(host.progress_series);
                    if (this.activity.progress_series == 99) {
                        this.activity.findViewById(2131428602).setVisibility(8);
                        this.activity.progressBar_series.setVisibility(8);
                    }
                    this.activity.mHandler_series.postDelayed(this, 10L);
                }
                break;
            default:
                // Default: movies counter without a timestamp, hiding the same view and bar as
                // kind 2.
                if (this.activity.progress_movies < 100) {
                    GlossyActivity host = this.activity;
                    host.progress_movies++;
                    host.progressBar_movies.setProgress(host.progress_movies);
                    if (this.activity.progress_movies == 99) {
                        this.activity.findViewById(2131428593).setVisibility(8);
                        this.activity.progressBar_movies.setVisibility(8);
                    }
                    this.activity.mHandler_movies.postDelayed(this, 10L);
                }
                break;
        }
    }

    /** Selects which progress bar this task drives. */
    public final int kind;
    public final dralatra.player.activity.ui.GlossyActivity activity;

    /**
     * Only stores the host and kind; nothing is posted here, so the caller starts the chain by
     * posting the task.
     */
    public GlossyProgressTask(dralatra.player.activity.ui.GlossyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
