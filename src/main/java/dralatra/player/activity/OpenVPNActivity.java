/*
 * Collects VPN credentials and hands an OpenVPN profile to another app on the device. Views route
 * clicks to VpnClickListener instances told apart by index 0 to 3, and results of launched
 * activities come back through filePickerLauncher. startVpn writes the config plus an inline auth
 * block to a cache file, exposes it through a FileProvider content URI and fires an ACTION_VIEW
 * intent with read access granted. readConfigFromUri and readStream turn a stream into text line
 * by line.
 */
package dralatra.player.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.Toasty;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import callback.Callback;

import app.listeners.VpnClickListener;

import util.AppUtils;

public class OpenVPNActivity extends b_2 {

    public static final int NO_FLAGS = 0;

    // VPN credential inputs
    public EditText usernameField, passwordField, serverField;
    public String configText = "";
    public TextView statusText;

    public final ActivityResultLauncher filePickerLauncher =
            n(new Callback(26, this), new ActivityResultContracts.StartActivityForResult());

    @Override
    public final int Z() {
        return 2131623983;
    }

    /**
     * Each line gets "\n" appended, so line endings come out as "\n" and non-empty content always
     * ends with one; an empty document gives "". Bytes are decoded with the platform default
     * charset.
     */
    public final String readConfigFromUri(Uri uri) throws IOException {
        StringBuilder content = new StringBuilder();
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = br.readLine()) != null) {
                content.append(line).append("\n");
            }
        }
        return content.toString();
    }

    /**
     * Closing the reader also closes inputStream, so the caller cannot reuse the stream
     * afterwards.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
        }
        return content.toString();
    }

    public final void startVpn(String config, String username, String password) {
        // Requires the profile, username and password
        if (!android.text.TextUtils.isEmpty(username) && !android.text.TextUtils.isEmpty(password) && !android.text.TextUtils.isEmpty(config)) {
            try {
                Random random = AppUtils.random;
                // The profile, with the user and password as its inline auth block, opens in the device's VPN client.
                File profile = new File(getCacheDir(), "vpn.ovpn");
                try (FileOutputStream out = new FileOutputStream(profile)) {
                    // The auth block is appended right after config, so config needs a trailing
                    // newline, which both readers add to non-empty text. Example: config
                    // "client\n", user "u", password "p" gives
                    // "client\n<auth-user-pass>\nu\np\n</auth-user-pass>\n".
                    out.write((config + "<auth-user-pass>\n" + username + "\n" + password + "\n</auth-user-pass>\n").getBytes(StandardCharsets.UTF_8));
                }
                // getUriForFile throws IllegalArgumentException unless a FileProvider with this
                // authority covers the cache directory, and startActivity throws
                // ActivityNotFoundException if no app handles the MIME type; both end in the catch
                // below.
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", profile),
                        "application/x-openvpn-profile").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (Exception e) {
                String err_msg = "\uD83E\uDD16 Falha ao iniciar VPN. ⚠\uFE0F";
                Toasty.makeText(this, true, err_msg, Toast.LENGTH_SHORT);
            }
        } else {
            // Reached when any of config, username or password is null or empty; the same message
            // appears whichever one is missing.
            Toasty.makeText(this, true,
                    "Failed to fetch VPN configuration.", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        usernameField = findViewById(2131427639);
        passwordField = findViewById(2131427632);
        serverField = findViewById(2131427638);
        findViewById(2131428218).setOnClickListener(new VpnClickListener(this, 0));
        findViewById(2131428219).setOnClickListener(new VpnClickListener(this, 1));
        findViewById(2131427966).setOnClickListener(new VpnClickListener(this, 2));

        statusText = findViewById(2131427477);
        statusText.setOnClickListener(new VpnClickListener(this, 3));
    }

}
