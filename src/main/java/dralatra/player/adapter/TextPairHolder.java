/*
 * Holds an EPG row's title and time views. HomeSectionAdapter assigns them after construction,
 * then fills them with the decoded title and the formatted time range.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class TextPairHolder extends RecyclerView.ViewHolder {
    public TextView titleView, timeView;

    public TextPairHolder(View itemView) {
        super(itemView);
    }
}
