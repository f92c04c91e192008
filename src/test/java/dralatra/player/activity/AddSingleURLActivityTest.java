/*
 * Tests the single-URL screen: a missing URL or a blank name is refused with a field error and
 * nothing opens; a valid pair is saved to the database and the single-stream home is started, with
 * login_type set to "single_stream".
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import database.DatabaseHelper;
import dralatra.player.R;
import dralatra.player.Screens;
import model.StreamItem;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddSingleURLActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void urlAndNameAreRequiredThenTheStreamIsSavedAndTheSingleStreamHomeOpens() {
        // Opened with CLEAR_TOP and an empty "from" extra, as the method list opens it.
        Intent intent = new Intent(app, AddSingleURLActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("from", "");
        AddSingleURLActivity add = Robolectric.buildActivity(AddSingleURLActivity.class, intent).setup().get();
        EditText url = add.findViewById(R.id.et_url);
        EditText name = add.findViewById(R.id.et_name);

        name.setText("Intro");
        add.findViewById(R.id.btn_url_import).performClick();
        assertNotNull(url.getError());
        url.setText("https://media.example/videos/intro.mp4");
        // A name of one space is refused like an empty one.
        name.setText(" ");
        add.findViewById(R.id.btn_url_import).performClick();
        assertNotNull(name.getError());
        // One second of main-looper time passes and nothing is started by the refused clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(add).getNextStartedActivity());

        name.setText("Intro");
        add.findViewById(R.id.btn_url_import).performClick();

        // The home opens half a second after the stream is saved.
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> {
            // Plain waitFor does not move the clock, so each round advances it 100 ms to let the
            // delayed start run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(add).getNextStartedActivity()) != null;
        });
        assertEquals(SingleStreamActivity.class.getName(), next[0].getComponent().getClassName());
        DatabaseHelper streams = new DatabaseHelper(app);
        // Read straight from the database, and the helper is closed after use.
        ArrayList<StreamItem> saved = streams.loadItems();
        streams.close();
        // Exactly one row: the refused attempts saved nothing.
        assertEquals(1, saved.size());
        assertEquals("Intro", saved.get(0).name);
        assertEquals("https://media.example/videos/intro.mp4", saved.get(0).url);
        assertEquals("single_stream", app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).getString("login_type", ""));
    }
}
