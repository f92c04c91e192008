/*
 * Shows a landscape screen holding a horizontal list of users, with the same theme, locale, screen
 * setup and background as the app's other activities. onCreate creates the settings and database
 * helpers, starts with an empty users list and wires the list view. It then starts an
 * ActivityAsyncTask with code 9. updateListVisibility shows the list only while users has entries.
 * The hardware back key opens the auth dialog instead of closing the screen.
 */
package dralatra.player.activity;

import app.dialog.DialogHelper;

import app.settings.SettingsStore;

import click.ActivityClickListener;

import database.DatabaseHelper;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.listeners.ActivityAsyncTask;

import util.AppUtils;

import bootstrap.ActivityBootstrap;

import dralatra.player.R;

public class UsersListActivity extends b_2 {

    public static final int DEFAULT_VALUE = 0;

    public SettingsStore dataHelper;
    public DatabaseHelper navHelper;
    /**
     * Raw list that starts empty in onCreate; updateListVisibility reads only whether it is empty.
     */
    public ArrayList users;
    public RecyclerView recyclerView;

    @Override
    public final int Z() {
        return R.layout.activity_users_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.adView_parent).setBackgroundResource(AppUtils.getBackgroundResource(this));

        dataHelper = new SettingsStore(this, 7);
        navHelper = new DatabaseHelper(this);
        users = new ArrayList<>();

        // The view is found by a raw numeric id rather than an R constant; the listener receives
        // action code 26 and this activity.
        findViewById(2131428005).setOnClickListener(new ActivityClickListener(26, this));

        recyclerView = findViewById(R.id.recyclerView);
        // Horizontal and not reversed, so items run left to right across the landscape screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Started only after users and recyclerView are assigned, so neither is still null when
        // the task runs.
        new ActivityAsyncTask(this, 9).execute();

        // Registered with this activity as lifecycle owner, so AndroidX drops the callback when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new x_2(this, 15));
    }

    /**
     * With 0 users the list becomes GONE and gives up its layout space; with 3 users on a TV box
     * it becomes VISIBLE and takes focus, so the remote's D-pad can move through it.
     */
    public void updateListVisibility() {
        if (!users.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            if (AppUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the key, so super.onKeyDown never runs its default back
                // handling and the screen stays open behind the dialog.
                DialogHelper.showAuthDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
