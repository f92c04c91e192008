/*
 * Dispatches clicks on the settings screen by an action code set at construction. Code 0 closes
 * the screen and code 1 opens a grid dialog of transparency choices. The remaining codes each
 * switch the theme page, but only when the theme engine reports a different page, so tapping the
 * active theme does nothing.
 */
package app.listeners;

import android.view.View;

import dralatra.player.R;
import dralatra.player.activity.SettingUIActivity;

import app.dialog.DialogHelper;

import java.util.ArrayList;

import app.model.CategoryItem2;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Code 0 finishes, 1 opens the transparency picker, 2, 3 and 4 select pages 0, 2 and 3, and
     * any other value selects page 1.
     */
    public final int action;
    public final SettingUIActivity activity;

    public SettingsClickListener(SettingUIActivity settingUIActivity, int action) {
        this.action = action;
        this.activity = settingUIActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingUIActivity settingUIActivity = this.activity;
        switch (this.action) {
            case 0: {
                // unused read of a static field
                int defaultCode = SettingUIActivity.DEFAULT_CODE;
                settingUIActivity.finish();
                return;
            }
            case 1: {
                int defaultCode = SettingUIActivity.DEFAULT_CODE;
                // Six label and value pairs, whose values do not follow the label percentages
                // linearly; for example, 50% pairs with 70 and 10% with 80. The current
                // prefs.getBlurRadius() is passed with the list, and SettingsResultCallback
                // receives the dialog's outcome.
                ArrayList arrayList = new ArrayList();
                arrayList.add(new CategoryItem2("90% Transparência", 10));
                arrayList.add(new CategoryItem2("80% Transparência", 25));
                arrayList.add(new CategoryItem2("70% Transparência", 40));
                arrayList.add(new CategoryItem2("50% Transparência", 70));
                arrayList.add(new CategoryItem2("10% Transparência", 80));
                arrayList.add(new CategoryItem2("0% Transparência", 90));
                DialogHelper.showGridDialog(settingUIActivity, arrayList, settingUIActivity.prefs.getBlurRadius(), settingUIActivity.getString(R.string.menu_trans), new SettingsResultCallback(settingUIActivity));
                return;
            }
            case 2:
                // Page 0 is the one theme applied with Boolean.FALSE; the other pages pass TRUE.
                if (settingUIActivity.themeEngine.getThemePage() != 0) {
                    settingUIActivity.applyTheme(Boolean.FALSE, 0);
                    return;
                }
                return;
            case 3:
                if (settingUIActivity.themeEngine.getThemePage() != 2) {
                    settingUIActivity.applyTheme(Boolean.TRUE, 2);
                    return;
                }
                return;
            case 4:
                if (settingUIActivity.themeEngine.getThemePage() != 3) {
                    settingUIActivity.applyTheme(Boolean.TRUE, 3);
                    return;
                }
                return;
            default:
                if (settingUIActivity.themeEngine.getThemePage() != 1) {
                    settingUIActivity.applyTheme(Boolean.TRUE, 1);
                    return;
                }
                return;
        }
    }
}
