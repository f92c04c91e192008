/*
 * Forwards a click on whatever view it is set on to onButtonClick of the DialogBuilder it holds.
 */
package app.dialog;

import android.view.View;

import builder.DialogBuilder;

public final class ActionClickListener implements View.OnClickListener {

    public final DialogBuilder target;
    public final int variant;

    public ActionClickListener(DialogBuilder target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Variant 0 and any other value both end in the same call, so the number passed in does
        // not change the outcome.
        switch (this.variant) {
            case 0:
                this.target.onButtonClick();
                return;
            default:
                this.target.onButtonClick();
        }
    }
}
