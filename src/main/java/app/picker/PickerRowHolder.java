/*
 * Holder that only records the picker host it belongs to.
 */
package app.picker;

import androidx.leanback.widget.x_2;

public final class PickerRowHolder extends x_2 {

    public final PickerHost owner;

    public PickerRowHolder(PickerHost owner) {
        this.owner = owner;
    }
}
