package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import dralatra.player.R;
import dralatra.player.activity.GetActivity;
import dralatra.player.activity.PlaylistActivity;

import java.util.ArrayList;

import callbacks.LoadCallback;

/**
 * Serves two roles. As LoadCallback, owner is a GetActivity and value the playlist URL string. As
 * m9.o_2, owner is a z9.a_2 and value an m9.o_2. The casts fail if the pairing is wrong.
 */
public final class GetPlaylistCallback implements LoadCallback, m9.o_2 {
    public final Object owner;
    public final Object value;

    public GetPlaylistCallback(Object obj, Object obj2) {
        this.owner = obj;
        this.value = obj2;
    }

    @Override
    public void onStart() {
        GetActivity activity = (GetActivity) this.owner;
        activity.progressDialog.show();
        // An existing login is wiped, database first, then stored login.
        if (activity.spHelper.isLoggedIn()) {
            activity.dbHelper.clearAll();
            activity.spHelper.logout();
        }
    }

    @Override
    public void c(o9.b_2 disposable) {
        ((m9.o_2) this.value).c(disposable);
    }

    @Override
    public void e(Object obj) {
        ((m9.o_2) this.value).e(obj);
    }

    @Override
    public void onError(Throwable th) {
        // If the handler itself throws, both throwables are combined and forwarded. Downstream
        // onError is reached either way.
        try {
            ((Q0.j) ((z9.a_2) this.owner).c).accept(th);
        } catch (Throwable th2) {
            z6.l_2.E(th2);
            th = new p9.b_2(th, th2);
        }
        ((m9.o_2) this.value).onError(th);
    }

    @Override
    public void onLoadEnd(String str, String str2, ArrayList arrayList) {
        GetActivity activity = (GetActivity) this.owner;
        // Nothing is touched once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // Only status "1" counts as success. Anything else shows str2 as a message. An empty list
        // saves nothing and stays here.
        if (str.equals("1")) {
            if (arrayList.isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.err_no_live_streams_found), Toast.LENGTH_SHORT).show();
                return;
            }
            // Playlist, login type and URL are all stored before the next screen starts.
            activity.dbHelper.addPlaylist(arrayList);
            Toast.makeText(activity, activity.getString(R.string.playlist_load_success), Toast.LENGTH_SHORT).show();
            activity.spHelper.setLoginType("playlist");
            activity.spHelper.setPlaylistUrl((String) this.value);
            Intent intent = new Intent(activity, PlaylistActivity.class);
            intent.setFlags(67108864);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        Toasty.makeText(activity, (Boolean) true, str2, 0);
    }
}
