/*
 * Holds one category row's views (title text, icon and root layout), each looked up by id once in
 * the constructor so that binding code can reuse them without further findViewById calls.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dralatra.player.R;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder2 extends RecyclerView.ViewHolder {

    public final TextView titleText;
    public final ImageView iconView;
    public final RelativeLayout containerLayout;

    public CategoryViewHolder2(View view) {
        super(view);
        titleText = view.findViewById(R.id.txt_category);
        iconView = view.findViewById(R.id.category_image_icon);
        containerLayout = view.findViewById(R.id.relative_root);
    }
}
