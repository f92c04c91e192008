/*
 * Handles clicks on OpenVPNActivity's controls, with one instance per control and type choosing
 * the action. Types 0 and 1 switch between the URL card and the file card. Type 2 validates the
 * credentials and starts a connection, and any other type opens a picker for a configuration file.
 * A valid submit either fetches the configuration on a new thread through VpnConfigTask when the
 * server field is shown, or starts the VPN with the configText the activity already holds.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.Toasty;

import app.dispatch.VpnConfigTask;
import util.AppUtils;

import dralatra.player.R;
import dralatra.player.activity.OpenVPNActivity;

public final class VpnClickListener implements View.OnClickListener {

    // 0: show URL card, 1: show file card, 2: validate and connect, otherwise: pick a config file
    public final int type;
    public final OpenVPNActivity activity;

    public VpnClickListener(OpenVPNActivity openVPNActivity, int i) {
        this.type = i;
        this.activity = openVPNActivity;
    }

    @Override
    public final void onClick(View view) {
        OpenVPNActivity openVPNActivity = this.activity;
        switch (this.type) {
            case 0: {
                int i = OpenVPNActivity.NO_FLAGS;
                // The two cards are exclusive: 0 makes one visible and 8 removes the other from
                // the layout.
                openVPNActivity.findViewById(R.id.cardview_url).setVisibility(0);
                openVPNActivity.findViewById(R.id.cardview_file).setVisibility(8);
                break;
            }
            case 1: {
                int i = OpenVPNActivity.NO_FLAGS;
                openVPNActivity.findViewById(R.id.cardview_url).setVisibility(8);
                openVPNActivity.findViewById(R.id.cardview_file).setVisibility(0);
                break;
            }
            case 2: {
                TextView textView = openVPNActivity.usernameField;
                textView.setError(null);
                openVPNActivity.passwordField.setError(null);
                String username = openVPNActivity.usernameField.getText().toString();
                String password = openVPNActivity.passwordField.getText().toString();
                String server = openVPNActivity.serverField.getText().toString();
                // hasError starts true and becomes false only when the username is non-empty and
                // the password passed both checks.
                boolean hasError = true;
                boolean passwordError = false;
                if (TextUtils.isEmpty(password)) {
                    openVPNActivity.passwordField.setError(AppUtils.formatError(openVPNActivity.getString(2131951805)));
                    passwordError = true;
                } else if (password.endsWith(" ")) {
                    openVPNActivity.passwordField.setError(AppUtils.formatError(openVPNActivity.getString(2131951814)));
                    passwordError = true;
                }
                if (TextUtils.isEmpty(username)) {
                    openVPNActivity.usernameField.setError(AppUtils.formatError(openVPNActivity.getString(2131951805)));
                } else {
                    hasError = passwordError;
                }
                // Chooses the field to focus: the password field if it has an error, otherwise the
                // username field. So with both fields empty, the password field gets focus.
                TextView editText = hasError ? openVPNActivity.passwordField.getError() != null ? openVPNActivity.passwordField : openVPNActivity.usernameField.getError() != null ? textView : null : null;
                // A hidden server field is not required. When it is shown and empty, it gets an
                // error, focus still prefers the password field, and hasError becomes true even
                // with valid credentials.
                if (openVPNActivity.serverField.isShown() && TextUtils.isEmpty(server)) {
                    openVPNActivity.serverField.setError(AppUtils.formatError(openVPNActivity.getString(2131951805)));
                    if (openVPNActivity.passwordField.getError() != null) {
                        editText = openVPNActivity.passwordField;
                    } else if (editText == null) {
                        editText = openVPNActivity.serverField;
                    }
                    hasError = true;
                }
                if (!hasError || editText == null) {
                    if (openVPNActivity.serverField.isShown()) {
                        // The fetch runs on a new thread and receives the untrimmed field values.
                        new Thread(new VpnConfigTask(openVPNActivity, server, username, password, 5)).start();
                        break;
                    } else if (!openVPNActivity.configText.isEmpty()) {
                        openVPNActivity.startVpn(openVPNActivity.configText, username, password);
                        break;
                    } else {
                        Boolean bool = Boolean.TRUE;
                        Toasty.makeText(openVPNActivity, bool, "\ud83e\udd16 Falha ao buscar a configura\u00e7\u00e3o VPN. \u26a0\ufe0f", 0);
                        break;
                    }
                } else {
                    editText.requestFocus();
                    break;
                }
            }
            default: {
                openVPNActivity.statusText.setBackgroundResource(2131231096);
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/x-openvpn-profile", "text/plain"});
                intent.addCategory("android.intent.category.OPENABLE");
                Intent chooser = Intent.createChooser(intent, "Select VPN Configuration File");
                // The chosen file is delivered to the result callback registered with
                // filePickerLauncher, not to this method.
                openVPNActivity.filePickerLauncher.launch(chooser);
                break;
            }
        }
    }
}
