/*
 * Sets up a landscape screen for choosing a player or login option. It first reads a private
 * SharedPreferences file, shows the share link and the device id as text, and draws the saved app
 * name followed by the device id as a QR code bitmap. It then builds a four-column menu list. Some
 * entries appear only when SettingsStore flags are set, and one is left out when AppUtils.isTvBox
 * reports a TV. The list goes to OptionListAdapter along with a SettingHost built over the same
 * list. The Back key opens DialogHelper's auth dialog instead of closing the screen, and Home goes
 * through AppUtils.goHome.
 */
package dralatra.player.activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import app.dialog.DialogHelper;

import model.MenuOption;

import click.ActivityClickListener;
import actions.ButtonClickListener;

import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.common.BitMatrix;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bootstrap.ActivityBootstrap;

import java.util.ArrayList;

import helper.AnimationRunner;

import host.SettingHost;

import dralatra.player.adapter.OptionListAdapter;

import app.settings.SettingsStore;

import util.AppUtils;

import dralatra.player.R;

public class SelectPlayerActivity extends b_2 {

    public Button btnEntrar;
    /**
     * languages and languageCodes are parallel arrays: the same index in each refers to the same
     * language, so index 1 pairs "🇺🇸 English" with "en". Both arrays must keep the same length and
     * order.
     */
    public final String[] languages = new String[]{
            "🇧🇷 Portugues", "🇺🇸 English", "🇪🇸 Español", "🇨🇳 中文",
            "🇸🇦 العربية", "🇮🇳 हिन्दी", "🇮🇹 Italiano", "🇷🇺 Русский",
            "🇯🇵 日本語", "🇰🇷 한국어", "🇩🇪 Deutsch", "🇫🇷 Français"
    };

    public final String[] languageCodes = new String[] {
            "pt_BR", "en", "es", "zh", "ar",
            "hi", "it", "ru", "ja", "ko", "de", "fr"
    };

    public static final int defaultIndex = 0;
    /**
     * deviceCode reads "N/A" until onCreate replaces it with AppUtils.getDeviceId. Each link holds
     * its stored value, or "" when that value is blank.
     */
    public String deviceCode = "N/A", portalUrl, supportLink, shareLink;
    @Override
    public final int Z() {
        return 2131623989;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);ActivityBootstrap.applyLocale(this);ActivityBootstrap.setupScreen(this);
        findViewById(R.id.main_layout).setBackgroundResource(AppUtils.getBackgroundResource(this));

        findViewById(R.id.iv_qr_code).setOnClickListener(new ActivityClickListener(23, this));

        ImageView ivQrCode = findViewById(R.id.iv_qr_code_imageview);
        TextView urlTv = findViewById(R.id.base_url);
        new AnimationRunner(this, 10);

        // The "link_compartilhar" and "app_name" keys are read from this file below, and a missing
        // key yields "".
        SharedPreferences sp = getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = sp.edit();

        urlTv.setText(sp.getString("link_compartilhar", ""));

        deviceCode = AppUtils.getDeviceId(this);
        // The QR payload is the app name joined directly to the device id with no separator. If
        // "app_name" is unset, the payload is the device id alone.
        String qrCodeToDisplay = sp.getString("app_name", "") + deviceCode;

