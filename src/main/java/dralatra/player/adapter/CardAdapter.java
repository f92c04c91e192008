/*
 * Binds a list of poster cards into a RecyclerView in one of two modes fixed by the constructor:
 * mode 0 casts items to MovieItem and builds ImageCardHolder, and mode 1 casts them to
 * FavoriteRecord and builds DetailCardHolder. Both constructors work out the card size, the title
 * visibility and the placeholder drawable once, and every bind reuses those values. Each bind sets
 * the texts, shows or hides the rating strip, sizes the image and its overlay to the card, starts
 * a Picasso load and attaches a click listener. Items of the wrong class for the chosen mode fail
 * with a ClassCastException at bind time.
 */
package dralatra.player.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import model.MovieItem;
import model.FavoriteRecord;
import util.AppUtils;
import helper.AnimationRunner;
import android.view.LayoutInflater;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.nemosofts.theme.ThemeEngine;

import java.util.ArrayList;
import java.util.Random;

public final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored as given, with no copy, so later changes to it reach the adapter
     * only once the RecyclerView is notified.
     */
    public final ArrayList items;
    /**
     * True when AppUtils.isTvBox reports a TV box; it raises the column count and makes Picasso
     * decode at the card's own size.
     */
    public final Boolean largeCards;
    /**
     * Holds an ItemSelectedListener in mode 0 or an OnItemSelectListener in mode 1, typed as
     * Object so one field serves both.
     */
    public final Object listener;
    public final int cardWidth;
    public final int cardHeight;
    public final Boolean showTitle;
    /**
     * Drawable used both while a poster loads and when it fails, chosen by theme page.
     */
    public final int themeRes;
    /**
     * 0 for the MovieItem constructor and 1 for the FavoriteRecord one; every switch in the
     * adapter branches on it.
     */
    public final int mode;

    /**
     * Mode 0 constructor: reads the card-title preference, which defaults to true when unset,
     * derives the card size and picks a placeholder for the theme page.
     */
    public CardAdapter(Context context, ArrayList items, ItemSelectedListener listener) {
        this.mode = 0;
        this.items = items;
        this.listener = listener;
        this.largeCards = Boolean.valueOf(AppUtils.isTvBox(context));
        new AnimationRunner(context, 10);
        SharedPreferences sp = context.getSharedPreferences("APPLICATION_ID_sp_helper", 0);
        sp.edit();
        this.showTitle = Boolean.valueOf(sp.getBoolean("ui_card_title", true));
        // Passes 8 to columnWidth on a TV box and 7 otherwise.
        this.cardWidth = AppUtils.columnWidth(context, 7 + (Boolean.TRUE.equals(this.largeCards) ? 1 : 0));
        // Height is 1.15 times the width, truncated: a width of 200 gives 230, and a width of 161
        // gives 185.15, stored as 185.
        this.cardHeight = (int) (this.cardWidth * 1.15d);
        int placeholderRes;
        try {
            ThemeEngine themeEngine = new ThemeEngine(context);
            int theme = themeEngine.getThemePage();
            // Theme pages 1 to 3 each get their own placeholder; any other value takes the default
            // branch.
            switch (theme) {
                case 1:
                    placeholderRes = 2131100593;
                    break;
                case 2:
                    placeholderRes = 2131100652;
                    break;
                case 3:
                    placeholderRes = 2131100544;
                    break;
                default:
                    placeholderRes = 2131100571;
                    break;
            }
        } catch (Exception e) {
            // Any exception from ThemeEngine falls back to this drawable, so construction still
            // completes.
            placeholderRes = 2131099686;
        }
        this.themeRes = placeholderRes;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate the same layout, and only the holder class that wraps it depends
        // on the mode.
        switch (this.mode) {
            case 0:
                return new ImageCardHolder(LayoutInflater.from(parent.getContext()).inflate(2131624266, parent, false));
            default:
                return new DetailCardHolder(LayoutInflater.from(parent.getContext()).inflate(2131624266, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                ImageCardHolder imageCardHolder = (ImageCardHolder) holder;
                // 0 is View.VISIBLE and 8 is View.GONE, so a hidden title takes no space.
                imageCardHolder.subtitleView.setVisibility(Boolean.TRUE.equals(this.showTitle) ? 0 : 8);
                imageCardHolder.subtitleView.setText(((MovieItem) this.items.get(position)).name);
                // The rating strip is hidden only when the rating is exactly "0". An empty rating
                // still shows the strip, with empty text.
                if (((MovieItem) this.items.get(position)).rating.isEmpty() || !((MovieItem) this.items.get(position)).rating.equals("0")) {
                    imageCardHolder.layout.setVisibility(0);
                    imageCardHolder.titleView.setText(((MovieItem) this.items.get(position)).rating);
                } else {
                    imageCardHolder.layout.setVisibility(8);
                }
                imageCardHolder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image and its clickable container both get the fixed card size, so every
                // cell in the grid matches.
                imageCardHolder.poster.setLayoutParams(new RelativeLayout.LayoutParams(this.cardWidth, this.cardHeight));
                imageCardHolder.container.setLayoutParams(new RelativeLayout.LayoutParams(this.cardWidth, this.cardHeight));
                try {
                    // Picasso rejects an empty path string, so an empty icon is replaced by the
                    // text "null", which lets the request run and fall back to the error drawable.
                    RequestCreator request = Picasso.get().load(((MovieItem) this.items.get(position)).icon.isEmpty() ? "null" : ((MovieItem) this.items.get(position)).icon);
                    // On a TV box the bitmap is decoded at card size; elsewhere it is decoded at a
                    // fixed 200 by 300 and then scaled by the view.
                    request.resize(Boolean.TRUE.equals(this.largeCards) ? this.cardWidth : 200, Boolean.TRUE.equals(this.largeCards) ? this.cardHeight : 300);
                    request.centerCrop();
                    request.placeholder(this.themeRes);
                    request.error(this.themeRes);
                    request.into(imageCardHolder.poster, null);
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                // The click listener receives this adapter and the bound holder.
                imageCardHolder.container.setOnClickListener(new ItemClickListener(6, this, imageCardHolder));
                return;
            default:
                // Mode 1 follows the same steps as mode 0, using FavoriteRecord fields and
                // DetailCardHolder views.
                DetailCardHolder detailCardHolder = (DetailCardHolder) holder;
                detailCardHolder.secondaryText.setVisibility(Boolean.TRUE.equals(this.showTitle) ? 0 : 8);
                detailCardHolder.secondaryText.setText(((FavoriteRecord) this.items.get(position)).name);
                if (((FavoriteRecord) this.items.get(position)).rating.isEmpty() || !((FavoriteRecord) this.items.get(position)).rating.equals("0")) {
                    detailCardHolder.infoLayout.setVisibility(0);
                    detailCardHolder.primaryText.setText(((FavoriteRecord) this.items.get(position)).rating);
                } else {
                    detailCardHolder.infoLayout.setVisibility(8);
                }
                detailCardHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                detailCardHolder.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(this.cardWidth, this.cardHeight));
                detailCardHolder.dividerView.setLayoutParams(new RelativeLayout.LayoutParams(this.cardWidth, this.cardHeight));
                try {
                    // The cover takes the place of the icon here, with the same substitution of
                    // "null" for an empty path.
                    RequestCreator request2 = Picasso.get().load(((FavoriteRecord) this.items.get(position)).cover.isEmpty() ? "null" : ((FavoriteRecord) this.items.get(position)).cover);
                    request2.resize(Boolean.TRUE.equals(this.largeCards) ? this.cardWidth : 200, Boolean.TRUE.equals(this.largeCards) ? this.cardHeight : 300);
                    request2.centerCrop();
                    request2.placeholder(this.themeRes);
                    request2.error(this.themeRes);
                    request2.into(detailCardHolder.coverImage, null);
                } catch (Exception e2) {
                    Random random2 = AppUtils.random;
                }
                detailCardHolder.dividerView.setOnClickListener(new ItemClickListener(12, this, detailCardHolder));
                return;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.mode) {
            case 0:
                return (long) position;
            default:
                return (long) position;
        }
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * Mode 1 constructor, with the same setup as mode 0, except that ThemeEngine is not wrapped in
     * try, so an exception from it reaches the caller and no fixed fallback drawable is used.
     */
    public CardAdapter(Context context, ArrayList items, OnItemSelectListener listener) {
        this.mode = 1;
        this.items = items;
        this.listener = listener;
        this.largeCards = Boolean.valueOf(AppUtils.isTvBox(context));
        new AnimationRunner(context, 10);
        SharedPreferences sp = context.getSharedPreferences("APPLICATION_ID_sp_helper", 0);
        sp.edit();
        this.showTitle = Boolean.valueOf(sp.getBoolean("ui_card_title", true));
        this.cardWidth = AppUtils.columnWidth(context, 7 + (Boolean.TRUE.equals(this.largeCards) ? 1 : 0));
        this.cardHeight = (int) (this.cardWidth * 1.15d);
        int theme = new ThemeEngine(context).getThemePage();
        switch (theme) {
            case 1:
                this.themeRes = 2131100593;
                return;
            case 2:
                this.themeRes = 2131100652;
                return;
            case 3:
                this.themeRes = 2131100544;
                return;
            default:
                this.themeRes = 2131100571;
                return;
        }
    }
}
