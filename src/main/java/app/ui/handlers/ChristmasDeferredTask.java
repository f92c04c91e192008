/*
 * Runs one deferred action on a ChristmasActivity, picked by mode: 0 refreshes the snowfall and
 * any other value shows the image dialog.
 */
package app.ui.handlers;

import dralatra.player.activity.ui.ChristmasActivity;

import app.dialog.DialogHelper;

/**
 * Delayed tasks of {@link ChristmasActivity}; each runs only while the activity is not finishing.
 */
public final class ChristmasDeferredTask implements Runnable {

    public final ChristmasActivity activity;
    public final int mode;

    public ChristmasDeferredTask(ChristmasActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        final int DEFAULT_VALUE = ChristmasActivity.DEFAULT_VALUE;
        switch (mode) {

            // Both branches check isFinishing because the task may run after the activity has
            // started closing, when touching its views or showing a dialog would come too late.
            case 0 -> {
                if (!activity.isFinishing()) {
                    activity.updateSnowfall();
                }
            }

            default -> {
                if (!activity.isFinishing()) {
                    DialogHelper.showImageDialog(activity);
                }
            }
        }
    }

}
