package dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the player's option list (ImageChoiceAdapter mode 1): the option's label and the mark
 * shown on the selected one, from the media3 sub-settings row layout.
 */
public final class OptionHolder extends RecyclerView.ViewHolder {

    public final TextView label;
    public final View indicator;

    public OptionHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(androidx.media3.ui.R.id.exo_text);
        indicator = itemView.findViewById(androidx.media3.ui.R.id.exo_check);
    }
}
