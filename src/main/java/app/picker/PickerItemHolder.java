/*
 * Row holder keeping the label TextView found in, or equal to, the row view.
 */
package app.picker;

import U1.c0_2;

import android.view.View;
import android.widget.TextView;

public final class PickerItemHolder extends c0_2 {

    public final TextView textView;

    public PickerItemHolder(View view, TextView textView) {
        super(view);
        this.textView = textView;
    }
}
