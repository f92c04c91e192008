/*
 * Closes the dialog held by a PlaylistOpener when a view is clicked.
 */
package app.dialog;

import playlist.PlaylistOpener;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final PlaylistOpener owner;
    public final int variant;

    public DismissClickListener(PlaylistOpener owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                // owner.dialog is read at click time and cast to Dialog; when it is null or not
                // showing, the click does nothing. Both variants follow this same path.
                Dialog dialog = (Dialog) owner.dialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                Dialog dialog1 = (Dialog) owner.dialog;
                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                    return;
                }
                return;
        }
    }
}
