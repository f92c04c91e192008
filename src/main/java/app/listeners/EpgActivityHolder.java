/*
 * Wraps a CatchUpEpgActivity as an EpgDayCallback; LoadTask passes one to the day's EPG list
 * adapter.
 */
package app.listeners;

import dralatra.player.activity.CatchUpEpgActivity;

public final class EpgActivityHolder implements callback.EpgDayCallback {

    public final CatchUpEpgActivity activity;

    public EpgActivityHolder(CatchUpEpgActivity epgActivity) {
        this.activity = epgActivity;
    }
}
