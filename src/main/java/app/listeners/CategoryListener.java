/*
 * Handles the categories grid: selecting a position shows an ad through the layout helper, and
 * clicking a position opens an EPG screen for that category.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;

import dralatra.player.activity.CategoriesActivity;
import dralatra.player.activity.EPGOneActivity;
import dralatra.player.activity.EPGTwoActivity;

import callbacks.ItemClickListener;

import dralatra.player.adapter.OnItemSelectedListener;

import model.Category;

public final class CategoryListener implements ItemClickListener, OnItemSelectedListener {
    public final CategoriesActivity activity;

    public CategoryListener(CategoriesActivity categoriesActivity) {
        this.activity = categoriesActivity;
    }

    @Override
    public final void onItemSelected(int i) {
        this.activity.layoutHelper.showAd(i);
    }

    @Override
    public final void onItemClick(int i) {
        Intent intent;
        CategoriesActivity categoriesActivity = this.activity;
        // is_theme_epg defaults to 2 when unset; 1 opens EPGOneActivity and every other value,
        // such as 2 or 5, opens EPGTwoActivity.
        if (((SharedPreferences) categoriesActivity.sessionManager.preferences).getInt("is_theme_epg", 2) == 1) {
            intent = new Intent(categoriesActivity, EPGOneActivity.class);
        } else if (((SharedPreferences) categoriesActivity.sessionManager.preferences).getInt("is_theme_epg", 2) == 2) {
            intent = new Intent(categoriesActivity, EPGTwoActivity.class);
        } else {
            intent = new Intent(categoriesActivity, EPGTwoActivity.class);
        }
        // i must be a valid index into items; the category's id and name travel as cat_id and
        // cat_name.
        intent.putExtra("cat_id", ((Category) categoriesActivity.items.get(i)).id);
        intent.putExtra("cat_name", ((Category) categoriesActivity.items.get(i)).name);
        categoriesActivity.startActivity(intent);
    }
}
