/*
 * Handles clicks on the automation settings screen, with behavior fixed by the mode given at
 * construction: mode 0 closes the activity, and any other mode opens a grid dialog of hour
 * choices.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import callback.Callback;
import app.dialog.DialogHelper;
import app.model.CategoryItem2;
import dralatra.player.R;
import dralatra.player.activity.SettingAutomationActivity;

import java.util.ArrayList;

public final class AutomationClickListener implements View.OnClickListener {

    public final SettingAutomationActivity context;
    public final int mode;

    public AutomationClickListener(SettingAutomationActivity context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                context.finish();
                break;
            default:
                // Each of the six entries pairs its label with its hour count. The dialog
                // preselects the stored "add_data" value, which defaults to 1 when unset, and
                // receives a Callback built from code 29 and the activity.
                ArrayList<CategoryItem2> array = new ArrayList<>();
                array.add(new CategoryItem2("🕐 1 Hora", 1));
                array.add(new CategoryItem2("🕑 3 Horas", 3));
                array.add(new CategoryItem2("🕒 4 Horas", 4));
                array.add(new CategoryItem2("🕓 5 Horas", 5));
                array.add(new CategoryItem2("🕖 7 Horas", 7));
                array.add(new CategoryItem2("🕙 10 Horas", 10));

                DialogHelper.showGridDialog(context, array, ((SharedPreferences) context.prefsHelper.preferences).getInt("add_data", 1),
                        context.getString(R.string.menu_add_date), new Callback(29, context));
                break;
        }
    }
}
