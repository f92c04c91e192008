/*
 * Builds the account sign-in screen and fills a horizontal server list. The "from" extra sets
 * isLoginFlow early in onCreate. That flag then decides which preference flag and which database
 * table feed the list, and whether the trial button stays visible. Stored settings provide the
 * share text, the QR content and the link passed to the QR click listener. Buttons are wired to
 * SignInClickListener with codes 0 to 3, and the listeners receive this activity, so they can
 * reach its public input and state fields. setLoading swaps two views, and the back key opens an
 * auth dialog.
 */
package dralatra.player.activity;

import dralatra.player.adapter.ItemClickListener;
import dralatra.player.adapter.MediaListAdapter;

import app.settings.SettingsStore;

import app.item.DnsItem;

import database.DatabaseHelper;

import com.google.zxing.qrcode.QRCodeWriter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import app.dialog.DialogHelper;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import prefs.PrefUtils;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

import app.listeners.SettingsResultCallback;
import action.SignInClickListener;

public class SignInActivity extends b_2 {

    public static final int defaultMode = 0;
    public SettingsStore settings;
    public EditText firstInput;
    public EditText secondInput;
    public EditText thirdInput;
    public EditText fourthInput;

    public MediaListAdapter dnsAdapter;
    public LinearLayout formLayout;
    /**
     * A boxed Boolean that starts false and is read once, to pick the first eye icon; the icon
     * view itself is then handed to the code-24 listener.
     */
    public Boolean passwordVisible = false;
    /**
     * Stays true unless the "from" extra is exactly "stream". When false, the server list comes
     * from the stream flag and table, and the trial button is hidden.
     */
    public Boolean isLoginFlow = true;
    public ProgressDialog progressDialog;
    public RecyclerView dnsList;
    public String appName;
    /**
     * Holds "N/A" until onCreate replaces it with AppUtils.getDeviceId, which happens before the
     * QR code is built.
     */
    public String deviceId = "N/A";
    public DatabaseHelper dnsDatabase;

    @Override
    public final int Z() {
        return 2131623999;
    }

