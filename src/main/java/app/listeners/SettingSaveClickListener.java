/*
 * Saves the general settings form in one click. It reads the agent name field and the three
 * checkboxes and writes them, along with the activity's current live and movie limits, to
 * preferences. It then swaps the content for a loading view and runs ActionRunnable mode 4 half a
 * second later. The limits come from fields set by SettingLimitListener, so a limit chosen in the
 * dialog is kept only once this click runs.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import dralatra.player.R;
import dralatra.player.activity.SettingGeneralActivity;

public final class SettingSaveClickListener implements View.OnClickListener {
    private final SettingGeneralActivity settingsActivity;
    private final EditText agentNameInput;
    private final CheckBox autoplayEpgBox;
    private final CheckBox categoriesOrderBox;
    private final CheckBox splashAudioBox;

    public SettingSaveClickListener(SettingGeneralActivity activity, EditText agentNameInput, CheckBox autoplayEpgBox, CheckBox categoriesOrderBox, CheckBox splashAudioBox) {
        this.settingsActivity = activity;
        this.agentNameInput = agentNameInput;
        this.autoplayEpgBox = autoplayEpgBox;
        this.categoriesOrderBox = categoriesOrderBox;
        this.splashAudioBox = splashAudioBox;
    }

    @Override
    public void onClick(View v) {
        // Salva o nome do agente
        String agentName = agentNameInput.getText().toString();
        // Each group takes the editor from the prefs.editor field and calls apply, which queues
        // the write without blocking the click.
        SharedPreferences.Editor agentEditor = (SharedPreferences.Editor) settingsActivity.prefs.editor;
        agentEditor.putString("agent_name", agentName);
        agentEditor.apply();
        // Salva configurações de EPG
        if (!settingsActivity.prefs.getLoginType().equals("playlist")) {
            // Autoplay is saved only when the login type is not playlist. Otherwise the stored
            // value stays as it was, and ExoPlayerEventListener reads that value or its default of
            // true.
            SharedPreferences.Editor epgEditor = (SharedPreferences.Editor) settingsActivity.prefs.editor;
            epgEditor.putBoolean("is_autoplay_epg", autoplayEpgBox.isChecked());
            epgEditor.apply();
        }
        // Salva ordem de categorias
        ((SharedPreferences.Editor) settingsActivity.generalSettings.editor)
                .putBoolean("is_categories_order", categoriesOrderBox.isChecked()).apply();
        // Salva áudio da tela splash
        SharedPreferences.Editor splashEditor = (SharedPreferences.Editor) settingsActivity.prefs.editor;
        splashEditor.putBoolean("splash_audio", splashAudioBox.isChecked());
        splashEditor.apply();
        // Salva Limites
        SharedPreferences.Editor limitsEditor = (SharedPreferences.Editor) settingsActivity.prefs.editor;
        limitsEditor.putInt("live_limit", settingsActivity.liveLimit);
        limitsEditor.putInt("movie_limit", settingsActivity.movieLimit);
        limitsEditor.apply();
        // Visibilidade
        settingsActivity.findViewById(R.id.main_content).setVisibility(View.GONE);
        settingsActivity.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);

        // new Handler() binds to the looper of the calling thread, which for a click is the main
        // thread, so the runnable runs there after 500 ms.
        new Handler().postDelayed(new ActionRunnable(4, settingsActivity), 500);
    }
}
