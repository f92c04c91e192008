/*
 * Steps one of three counters kept on the Halloween activity (TV, movies or series), pushes the
 * value into the matching bar, and reposts itself on that section's handler every 10 ms until the
 * count reaches 100. The counters are shared activity state, so two kinds driving the same section
 * move one value. Kinds that also save a section timestamp refresh the date display on each tick.
 * The activity must set the counter below 100 and post the first run, since the task neither
 * resets nor starts itself.
 */
package app.ui.handlers;

import dralatra.player.activity.ui.HalloweenActivity;

import prefs.PrefUtils;

/**
 * Advances one of the update progress bars of {@link HalloweenActivity} by one step and
 * reposts itself every 10 ms until the bar is full.
 */
public final class HalloweenProgressTask implements Runnable {

    @Override
    public void run() {
        // Kinds map as: 0 movies, 1 TV, 2 TV with timestamp, 3 movies with timestamp, and 4 series
        // with timestamp. Any other value drives series without a timestamp.
        switch (this.kind) {
            case 0:
                // The loop ends here. Starting at 0, the counter reaches 100 on the 100th run; the
                // next run sees it full and posts nothing, so a full pass takes at least one
                // second.
                if (this.activity.moviesProgressCount < 100) {
                    HalloweenActivity host = this.activity;
                    host.moviesProgressCount++;
                    host.moviesProgress.setProgress(host.moviesProgressCount);
                    // At 99 the movies view and bar get visibility 8 (View.GONE), one tick before
                    // full; the chain still posts once more.
                    if (this.activity.moviesProgressCount == 99) {
                        this.activity.findViewById(2131428593).setVisibility(8);
                        this.activity.moviesProgress.setVisibility(8);
                    }
                    // Reposting this instance keeps one chain; stopping it early means removing
                    // this same instance from moviesHandler.
                    this.activity.moviesHandler.postDelayed(this, 10L);
                }
                break;
            case 1:
                if (this.activity.tvProgressCount < 100) {
                    HalloweenActivity host = this.activity;
                    host.tvProgressCount++;
                    host.tvProgress.setProgress(host.tvProgressCount);
                    // For TV, four views plus the bar are hidden at 99.
                    if (this.activity.tvProgressCount == 99) {
                        this.activity.findViewById(2131428592).setVisibility(8);
                        this.activity.findViewById(2131428591).setVisibility(8);
                        this.activity.findViewById(2131428584).setVisibility(8);
                        this.activity.findViewById(2131428596).setVisibility(8);
                        this.activity.tvProgress.setVisibility(8);
                    }
                    this.activity.tvHandler.postDelayed(this, 10L);
                }
                break;
            case 2:
                if (this.activity.tvProgressCount < 100) {
                    HalloweenActivity host = this.activity;
                    host.tvProgressCount++;
                    host.tvProgress.setProgress(host.tvProgressCount);
                    if (this.activity.tvProgressCount == 99) {
                        this.activity.findViewById(2131428592).setVisibility(8);
                        this.activity.findViewById(2131428591).setVisibility(8);
                        this.activity.findViewById(2131428584).setVisibility(8);
                        this.activity.findViewById(2131428596).setVisibility(8);
                        this.activity.tvProgress.setVisibility(8);
                    }
                    // Kind 2 saves date_tv and redraws the date section on every tick. It passes
                    // the hasDate result read back from settings right after the save.
                    this.activity.settings.saveTimestamp("date_tv");
                    this.activity.updateDateSection(PrefUtils.hasDate(host.settings, "date_tv"), "date_tv", false);
                    this.activity.tvHandler.postDelayed(this, 10L);
                }
                break;
            case 3:
                if (this.activity.moviesProgressCount < 100) {
                    HalloweenActivity host = this.activity;
                    host.moviesProgressCount++;
                    host.moviesProgress.setProgress(host.moviesProgressCount);
                    if (this.activity.moviesProgressCount == 99) {
                        this.activity.findViewById(2131428593).setVisibility(8);
                        this.activity.moviesProgress.setVisibility(8);
                    }
                    // Movies counterpart of kind 2's per-tick save and redraw.
                    this.activity.settings.saveTimestamp("date_movies");
                    this.activity.updateDateSection(PrefUtils.hasDate(host.settings, "date_movies"), "date_movies", false);
                    this.activity.moviesHandler.postDelayed(this, 10L);
                }
                break;
            case 4:
                if (this.activity.seriesProgressCount < 100) {
                    HalloweenActivity host = this.activity;
                    host.seriesProgressCount++;
                    host.seriesProgress.setProgress(host.seriesProgressCount);
                    if (this.activity.seriesProgressCount == 99) {
                        this.activity.findViewById(2131428602).setVisibility(8);
                        this.activity.seriesProgress.setVisibility(8);
                    }
                    // Series counterpart, saving date_series on each tick.
                    this.activity.settings.saveTimestamp("date_series");
                    this.activity.updateDateSection(PrefUtils.hasDate(host.settings, "date_series"), "date_series", false);
                    this.activity.seriesHandler.postDelayed(this, 10L);
                }
                break;
            default:
                // Default: series bar only, with no timestamp or date refresh.
                if (this.activity.seriesProgressCount < 100) {
                    HalloweenActivity host = this.activity;
                    host.seriesProgressCount++;
                    host.seriesProgress.setProgress(host.seriesProgressCount);
                    if (this.activity.seriesProgressCount == 99) {
                        this.activity.findViewById(2131428602).setVisibility(8);
                        this.activity.seriesProgress.setVisibility(8);
                    }
                    this.activity.seriesHandler.postDelayed(this, 10L);
                }
                break;
        }
    }

    /** Selects which progress bar this task drives. */
    public final int kind;
    public final dralatra.player.activity.ui.HalloweenActivity activity;

    /**
     * Only stores host and kind; the caller must post the task to start it.
     */
    public HalloweenProgressTask(dralatra.player.activity.ui.HalloweenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