    /**
     * True shows the first view, hides the second, and on TV boxes moves focus to the view that
     * has listener code 0. False reverses both visibilities and leaves focus where it is.
     */
    public final void setLoading(boolean isProgress){
        if(isProgress) {
            findViewById(2131427811).setVisibility(View.VISIBLE);
            findViewById(2131428165).setVisibility(View.GONE);
            if(AppUtils.isTvBox(this)){
                findViewById(2131427965).requestFocus();
            }
        }else {
            findViewById(2131427811).setVisibility(View.GONE);
            findViewById(2131428165).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        ActivityBootstrap.applyInsets(this);

        findViewById(2131428421).setBackgroundResource(AppUtils.getBackgroundResource(this));
        // Get the data through intent
        String dataIntent = getIntent().getStringExtra("from");
        // A missing extra keeps login flow, and so does any value other than the exact string
        // "stream". For example, "Stream" still counts as login.
        if (dataIntent != null) {
            if (dataIntent.equals("stream")) {
                isLoginFlow = false;
            }
        }

        progressDialog = new ProgressDialog(this,true);
        settings = new SettingsStore(this, 7);
        dnsDatabase = new DatabaseHelper(this);

        formLayout = findViewById(2131428003);
        firstInput = findViewById(2131427631);
        secondInput = findViewById(2131427639);
        thirdInput = findViewById(2131427632);
        fourthInput = findViewById(2131427638);

        // Get the link through preferences
        String linkQR = ((SharedPreferences) settings.preferences).getString("link_qrcode", "");
        // A blank or whitespace-only name becomes "", so the QR code then holds the device id
        // alone. A non-blank name is kept untrimmed, so " Abc " stays " Abc ".
        if (!((SharedPreferences) settings.preferences).getString("app_name", "").trim().isEmpty()) {
            appName = ((SharedPreferences) settings.preferences).getString("app_name", "");
        } else {
            appName = "";
        }

        ((TextView) findViewById(2131427820)).setText(!settings.getShareLink().trim().isEmpty() ? settings.getShareLink() : "");
        deviceId = AppUtils.getDeviceId(this);

        ImageView qr_code = findViewById(2131427791);

        // The QR content is appName followed by deviceId with no separator. The bitmap takes
        // whatever width and height the returned matrix has.
        try {
            // QR code content: app name followed by the device id
            String keyData = appName + deviceId;

            // Create the encoder
            QRCodeWriter qrCodeWriter = new QRCodeWriter();

            // Encode the key data as a QR code
            BitMatrix bitMatrix = qrCodeWriter.encode(keyData, BarcodeFormat.QR_CODE, 0, 0);

            // Create a bitmap for the QR code
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // The pixels are packed row by row, so (x, y) sits at y * width + x. With width 29,
            // (3, 2) lands at index 61; the stride passed to setPixels must equal width for this
            // to match.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // Set the QR code bitmap to the ImageView
            qr_code.setImageBitmap(bitmap);

            InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (WriterException e) {
            // Only an encoding failure is caught here. The image view then keeps its layout image,
            // and the rest of onCreate still runs.
            e.printStackTrace();
        }

        // The code-23 listener receives the value stored under "link_qrcode", or "" when it is
        // absent.
        findViewById(2131428245).setOnClickListener(new ItemClickListener(23, this, linkQR));

        ImageView showPass = findViewById(2131427903);
        showPass.setImageResource(passwordVisible.equals(true) ? 2131231219 : 2131231220);
        showPass.setOnClickListener(new ItemClickListener(24, this, showPass));

        // Three buttons share one listener class, and each has its own integer code.
        findViewById(2131427965).setOnClickListener(new SignInClickListener(this, 0));
        findViewById(2131428251).setOnClickListener(new SignInClickListener(this, 1));
        findViewById(2131428270).setOnClickListener(new SignInClickListener(this, 2));
        findViewById(2131428270).setVisibility(PrefUtils.getBoolean((SharedPreferences) settings.preferences, "is_oven", false, Boolean.TRUE) ? View.VISIBLE : View.GONE);

        // Boolean.FALSE.equals matches only an actual false, so the trial button is hidden in
        // stream flow or when "is_trial" is false, and is otherwise left as the layout has it.
        if (Boolean.FALSE.equals(isLoginFlow) || Boolean.FALSE.equals(settings.getBooleanPref("is_trial"))){
            findViewById(2131428244).setVisibility(View.GONE);
        }

        // Trial button click
        findViewById(2131428244).setOnClickListener(new SignInClickListener(this, 3));

        // On TV boxes, initial focus goes to the first input field.
        if (AppUtils.isTvBox(this)){
            firstInput.requestFocus();
        }

        dnsList = findViewById(2131428282);
        dnsList.setHasFixedSize(true);
        RecyclerView.LayoutManager dnsListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dnsList.setLayoutManager(dnsListLayoutManager);
        dnsList.setNestedScrollingEnabled(false);
        List<DnsItem> dns_list = new ArrayList<>();
        // The "Outros" entry is always the first item, so the adapter is never empty and position
        // 0 is always valid for the selection below.
        dns_list.add(new DnsItem("Outros",""));

        try {
            List<DnsItem> dnsDBList;
            // In login flow this reads "is_xui_dns", and in stream flow "is_stream_dns"; both
            // default to false. For example, with from="stream" and is_stream_dns true, rows from
            // "tbl_dns_stream" follow "Outros". With the flag false the list is hidden, yet it
            // still gets an adapter.
            if (Boolean.TRUE.equals(isLoginFlow) ? Boolean.TRUE.equals(((SharedPreferences) settings.preferences).getBoolean("is_xui_dns", false)) :
                    Boolean.TRUE.equals(((SharedPreferences) settings.preferences).getBoolean("is_stream_dns", false))) {
                dnsDBList = new ArrayList<>(dnsDatabase.getEntries(Boolean.TRUE.equals(isLoginFlow) ? "tbl_dns_xui" : "tbl_dns_stream"));
                if (!dnsDBList.isEmpty()){
                    dns_list.addAll(dnsDBList);
                }
            } else {
                dnsList.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
            // If reading the table fails, the list keeps only "Outros" and stays visible.
            Random random = AppUtils.random;
        }

        dnsAdapter = new MediaListAdapter(this, (ArrayList) dns_list, new SettingsResultCallback(this));
        dnsList.setAdapter(dnsAdapter);

        // Item 0, "Outros", starts selected, and the full refresh redraws the rows so the
        // selection appears.
        dnsAdapter.selectedPosition = 0;
        dnsAdapter.notifyDataSetChanged();

        x_2 callback = new x_2(this, 11);
        // Registering with this activity as the lifecycle owner ties the callback to the
        // activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press is consumed: it opens the auth dialog and returns true, so super
        // never sees it. Every other key goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showAuthDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
