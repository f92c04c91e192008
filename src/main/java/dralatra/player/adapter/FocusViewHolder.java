/*
 * Caches the title, container and thumbnail of a tile. At creation it gives the container a
 * TitleFocusListener in mode 2 with this holder, so focus changes are handled without any binding
 * step.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout container;
    public final ImageHelperView thumbnail;
    public final TextView title;

    public FocusViewHolder(View view) {
        super(view);
        title = view.findViewById(2131428554);
        container = view.findViewById(2131428269);
        thumbnail = view.findViewById(2131427835);
        container.setOnFocusChangeListener(new TitleFocusListener(2, this));
    }
}
