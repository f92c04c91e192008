/*
 * Wraps one row whose only cached view is a RadioButton, found by id once when the holder is
 * built.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

public final class RadioHolder extends RecyclerView.ViewHolder {
    public final RadioButton radioButton;

    public RadioHolder(View itemView) {
        super(itemView);
        this.radioButton = (RadioButton) itemView.findViewById(2131428221);
    }
}
