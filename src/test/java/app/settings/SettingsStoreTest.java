package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import model.CategoryItem;
import model.ItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void credentialsAreStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore store = new SettingsStore(context, 7);
        store.saveCredentials(
                new CategoryItem("alice", "s3cret", "Welcome", "Active", "1893456000", "0", "2"),
                new ItemInfo(Boolean.TRUE, "tv.example", "8080", "8443", "http"));
        store.saveLoginType("one_ui");
        store.saveUserId("7");
        store.saveTimestamp("date_tv");

        // The file holds cipher text, not the plain credentials.
        SharedPreferences file = context.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE);
        assertNotEquals("alice", file.getString("username", ""));
        assertNotEquals("s3cret", file.getString("password", ""));
        assertFalse(file.getString("password", "").isEmpty());

        // A new store, as the next screen builds it, reads them back through the app's getters.
        SettingsStore next = new SettingsStore(context, 7);
        assertEquals("alice", next.getDecryptedUsername());
        assertEquals("s3cret", next.getDecryptedPassword());
        assertEquals("one_ui", next.getLoginType());
        assertEquals("7", next.getUserId());
        assertEquals("http://tv.example:8080", next.getServerUrl());
        assertEquals("http://tv.example:8080/player_api.php", next.buildUrl("player_api.php"));
        assertFalse(next.getString("date_tv").isEmpty());

        next.logout();
        SettingsStore after = new SettingsStore(context, 7);
        assertEquals("", after.getDecryptedUsername());
        assertEquals("", after.getDecryptedPassword());
        assertEquals("none", after.getLoginType());
        assertEquals("0", after.getUserId());
        assertTrue(after.getString("date_tv").isEmpty());
        assertFalse(after.isLoggedIn());
    }
}
