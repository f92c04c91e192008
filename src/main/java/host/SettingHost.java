package host;

import android.app.Activity;
import android.content.Intent;

import app.dialog.ItemSelectListener;

/**
 * A screen and the list (or intent) it hands to an adapter or a dialog. The option adapters' click
 * listeners read both (SettingAdapter, OptionListAdapter modes 1 and 3); as the parental-PIN
 * listener of a search result, items is the player intent, started once the PIN is accepted.
 */
public final class SettingHost implements ItemSelectListener {

    public final Activity activity;
    public final Object items;

    public SettingHost(Activity activity, Object items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onRefresh() {
        activity.startActivity((Intent) items);
    }
}
