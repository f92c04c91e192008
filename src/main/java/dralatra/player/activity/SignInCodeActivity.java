/*
 * Builds the code-entry sign-in screen. It has one code input, a banner slot, a QR image and
 * buttons wired to SignInCodeClickListener codes 0 to 6. The QR content is the stored TV link
 * followed by the device id. isTvDevice is computed first in onCreate and later decides which of
 * two layouts is visible and which one receives a click listener. The helper object and settings
 * are created before any listener is attached.
 */
package dralatra.player.activity;

import app.settings.SettingsStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import com.google.android.gms.internal.measurement.D1_2;

import state.PlaybackState;

import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.common.BitMatrix;

import prefs.PrefUtils;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

import action.SignInCodeClickListener;

public class SignInCodeActivity extends b_2 {

    public static final int defaultMode = 0;
    public SettingsStore settings;
    public ProgressDialog progressDialog;
    public EditText codeInput;
    public D1_2 layoutHelper;
    public String deviceId = "N/A";
    public String accountName;
    public String deviceName;
    /**
     * Computed once at the start of onCreate and used only by the layout branch at the end; the
     * earlier focus check calls AppUtils.isTvBox again.
     */
    public boolean isTvDevice;

    @Override
    public final int Z() {
        return 2131624000;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        isTvDevice = AppUtils.isTvBox(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        ActivityBootstrap.applyInsets(this);

        findViewById(2131428421).setBackgroundResource(AppUtils.getBackgroundResource(this));
        progressDialog = new ProgressDialog(this,true);
        layoutHelper = new D1_2(this, 4);

        settings = new SettingsStore(this, 7);

        codeInput = findViewById(2131427629);

        // These three buttons use codes 4 to 6, and the later ones use 0 to 3, so each listener
        // instance carries its own code.
        findViewById(2131427965).setOnClickListener(new SignInCodeClickListener(this, 4));
        findViewById(2131428251).setOnClickListener(new SignInCodeClickListener(this, 5));
        findViewById(2131428270).setOnClickListener(new SignInCodeClickListener(this, 6));
        findViewById(2131428270).setVisibility(PrefUtils.getBoolean((SharedPreferences) settings.preferences, "is_oven", false, Boolean.TRUE) ? View.VISIBLE : View.GONE);

        // On TV boxes, initial focus goes to the code input.
        if (AppUtils.isTvBox(this)){
            codeInput.requestFocus();
        }

        x_2 callback = new x_2(this, 12);
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Device id used in the QR code
        deviceId = AppUtils.getDeviceId(this);
        // Each link is kept only when it is non-blank after trimming, and becomes "" otherwise. An
        // empty deviceName leaves the QR code holding the device id alone.
        accountName =!settings.getZapLink().trim().isEmpty() ? settings.getZapLink(): "";
        deviceName =!settings.getTvLink().trim().isEmpty() ? settings.getTvLink(): "";
        // Both views are looked up before the QR step so the branch at the end can switch them.
        View layoutTv = findViewById(2131428249); // shown on TV devices
        View layoutZap = findViewById(2131428250); // shown on other devices

        LinearLayout linearLayout = findViewById(2131427959);
        layoutHelper.n(linearLayout, PlaybackState.bannerAdUnitId);

        ImageView qr_code = findViewById(2131427791);

        // The bitmap takes the matrix's own width and height, with dark modules in black and the
        // rest in white.
        try {
            // QR code content: link followed by the device id
            String keyData = deviceName + deviceId;

            // Create the encoder
            QRCodeWriter qrCodeWriter = new QRCodeWriter();

            // Encode the key data as a QR code
            BitMatrix bitMatrix = qrCodeWriter.encode(keyData, BarcodeFormat.QR_CODE, 0, 0);

            // Create a bitmap for the QR code
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // Pixels are stored row by row at y * width + x. For example, with width 25, (4, 1) is
            // index 29.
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
            // Only an encoding failure is caught. The image view keeps its layout image, and the
            // listeners below are still attached.
            e.printStackTrace();
        }

        findViewById(2131428248).setOnClickListener(new SignInCodeClickListener(this, 0));

        // On non-TV devices only layoutZap is shown and given code 1. On TV only layoutTv is shown
        // and given code 2, so the hidden layout never gets a listener.
        if (!isTvDevice) {
            findViewById(2131428250).setOnClickListener(new SignInCodeClickListener(this, 1));
            layoutTv.setVisibility(View.GONE);
            layoutZap.setVisibility(View.VISIBLE);
        } else {
            findViewById(2131428249).setOnClickListener(new SignInCodeClickListener(this, 2));
            layoutTv.setVisibility(View.VISIBLE);
            layoutZap.setVisibility(View.GONE);
        }

        findViewById(2131428535).setOnClickListener(new SignInCodeClickListener(this, 3));
    }

}
