/*
 * Carries an integer id and an untyped target, and run() turns that pair into one UI action on an
 * activity. The actions are: starting a LoadTask for the radio screen, marking series as loaded
 * and fetching episodes, showing one view and hiding another with a confirmation toast on settings
 * screens, or opening DialogHelper's dialog on stream and themed screens. No state changes between
 * runs, so each run repeats the same action on the same target.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.nemosofts.material.Toasty;

import app.dialog.DialogHelper;

import dralatra.player.activity.RadioActivity;
import dralatra.player.activity.SeriesActivity;
import dralatra.player.activity.SettingAutomationActivity;
import dralatra.player.activity.SettingFormatActivity;
import dralatra.player.activity.SettingGeneralActivity;
import dralatra.player.activity.SettingMultiScreenActivity;
import dralatra.player.activity.SettingPlayerActivity;
import dralatra.player.activity.SettingTimeFormatActivity;
import dralatra.player.activity.SettingUIActivity;
import dralatra.player.activity.SingleStreamActivity;
import dralatra.player.activity.ui.BlackPantherActivity;
import dralatra.player.activity.ui.GlossyActivity;
import dralatra.player.activity.ui.HalloweenActivity;
import dralatra.player.activity.ui.OneUIActivity;
import dralatra.player.activity.ui.RamadanActivity;
import dralatra.player.activity.ui.SportsActivity;
import dralatra.player.activity.ui.VUIActivity;

/**
 * The id decides how target is cast. Each id needs its matching type, or run throws
 * ClassCastException. Any id outside 0–18 does nothing.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Selects the case in run(). Ids 0 to 10 and 12 to 18 have a case; 11, like any other unlisted
     * value, falls to default and does nothing.
     */
    public final int id;
    /**
     * Held as Object because each case casts it to a different type. For ids 1 and 6 it is a
     * wrapper whose owner or target field holds the activity, not the activity itself.
     */
    public final Object target;

    public ActionRunnable(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public void run(){
        switch (id) {
            case 0:
                // A fresh LoadTask is built on every run, so running this twice starts two loads.
                new LoadTask((RadioActivity) target).execute();
                break;
            case 1: {
                // Here the target is the scroll listener, and its owner field is cast to
                // SeriesActivity; a listener owned by any other activity type throws
                // ClassCastException.
                SeriesActivity activity = (SeriesActivity) ((InfiniteScrollListener) target).owner;
                // Set before fetchEpisodes is called, so any read of isSeriesLoaded during or
                // after that call already sees TRUE.
                activity.isSeriesLoaded = Boolean.TRUE;
                activity.fetchEpisodes();
                break;
            }
            case 2: {
                SettingAutomationActivity activity = (SettingAutomationActivity) target;
                // Cases 2 to 5 and 7 to 9 use the same two view ids on their own screens: the
                // first is made visible, the second is removed from layout, then a toast confirms.
                // Cases 2 and 3 pass a fixed message; the others read string resource 2131952228.
                activity.findViewById(2131428525).setVisibility(View.VISIBLE);
                activity.findViewById(2131428177).setVisibility(View.GONE);
                Toasty.makeText(activity, Boolean.TRUE, "\u2705 Tudo Salvo \ud83d\ude09", 1);
                break;
            }
            case 3: {
                SettingFormatActivity activity = (SettingFormatActivity) target;
                activity.findViewById(2131428525).setVisibility(View.VISIBLE);
                activity.findViewById(2131428177).setVisibility(View.GONE);
                Toasty.makeText(activity, Boolean.TRUE, "\u2705 Tudo Salvo \ud83d\ude09", 1);
                break;
            }
            case 4: {
                SettingGeneralActivity activity = (SettingGeneralActivity) target;
                activity.findViewById(2131428525).setVisibility(View.VISIBLE);
                activity.findViewById(2131428177).setVisibility(View.GONE);
                Toasty.makeText(activity, Boolean.TRUE, activity.getString(2131952228), 1);
                break;
            }
            case 5: {
                SettingMultiScreenActivity activity = (SettingMultiScreenActivity) target;
                activity.findViewById(2131428525).setVisibility(View.VISIBLE);
                activity.findViewById(2131428177).setVisibility(View.GONE);
                Toasty.makeText(activity, Boolean.TRUE, activity.getString(2131952228), 1);
                break;
            }
            case 6: {
                // The router wraps the activity. Case 6 toggles a different pair of view ids than
                // the other settings cases and calls updateScreenIcon only after its toast.
                SettingMultiScreenActivity activity = (SettingMultiScreenActivity) ((ActivityCallbackRouter) target).target;
                activity.findViewById(2131428527).setVisibility(View.VISIBLE);
                activity.findViewById(2131428178).setVisibility(View.GONE);
                Toasty.makeText(activity, Boolean.TRUE, "\u2705 Telas Salvas", 1);
                activity.updateScreenIcon();
                break;
            }
            case 7: {
                SettingPlayerActivity activity = (SettingPlayerActivity) target;
                activity.findViewById(2131428525).setVisibility(View.VISIBLE);
                activity.findViewById(2131428177).setVisibility(View.GONE);
                Toasty.makeText(activity, Boolean.TRUE, activity.getString(2131952228), 1);
                break;
            }
            case 8: {
                SettingTimeFormatActivity activity = (SettingTimeFormatActivity) target;
                activity.findViewById(2131428525).setVisibility(View.VISIBLE);
                activity.findViewById(2131428177).setVisibility(View.GONE);
                Toasty.makeText(activity, Boolean.TRUE, activity.getString(2131952228), 1);
                break;
            }
            case 9: {
                SettingUIActivity activity = (SettingUIActivity) target;
                activity.findViewById(2131428525).setVisibility(View.VISIBLE);
                activity.findViewById(2131428177).setVisibility(View.GONE);
                Toasty.makeText(activity, Boolean.TRUE, activity.getString(2131952228), 1);
                break;
            }
            case 10: {
                // Cases 10 and 12 to 18 differ only in this cast. It still checks the exact
                // activity type, even though only Activity methods are used afterwards.
                Activity activity = (SingleStreamActivity) target;
                // Skips the dialog when the activity is already finishing, because showing a
                // dialog for an activity that is closing can fail.
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
                break;
            }
            case 12: {
                Activity activity = (BlackPantherActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
                break;
            }
            case 13: {
                Activity activity = (GlossyActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
                break;
            }
            case 14: {
                Activity activity = (HalloweenActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
                break;
            }
            case 15: {
                Activity activity = (OneUIActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
                break;
            }
            case 16: {
                Activity activity = (RamadanActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
                break;
            }
            case 17: {
                Activity activity = (SportsActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
                break;
            }
            case 18: {
                Activity activity = (VUIActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
                break;
            }
            default:
                break;
        }
    }
}
