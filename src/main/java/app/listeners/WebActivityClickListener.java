/*
 * Click handler for WebActivityTeste's buttons, with the mode picking the action. Modes 0 and 1
 * move to the device or code sign-in screen. Mode 2 opens a contact web page in a new
 * WebActivityTeste, and mode 3 opens a link built from a stored preference. Any other mode closes
 * the screen. Modes 2 and 3 first store the device id in placeholderText, and both append it to
 * their target.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.SignInDeviceActivity;
import dralatra.player.activity.WebActivityTeste;
import util.AppUtils;
import helper.AnimationRunner;
import app.network.NetworkUtils;

public final class WebActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final WebActivityTeste activity;

    public WebActivityClickListener(WebActivityTeste webActivityTeste, int i) {
        this.mode = i;
        this.activity = webActivityTeste;
    }

    @Override
    public final void onClick(View view) {
        WebActivityTeste webActivityTeste = this.activity;
        switch (this.mode) {
            case 0:
                int i = WebActivityTeste.DEFAULT_VALUE;
                webActivityTeste.getClass();
                // Each navigation finishes this screen, so it is removed from the back stack.
                webActivityTeste.startActivity(new Intent(webActivityTeste, SignInDeviceActivity.class));
                webActivityTeste.finish();
                return;
            case 1:
                int i2 = WebActivityTeste.DEFAULT_VALUE;
                webActivityTeste.getClass();
                webActivityTeste.startActivity(new Intent(webActivityTeste, SignInCodeActivity.class));
                webActivityTeste.finish();
                return;
            case 2:
                int i3 = WebActivityTeste.DEFAULT_VALUE;
                webActivityTeste.getClass();
                // The device id is stored on the activity before the address is built, because the
                // page address ends with it as the pid query value.
                webActivityTeste.placeholderText = AppUtils.getDeviceId(webActivityTeste);
                new AnimationRunner(webActivityTeste, 10);
                SharedPreferences sharedPreferences = webActivityTeste.getSharedPreferences("APPLICATION_ID_sp_helper", 0);
                sharedPreferences.edit();
                if (!sharedPreferences.getString("link_suporte", "").trim().isEmpty()) {
                    sharedPreferences.getString("link_suporte", "");
                }
                // Without a network, nothing happens and the screen stays open.
                if (NetworkUtils.isNetworkAvailable(webActivityTeste)) {
                    Intent intent = new Intent(webActivityTeste, WebActivityTeste.class);
                    intent.putExtra("web_url", "https://support.example/fale-conosco.php?pid=" + webActivityTeste.placeholderText);
                    intent.putExtra("page_title", "Fale Conosco");
                    // The target is another WebActivityTeste with web_url and page_title extras.
                    // This one finishes, so only the new one remains.
                    webActivityTeste.startActivity(intent, null);
                    webActivityTeste.finish();
                    return;
                }
                return;
            case 3:
                int i4 = WebActivityTeste.DEFAULT_VALUE;
                webActivityTeste.getClass();
                webActivityTeste.placeholderText = AppUtils.getDeviceId(webActivityTeste);
                new AnimationRunner(webActivityTeste, 10);
                SharedPreferences sharedPreferences2 = webActivityTeste.getSharedPreferences("APPLICATION_ID_sp_helper", 0);
                sharedPreferences2.edit();
                // app_zap is used only when it is non-blank after trimming; otherwise the link
                // starts from an empty string.
                String string2 = !sharedPreferences2.getString("app_zap", "").trim().isEmpty() ? sharedPreferences2.getString("app_zap", "") : "";
                Intent intent2 = new Intent("android.intent.action.VIEW");
                // The parsed URI is the preference value followed by the label and the device id.
                // For example, value V and id D give "V Meu Id: D".
                intent2.setData(Uri.parse(string2 + " Meu Id: " + webActivityTeste.placeholderText));
                try {
                    webActivityTeste.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    // No app handles this link; the screen still finishes below.
                }
                webActivityTeste.finish();
                return;
            default:
                int i5 = WebActivityTeste.DEFAULT_VALUE;
                webActivityTeste.finish();
                return;
        }
    }
}
