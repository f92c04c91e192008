/*
 * Handles clicks on the device sign-in screen; the action code given at construction picks one of
 * six outcomes. These are restarting the screen, sending a view intent, opening the trial request
 * page or the terms page in an in-app web view, and going to player selection or the VPN screen.
 * The restart, player-selection and VPN cases use FLAG_ACTIVITY_CLEAR_TOP, pass an empty from
 * extra and finish this screen. The two web pages open on top of it and leave it in the back
 * stack.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import dralatra.player.activity.OpenVPNActivity;
import dralatra.player.activity.SelectPlayerActivity;
import dralatra.player.activity.SignInDeviceActivity;
import dralatra.player.activity.WebActivity;
import dralatra.player.activity.WebActivityTeste;

public final class SignInDeviceClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 4 each pick a fixed case; any other value opens the VPN screen.
     */
    public final int action;
    public final SignInDeviceActivity activity;

    public SignInDeviceClickListener(SignInDeviceActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Restart the sign-in screen
                Intent intent = new Intent(activity, SignInDeviceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                // The toast is shown before this activity finishes. Toasts are not tied to the
                // activity window, so it stays visible across the restart.
                Toast.makeText(activity, activity.getResources().getString(2131951678), Toast.LENGTH_SHORT).show();
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 1: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(activity.accountName + " " + activity.deviceId));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app handles this link.
                }
                break;
            }
            case 2: {
                Intent intent = new Intent(activity, WebActivityTeste.class);
                // The device id is appended with no separator, so deviceName (the panel's TV link) must already
                // end where the code belongs.
                intent.putExtra("web_url", activity.deviceName + activity.deviceId);
                // The title here is a literal, while the terms page reads its title from
                // resources.
                intent.putExtra("page_title", "Solicita\u00e7\u00e3o de Teste");
                // A null options Bundle behaves like the one-argument call.
                activity.startActivity(intent, null);
                break;
            }
            case 3: {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("web_url", "https://portal.example/terms");
                intent.putExtra("page_title", activity.getResources().getString(2131952291));
                activity.startActivity(intent, null);
                break;
            }
            case 4: {
                Intent intent = new Intent(activity, SelectPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            default: {
                Intent intent = new Intent(activity, OpenVPNActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                activity.finish();
                break;
            }
        }
    }
}
