/*
 * Caches the views of a detail row: three text views, a thumbnail and two layouts. All lookups run
 * once in the constructor, so binding code can set text and listeners directly. An id not present
 * in the inflated layout leaves its field null.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder3 extends RecyclerView.ViewHolder {
    public final RelativeLayout primaryLayout;
    public final RelativeLayout secondaryLayout;
    public final TextView info;
    public final TextView subtitle;
    public final ImageHelperView thumbnail;
    public final TextView title;

    public DetailViewHolder3(View itemView) {
        super(itemView);
        title = itemView.findViewById(2131428551);
        subtitle = itemView.findViewById(2131428553);
        info = itemView.findViewById(2131428552);
        thumbnail = itemView.findViewById(2131427835);
        primaryLayout = itemView.findViewById(2131428268);
        secondaryLayout = itemView.findViewById(2131428269);
    }
}
