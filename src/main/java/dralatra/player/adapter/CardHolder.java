/*
 * RecyclerView row holder whose poster, title, subtitle and container fields start null. The
 * constructor looks up no views, so whoever creates it must assign them before use.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

public final class CardHolder extends RecyclerView.ViewHolder {
    public ImageHelperView poster;
    public TextView titleView, subtitleView;
    public LinearLayout container;

    public CardHolder(View itemView) {
        super(itemView);
    }
}
