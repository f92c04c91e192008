/*
 * Shows a full-screen greeting dialog that cannot be cancelled and that puts the given name after
 * a fixed prefix.
 */
package app.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import bootstrap.ActivityBootstrap;

public final class WelcomeDialog extends Dialog {

    public final String name;

    public WelcomeDialog(Context context, String str) {
        super(context, 2132017492);
        this.name = str;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(2131624054);

        // Neither the back key nor an outside touch closes it, so only code that calls dismiss()
        // can end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvName = findViewById(2131427588);

        String nameStr = this.name;

        if (tvName != null) {
            // A null name prints as "null" through string concatenation.
            tvName.setText("Diverta-se! " + nameStr);
        }

        Window window = getWindow();
        if (window != null) {
            ActivityBootstrap.setupWindow(window);
            window.setLayout(MATCH_PARENT, MATCH_PARENT);
        }
    }
}
