package dralatra.player.activity;

import bootstrap.ActivityBootstrap;

import app.listeners.NetworkSpeedClickListener;

import util.AppUtils;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;

import dralatra.player.R;

import java.util.Locale;

/**
 * Speed test: the start button downloads the test file (DeferredTask kind 28 runs the test) and
 * the arrow and texts follow the measured rate.
 */
public class NetworkSpeedActivity extends b_2 {

    public static final int sharedValue = 0;

    public View startButton;
    public View progressLayout;
    public View resultLayout;
    public ImageView arrowView;
    public TextView downloadSpeedText;
    public TextView totalSpeedText;
    /**
     * Texts of the total speed (DispatchCallback.updateSpeed).
     */
    public String speedText = "";
    public String lastSpeedText = "";
    /**
     * The download speed in Mbit/s of the last two samples; the arrow turns from the one to the
     * other.
     */
    public float speed = 0f;
    public float lastSpeed = 0f;
    public float previousRotation = 0f;
    public float currentRotation = 0f;

    @Override
    public final int Z() {
        return R.layout.activity_network_speed;
    }

    /**
     * A rate in bits per second, in the largest unit that keeps it at 1 or more, e.g. 12,500,000
     * gives "12.50 Mbps" and 850,000 gives "850.00 Kbps".
     */
    public static String formatSpeed(double bitsPerSecond) {
        if (bitsPerSecond >= 1000000000.0) {
            return String.format(Locale.US, "%.2f Gbps", bitsPerSecond / 1000000000.0);
        } else if (bitsPerSecond >= 1000000.0) {
            return String.format(Locale.US, "%.2f Mbps", bitsPerSecond / 1000000.0);
        } else if (bitsPerSecond >= 1000.0) {
            return String.format(Locale.US, "%.2f Kbps", bitsPerSecond / 1000.0);
        }
        return String.format(Locale.US, "%.0f bps", bitsPerSecond);
    }

    /**
     * A rate in Mbit/s, shown like formatSpeed(double).
     */
    public static String formatSpeed(float megabitsPerSecond) {
        return formatSpeed(megabitsPerSecond * 1000000.0);
    }

    /**
     * A rate in Mbit/s rounded to two decimals.
     */
    public static float toSpeed(float megabitsPerSecond) {
        return Math.round(megabitsPerSecond * 100f) / 100f;
    }

    /**
     * The arrow covers half a turn for 0 to 100 Mbit/s; faster rates stay at the end.
     */
    public static float toRotation(float megabitsPerSecond) {
        return Math.min(Math.max(megabitsPerSecond, 0f), 100f) * 1.8f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.backgroundView).setBackgroundResource(AppUtils.getBackgroundResource(this));

        findViewById(R.id.btnBack).setOnClickListener(new NetworkSpeedClickListener(this, 0));
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.btnBack).setVisibility(View.GONE);
        }

        startButton = findViewById(R.id.net_check);
        progressLayout = findViewById(R.id.progress_layout);
        resultLayout = findViewById(R.id.info_panel);
        arrowView = findViewById(R.id.iv_internet);
        downloadSpeedText = findViewById(R.id.tv_subtitle);
        totalSpeedText = findViewById(R.id.tv_status);

        progressLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        findViewById(R.id.net_main_progress).setVisibility(View.GONE);
        findViewById(R.id.net_main_failed).setVisibility(View.GONE);

        // Start and the failed view both run the test (NetworkSpeedClickListener 1).
        startButton.setOnClickListener(new NetworkSpeedClickListener(this, 1));
        findViewById(R.id.net_main_failed).setOnClickListener(new NetworkSpeedClickListener(this, 1));

        if (AppUtils.isTvBox(this)) {
            startButton.requestFocus();
        }
    }

    /**
     * The end of a test: the start button comes back for another run; a failed test shows the
     * failed view instead of the results.
     */
    public final void showResult(boolean success) {
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.net_main_progress).setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        if (!success) {
            progressLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            findViewById(R.id.net_main_failed).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes and Home goes through AppUtils.goHome; other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_HOME:
                    AppUtils.goHome(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
