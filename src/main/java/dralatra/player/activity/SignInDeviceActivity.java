/*
 * Shows the devices linked to this device's id. It prints the id with a "#" prefix, builds a QR
 * image from the app name plus the id, and when online starts DataLoadTask with ActivityCallback
 * code 3 and a "get_device_user" request. showDevices switches between the list, the loading bar
 * and an empty placeholder, based only on whether devices is empty. When offline, it runs at once
 * with the still-empty list, so the placeholder appears. TV and other devices each get their own
 * visible layout and listener code, and the buttons use SignInDeviceClickListener codes 0 to 5.
 */
package dralatra.player.activity;

import app.settings.SettingsStore;

import app.task2.DataLoadTask;

import interfaces.OnFinishListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import com.google.android.gms.internal.measurement.D1_2;

import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

import app.network.NetworkUtils;

import prefs.PrefUtils;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

import app.listeners.SignInDeviceClickListener;
import app.listeners.ActivityCallback;

public class SignInDeviceActivity extends b_2 {

    public static final int defaultMode = 0;
    public SettingsStore settings;
    public ProgressDialog progressDialog;
    public String deviceId = "N/A";
    public D1_2 apiClient;
    /**
     * This is a raw list that starts empty in onCreate, and showDevices reads only whether it is
     * empty.
     */
    public ArrayList devices;
    public RecyclerView deviceList;
    public ProgressBar loadingBar;
    public FrameLayout emptyContainer;
    public String accountName;
    public String deviceName;
    public boolean isTvDevice;

    @Override
    public final int Z() {
        return 2131624001;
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

        progressDialog = new ProgressDialog(this,true);
        // Device id, shown on screen and used in the QR code
        deviceId = AppUtils.getDeviceId(this);
        TextView deviceIdText = findViewById(2131428479);
        // The id is shown with a "#" prefix, so the id "a1b2" displays as "#a1b2".
        deviceIdText.setText("#" + deviceId);

        TextView sharedTV = findViewById(2131427820);
        apiClient = new D1_2(this, 4);
        settings = new SettingsStore(this, 7);
        // This must be created before the network check, because the offline branch calls
        // showDevices right away, and showDevices reads this list.
        devices = new ArrayList();
        emptyContainer = findViewById(2131427723);
        loadingBar = findViewById(2131428164);
        // Each stored link is kept only when it is non-blank after trimming, and becomes ""
        // otherwise.
        sharedTV.setText(!settings.getShareLink().trim().isEmpty() ? settings.getShareLink(): "");
        accountName =!settings.getZapLink().trim().isEmpty() ? settings.getZapLink(): "";
        deviceName =!settings.getTvLink().trim().isEmpty() ? settings.getTvLink(): "";

        findViewById(2131428248);
        findViewById(2131428249);
        findViewById(2131428246).setOnClickListener(new SignInDeviceClickListener(this, 4));
        findViewById(2131428270).setOnClickListener(new SignInDeviceClickListener(this, 5));
        findViewById(2131428270).setVisibility(PrefUtils.getBoolean((SharedPreferences) settings.preferences, "is_oven", false, Boolean.TRUE) ? View.VISIBLE : View.GONE);

        deviceList = findViewById(2131428278);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        deviceList.setLayoutManager(layoutManager);
        deviceList.setItemAnimator(new DefaultItemAnimator());
        deviceList.setNestedScrollingEnabled(false);

        // When offline, a toast is shown and the empty state is drawn at once. When online, the
        // task gets the request that apiClient.f builds from "get_device_user" and the device id,
        // which was set earlier in onCreate.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toasty.makeText(this, true, getString(2131951809), 0);
            showDevices();
        } else {
            new DataLoadTask((OnFinishListener) new ActivityCallback(3,this),
                    apiClient.f("get_device_user", "", "", "", deviceId)).execute();
        }

        x_2 callback = new x_2(this, 13);
        getOnBackPressedDispatcher().addCallback(this, callback);

        // This is computed after the request has started, and is used only by the layout branch
        // below.
        isTvDevice = AppUtils.isTvBox(this);
        View layoutZap = findViewById(2131428248); // shown on other devices
        View layoutTv = findViewById(2131428249); // shown on TV devices
        // Unlike the other sign-in flow, this name is used without a blank check, and it defaults
        // to "".
        String appName = ((SharedPreferences) settings.preferences).getString("app_name", "");

        ImageView qr_code = findViewById(2131427791);

        // The QR content is appName followed by deviceId. The bitmap matches the matrix size, with
        // dark modules in black and the rest in white.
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
            // Pixels are stored row by row at y * width + x. For example, with width 21, (2, 3) is
            // index 65.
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
            // Only an encoding failure is caught. The image keeps its layout default, and the
            // remaining listeners are still attached.
            e.printStackTrace();
        }

        findViewById(2131428245).setOnClickListener(new SignInDeviceClickListener(this, 0));

        // Only the visible layout gets a listener: code 1 for the non-TV layout, and code 2 for
        // the TV layout.
        if (!isTvDevice) {
            findViewById(2131428248).setOnClickListener(new SignInDeviceClickListener(this, 1));
            layoutTv.setVisibility(View.GONE);
            layoutZap.setVisibility(View.VISIBLE);
        } else {
            findViewById(2131428249).setOnClickListener(new SignInDeviceClickListener(this, 2));
            layoutTv.setVisibility(View.VISIBLE);
            layoutZap.setVisibility(View.GONE);
        }

        findViewById(2131428535).setOnClickListener(new SignInDeviceClickListener(this, 3));
    }


    /**
     * With items, the list is shown and both the loading bar and the placeholder are hidden. With
     * none, the loading bar is hidden and the placeholder is rebuilt. The list's own visibility is
     * changed only in the non-empty case.
     */
    public final void showDevices() {
        if(!devices.isEmpty()){
            deviceList.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            loadingBar.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing the container first keeps repeated calls from stacking copies of the empty
            // view. The view is inflated with a null parent, so its root layout attributes are not
            // applied, and one child inside it is hidden.
            emptyContainer.removeAllViews();
            View emptyView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(2131624259, null);
            View cactusImage = emptyView.findViewById(2131428493);

            cactusImage.setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }

}
