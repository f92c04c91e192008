/*
 * Updates a battery ImageView from battery broadcast intents. Each received intent's status, level
 * and scale extras go to AppUtils.getBatteryIcon, and the returned drawable resource is set on the
 * icon. The mode given at construction selects a switch branch, and the mode 0 and default
 * branches run the same steps.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;

import util.AppUtils;

public final class BatteryReceiver extends BroadcastReceiver {

    private final int mode;
    private final ImageView batteryIcon;

    public BatteryReceiver(ImageView icon, int mode) {
        this.mode = mode;
        batteryIcon = icon;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0 -> {
                // Missing extras arrive as -1, and that value is passed on to
                // AppUtils.getBatteryIcon unchanged.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                batteryIcon.setImageResource(AppUtils.getBatteryIcon(status, level, scale));
            }
            default -> {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                batteryIcon.setImageResource(AppUtils.getBatteryIcon(status, level, scale));
            }
        }
    }
}
