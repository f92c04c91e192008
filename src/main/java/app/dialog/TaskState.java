package app.dialog;

import android.view.View;

/**
 * Click on a view of the shared dialog that only closes it. Kinds 10 and 11 are the two radio
 * buttons of the sort dialog: they set the order that the sort buttons then store.
 */
public final class TaskState implements View.OnClickListener {

    public final int kind;

    public TaskState(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 10:
                DialogHelper.orderFlag = Boolean.TRUE;
                return;
            case 11:
                DialogHelper.orderFlag = Boolean.FALSE;
                return;
            default:
                DialogHelper.dismissDialog();
        }
    }
}
