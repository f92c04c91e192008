/*
 * Holds the views of one favorite card, looked up by id once when the holder is created so that
 * CardAdapter's mode 1 bind can set them directly. CardAdapter sizes dividerView to the card and
 * makes it the click target.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.nemosofts.material.ImageHelperView;

public final class DetailCardHolder extends RecyclerView.ViewHolder {
    public final LinearLayout infoLayout;
    public final View dividerView;
    public final ImageHelperView coverImage;
    public final TextView primaryText;
    public final TextView secondaryText;

    public DetailCardHolder(View itemView) {
        super(itemView);
        this.infoLayout = (LinearLayout) itemView.findViewById(2131427969);
        this.dividerView = itemView.findViewById(2131427708);
        this.coverImage = (ImageHelperView) itemView.findViewById(2131427866);
        this.primaryText = (TextView) itemView.findViewById(2131428506);
        this.secondaryText = (TextView) itemView.findViewById(2131428507);
    }
}
