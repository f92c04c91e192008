/*
 * Robolectric tests for the saved-logins list. Each test writes two accounts straight into the
 * app's database, opens the list the way other screens do and waits until its recycler shows six
 * texts. The first test then taps a row and checks that the launcher starts and the login
 * preferences name that account. The second long-presses a row, confirms the dialog and checks
 * that the row is gone from both the screen and the database.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import database.DatabaseHelper;
import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;
import model.ChannelItem3;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsersListActivityTest {

    /** Two logins saved by earlier sign-ins (SignInActivity saves them so): an Xtream and a stream account. */
    private static void saveLogins() {
        Screens.server();
        DatabaseHelper saved = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The last argument is the login type. Picking "Familia" in the first test must carry its
        // "stream" into the login_type preference.
        saved.addDns(new ChannelItem3("", "Casa", "demo", "demo1234", "https://server.example", "xui"));
        saved.addDns(new ChannelItem3("", "Familia", "family", "fam2024", "https://panel.example", "stream"));
        // The helper is closed once the rows are written, so the activity reads them through a
        // connection of its own.
        saved.close();
    }

    /** The list opened as the method list opens it. */
    private static UsersListActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UsersListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "");
        UsersListActivity screen = Screens.open(intent);
        // Six texts means two rows of three: the initial, the name and a label. Waiting here keeps
        // the tests from asserting before the rows are bound.
        Screens.waitFor(() -> Screens.texts(screen.recyclerView).size() == 6);
        return screen;
    }

    @Test
    public void theSavedLoginsAreListedAndPickingOneLogsInWithIt() {
        saveLogins();
        UsersListActivity screen = open();
        // The label follows the login type: the "xui" row shows "ATIVAÇÃO X" and the "stream" row
        // shows "ATIVAÇÃO X-1S".
        assertEquals(List.of("C", "Casa", "ATIVAÇÃO X", "F", "Familia", "ATIVAÇÃO X-1S"), Screens.texts(screen.recyclerView));

        Screens.row(screen.recyclerView, "Familia").performClick();

        // A pick starts LauncherActivity and stores the chosen account's type, name and logged-in
        // flag.
        assertEquals(LauncherActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        assertEquals("stream", Accounts.prefs().getString("login_type", ""));
        assertEquals("Familia", Accounts.prefs().getString("any_name", ""));
        assertEquals(true, Accounts.prefs().getBoolean("islogged", false));
    }

    @Test
    public void deletingASavedLoginAsksFirstThenRemovesIt() {
        saveLogins();
        UsersListActivity screen = open();

        Screens.row(screen.recyclerView, "Casa").performLongClick();
        Dialog ask = Screens.dialog();
        // The long press only opens the dialog: all six texts are still listed until yes is
        // pressed.
        assertEquals(6, Screens.texts(screen.recyclerView).size());
        ask.findViewById(R.id.tv_dialog_yes).performClick();
        // Three texts means exactly one row is left.
        Screens.waitFor(() -> Screens.texts(screen.recyclerView).size() == 3);

        assertEquals(List.of("F", "Familia", "ATIVAÇÃO X-1S"), Screens.texts(screen.recyclerView));
        DatabaseHelper saved = new DatabaseHelper(screen);
        // The row is also gone from the database, not just from the adapter.
        assertEquals(1, saved.loadUsers().size());
        saved.close();
    }
}
