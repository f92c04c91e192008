/*
 * Holds one channel logo cell for ImageChoiceAdapter's grid mode: the image and a cover view,
 * which the adapter sizes to the same square and uses as the click target.
 */
package dralatra.player.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.nemosofts.material.ImageHelperView;

public final class GridImageHolder extends RecyclerView.ViewHolder {
    public final View coverView;
    public final ImageHelperView gridImage;

    public GridImageHolder(View itemView) {
        super(itemView);
        this.gridImage = (ImageHelperView) itemView.findViewById(2131427879);
        this.coverView = itemView.findViewById(2131427709);
    }
}