        try {
            QRCodeWriter myQR = new QRCodeWriter();
            BarcodeFormat qrCodeFormat = BarcodeFormat.QR_CODE;
            // With a requested size of 0 by 0, QRCodeWriter returns a matrix only as large as the
            // code needs. The bitmap then has one pixel per matrix cell.
            BitMatrix bitMatrix = myQR.encode(qrCodeToDisplay, qrCodeFormat, 0, 0);
            int myMatrix_width = bitMatrix.getWidth();
            int myMatrix_height = bitMatrix.getHeight();
            // Pixels are stored row by row at index y * width + x. For example, with a width of
            // 25, cell (3, 2) lands at index 53, which is what setPixels expects with a stride
            // equal to the width.
            int [] myPixels = new int[myMatrix_width * myMatrix_height];
            for (int y=0; y<myMatrix_height; y++) {
                int offset = y * myMatrix_width;
                for (int x=0; x<myMatrix_width; x++) {
                    // A set cell becomes opaque black and an unset cell opaque white.
                    myPixels[offset + x] = bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap myBitmap = Bitmap.createBitmap(myMatrix_width, myMatrix_height, Bitmap.Config.ARGB_8888);
            myBitmap.setPixels(myPixels, 0, myMatrix_width, 0, 0, myMatrix_width, myMatrix_height);
            ivQrCode.setImageBitmap(myBitmap);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        boolean isTvBox = AppUtils.isTvBox(this);
        SettingsStore prefsHelper = new SettingsStore(this, 7);

        RecyclerView menuList = findViewById(R.id.menu_list);
        // The list is laid out as a grid of four columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanCount(4);
        menuList.setLayoutManager(layoutManager);
        menuList.setItemAnimator(new DefaultItemAnimator());

        // Get the portalUrl from SharedPreferences, with a fallback to an empty string
        portalUrl = !prefsHelper.getZapLink().trim().isEmpty() ? prefsHelper.getZapLink() : "";

        // Get the supportLink from SharedPreferences, with a fallback to an empty string
        SharedPreferences preferences = (SharedPreferences) prefsHelper.preferences;
        // The support link is read straight from the store's preferences, cast to
        // SharedPreferences, and uses the same blank-to-"" rule.
        supportLink = !preferences.getString("link_suporte", "").trim().isEmpty() ? preferences.getString("link_suporte", "") : "";

        // Get the shareLink from SharedPreferences, with a fallback to an empty string
        shareLink = !prefsHelper.getTvLink().trim().isEmpty() ? prefsHelper.getTvLink() : "";

        // Entries appear in the order they are added. A flag-gated entry is added only when
        // getBooleanPref returns exactly Boolean.TRUE, so both null and FALSE leave it out. The
        // flag-gated login entries pass FALSE as the third argument, while the always-present
        // entries and the local-storage entry pass TRUE.
        ArrayList<MenuOption> optionList = new ArrayList<>();

        // Conditionally add menu items based on the selection flags from your prefsHelper

        if (Boolean.TRUE.equals(prefsHelper.getBooleanPref("select_device_id"))) {
            optionList.add(new MenuOption(getString(2131952014), 2131231187, Boolean.FALSE));
        }
        if (Boolean.TRUE.equals(prefsHelper.getBooleanPref("select_activation_code"))) {
            optionList.add(new MenuOption(getString(2131952013), 2131231290, Boolean.FALSE));
        }
        if (Boolean.TRUE.equals(prefsHelper.getBooleanPref("select_xui"))) {
            optionList.add(new MenuOption(getString(2131952015), 2131231202, Boolean.FALSE));
        }
        if (Boolean.TRUE.equals(prefsHelper.getBooleanPref("select_stream"))) {
            optionList.add(new MenuOption(getString(2131951617), 2131231227, Boolean.FALSE));
        }
        optionList.add(new MenuOption(getString(2131951664), 2131231306, Boolean.TRUE));
        optionList.add(new MenuOption(getString(2131952287), 2131231283, Boolean.TRUE));
        if (Boolean.TRUE.equals(prefsHelper.getBooleanPref("select_playlist"))) {
            optionList.add(new MenuOption(getString(2131952037), 2131231247, Boolean.FALSE));
        }
        if (Boolean.TRUE.equals(prefsHelper.getBooleanPref("select_single"))) {
            optionList.add(new MenuOption(getString(2131952189), 2131231229, Boolean.FALSE));
        }
        optionList.add(new MenuOption(getString(2131951999), 2131231295, Boolean.TRUE));
        optionList.add(new MenuOption(getString(2131951619), 2131231309, Boolean.TRUE));
        optionList.add(new MenuOption(getString(2131952292), 2131231174, Boolean.TRUE));
        // The local-storage entry needs its flag set and must not be on a TV box.
        if (Boolean.TRUE.equals(prefsHelper.getBooleanPref("is_local_storage")) && !isTvBox) {
            optionList.add(new MenuOption(getString(2131951620), 2131231206, Boolean.TRUE));
        }

        // Create and set the adapter
        OptionListAdapter adapter = new OptionListAdapter(optionList, new SettingHost(this, optionList), 3);
        // The adapter and the SettingHost both hold the same optionList object, so any later
        // change to that list is seen by both.
        menuList.setAdapter(adapter);

        // Request focus on the RecyclerView for TV boxes
        if (isTvBox) {
            // On a TV box, focus starts in the menu so D-pad navigation lands there first.
            menuList.requestFocus();
        }

        androidx.fragment.app.x_2 callback = new androidx.fragment.app.x_2(this, 10);
        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle, so it is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

        AppUtils.isTvBox(this);
        ((TextView)findViewById(R.id.tv_code)).setText(deviceCode);

        btnEntrar = findViewById(R.id.btn_forward);
        btnEntrar.setFocusable(true);
        // The button can be reached by key navigation but does not take focus in touch mode, so a
        // single tap triggers it instead of first only focusing it.
        btnEntrar.setFocusableInTouchMode(false);

        btnEntrar.setOnClickListener(new ButtonClickListener(7, this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events are intercepted; every other event goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back does not leave this screen. It shows the auth dialog and returns true so
                // that default back handling never runs.
                DialogHelper.showAuthDialog(SelectPlayerActivity.this);
                return true;//dialog
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(SelectPlayerActivity.this);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
