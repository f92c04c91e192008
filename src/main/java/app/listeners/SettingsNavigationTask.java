/*
 * A Runnable that performs one settings action picked by mode. Most modes open an in-app settings
 * or info activity; others open system notification or Wi-Fi settings, start a PlaylistOpener,
 * show a dialog, or load a page in WebActivity. Modes 0 through 16 are handled explicitly, and any
 * other value opens the terms-of-use page.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.handler.PlaylistOpener;
import dialogs.DialogBuilder;
import dralatra.player.R;
import dralatra.player.activity.AboutUsActivity;
import dralatra.player.activity.NetworkSpeedActivity;
import dralatra.player.activity.NotificationsActivity;
import dralatra.player.activity.ProfileActivity;
import dralatra.player.activity.SettingActivity;
import dralatra.player.activity.SettingAutomationActivity;
import dralatra.player.activity.SettingClearDataActivity;
import dralatra.player.activity.SettingFormatActivity;
import dralatra.player.activity.SettingGeneralActivity;
import dralatra.player.activity.SettingMultiScreenActivity;
import dralatra.player.activity.SettingPlayerActivity;
import dralatra.player.activity.SettingTimeFormatActivity;
import dralatra.player.activity.SettingUIActivity;
import dralatra.player.activity.WebActivity;

public final class SettingsNavigationTask implements Runnable {

    public final SettingActivity context;
    public final int mode;

    public SettingsNavigationTask(SettingActivity context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Cases that only open an in-app screen build an explicit Intent for that activity
                // class, with no extras.
                context.startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case 1:
                context.startActivity(new Intent(context, SettingFormatActivity.class));
                break;
            case 2:
                context.startActivity(new Intent(context, NotificationsActivity.class));
                break;
            case 3:
                // The system settings call is wrapped in a try, so a device with no matching
                // settings screen does nothing instead of crashing.
                try {
                    Intent settings = new Intent();
                    // From Android 8.0 (API 26), the app's own notification settings page is
                    // opened by package extra. Older versions fall back to the app details page,
                    // addressed by a package: URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        settings.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        settings.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                    } else {
                        settings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        settings.addCategory("android.intent.category.DEFAULT");
                        settings.setData(Uri.parse("package:" + context.getPackageName()));
                    }
                    context.startActivity(settings);
                } catch (Exception ignored) {}
                break;
            case 4:
                context.startActivity(new Intent(context, SettingClearDataActivity.class));
                break;
            case 5:
                // Constructing PlaylistOpener with the activity is the whole action; the object is
                // not kept.
                new PlaylistOpener(context);
                break;
            case 6:
                context.startActivity(new Intent(context, ProfileActivity.class));
                break;
            case 7:
                context.startActivity(new Intent(context, NetworkSpeedActivity.class));
                break;
            case 8:
                context.startActivity(new Intent(context, SettingMultiScreenActivity.class));
                break;
            case 9:
                context.startActivity(new Intent(context, SettingAutomationActivity.class));
                break;
            case 10:
                // The intent is built from an action string alone, with no target class, so the
                // system picks the handler.
                context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                break;
            case 11:
                context.startActivity(new Intent(context, SettingTimeFormatActivity.class));
                break;
            case 12:
                context.startActivity(new Intent(context, SettingPlayerActivity.class));
                break;
            case 13:
                // The dialog text comes from a string resource referenced by its numeric id rather
                // than by an R constant.
                new DialogBuilder(context).show(context.getString(2131951915));
                break;
            case 14:
                context.startActivity(new Intent(context, SettingGeneralActivity.class));
                break;
            case 15:
                context.startActivity(new Intent(context, SettingUIActivity.class));
                break;
            case 16:
                // The page URL and a localized title are passed as WebActivity extras. The null
                // options Bundle makes this the same as a plain startActivity.
                Intent notification = new Intent(context, WebActivity.class);
                notification.putExtra("web_url", "https://site.example/privacy-policy");
                notification.putExtra("page_title", context.getResources().getString(R.string.privacy_policy));
                context.startActivity(notification, null);
                break;
            default:
                Intent terms = new Intent(context, WebActivity.class);
                terms.putExtra("web_url", "https://site.example/terms");
                terms.putExtra("page_title", context.getResources().getString(R.string.terms_of_use));
                context.startActivity(terms, null);
                break;
        }
    }
}
