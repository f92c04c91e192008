package click;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dralatra.player.activity.FilterCategoriesActivity;
import dralatra.player.activity.SelectPlayerActivity;

/**
 * Click of a screen's own button, one kind per screen: the back buttons close their screen, the
 * filter picker closes with its result, the QR button opens the QR link with the device code and
 * the add button of the saved profiles opens the sign-in method picker.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final int kind;
    public final Activity activity;

    public ActivityClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 18: // FilterCategoriesActivity back: returns its result as the Back key does
                ((FilterCategoriesActivity) activity).finishWithResult();
                return;
            case 23: { // SelectPlayerActivity QR button
                SelectPlayerActivity selectPlayerActivity = (SelectPlayerActivity) activity;
                String link = selectPlayerActivity.getSharedPreferences("APPLICATION_ID_sp_helper", 0).getString("link_qrcode", "");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link + selectPlayerActivity.deviceCode));
                try {
                    selectPlayerActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app handles this link.
                }
                return;
            }
            case 26: { // UsersListActivity add: a new login is chosen on the sign-in method picker
                Intent intent = new Intent(activity, SelectPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            default:
                // 11 AboutUs, 12 CatchUp, 14 CatchUpLive, 15 Categories, 16 Download, 17 EPGOne,
                // 19 Gallery, 20 Notifications, 22 Profile, 24 Setting, 25 SettingClearData,
                // 27 Web: the screen's back button.
                activity.finish();
        }
    }
}
