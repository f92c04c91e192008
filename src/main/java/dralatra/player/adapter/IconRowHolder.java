/*
 * Caches the views of one row that has a name and an icon on each side, found by id once at
 * construction so that binding code can reach them without repeated lookups. Each cast must match
 * the view class under that id in the inflated layout, or construction throws ClassCastException.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconRowHolder extends RecyclerView.ViewHolder {
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final LinearLayout rowLayout;
    public final TextView nameView;

    public IconRowHolder(View itemView) {
        super(itemView);
        this.nameView = (TextView) itemView.findViewById(2131427854);
        this.leftIcon = (ImageView) itemView.findViewById(2131427853);
        this.rightIcon = (ImageView) itemView.findViewById(2131427865);
        this.rowLayout = (LinearLayout) itemView.findViewById(2131428252);
    }
}
