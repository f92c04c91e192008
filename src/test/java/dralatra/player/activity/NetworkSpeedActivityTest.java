/*
 * Checks the speed-test screen in two states. With the test server running, a start click
 * downloads the test file and shows a rate. With no active network, the click only shows a toast.
 * Both tests idle the main looper for a second after the click, so posted work runs.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import dralatra.player.R;
import dralatra.player.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class NetworkSpeedActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startDownloadsTheTestFileAndShowsItsRateInTheUnitThatFits() {
        Screens.server();
        NetworkSpeedActivity speed = Screens.open(new Intent(app, NetworkSpeedActivity.class));

        speed.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(Screens.waitFor(() -> speed.totalSpeedText.getText().length() > 0 && speed.startButton.getVisibility() == View.VISIBLE));
        // The total must read like "Total Speed: 12.34 Mbps": a number with two decimals and one
        // of three units.
        Matcher total = Pattern.compile("Total Speed: (\\d+\\.\\d\\d) (Kbps|Mbps|Gbps)").matcher(speed.totalSpeedText.getText());
        assertTrue(speed.totalSpeedText.getText().toString(), total.matches());
        double value = Double.parseDouble(total.group(1));
        // Requiring a value from 1 up to below 1000 checks that the unit was chosen to fit the
        // number.
        assertTrue(total.group(), value >= 1 && value < 1000);
        // speedText holds the same number and unit, without the label.
        assertEquals(speed.speedText, total.group(1) + " " + total.group(2));
        assertEquals(View.GONE, speed.findViewById(R.id.net_main_failed).getVisibility());
    }

    @Test
    public void offlineTheTestDoesNotStart() {
        // Clearing the active network makes the connectivity check report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NetworkSpeedActivity speed = Screens.open(new Intent(app, NetworkSpeedActivity.class));

        speed.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(app.getString(R.string.err_internet_not_connected), ShadowToast.getTextOfLatestToast());
        // The result layout stays hidden because the test never starts.
        assertEquals(View.GONE, speed.resultLayout.getVisibility());
    }
}
