/*
 * Connects the series screen's season list, dialogs and activity results to SeriesActivity. kind
 * matters only in onItemSelected, where 0 forwards the position to the episode adapter and any
 * other value switches season. The other callbacks act the same whatever the kind: a dismissed
 * dialog reselects the current season, a refresh refetches episodes, a click opens the details
 * screen and an OK result with data recreates the activity.
 */
package app.listeners;

import android.content.Intent;

import dralatra.player.activity.DetailsSeriesActivity;
import dralatra.player.activity.SeriesActivity;

import dralatra.player.adapter.OnItemSelectListener;
import dralatra.player.adapter.OnPositionSelectListener;

import app.dialog.ItemSelectListener;
import app.dialog.ItemActionListener;

import callbacks.ItemClickListener;

import model.FavoriteRecord;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SeriesCallback implements OnItemSelectListener, ItemSelectListener, ActivityResultCallback, ItemClickListener, ItemActionListener, OnPositionSelectListener {
    public final int kind;
    public final SeriesActivity activity;

    public SeriesCallback(SeriesActivity seriesActivity, int i) {
        this.kind = i;
        this.activity = seriesActivity;
    }

    @Override
    public final void onItemSelected(int i) {
        switch (kind) {
            case 0:
                this.activity.episodeAdapter.showAd(i);
                return;
            default:
                SeriesActivity seriesActivity = this.activity;
                // Selecting the season already shown does nothing, which avoids a reload.
                if (seriesActivity.selectedIndex != i) {
                    seriesActivity.selectSeason(i);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onDismiss() {
        int initialIndex = SeriesActivity.initialIndex;
        SeriesActivity seriesActivity = this.activity;
        // Calls selectSeason with the unchanged index, which onItemSelected would skip as a repeat
        // selection.
        seriesActivity.selectSeason(seriesActivity.selectedIndex);
    }

    @Override
    public final void onRefresh() {
        SeriesActivity seriesActivity = this.activity;
        seriesActivity.fetchEpisodes();
    }

    @Override
    public final void onItemClick(int i) {
        int initialIndex = SeriesActivity.initialIndex;
        SeriesActivity seriesActivity = this.activity;
        Intent intent = new Intent(seriesActivity, DetailsSeriesActivity.class);
        // Position i indexes episodeItems, whose entries are cast to FavoriteRecord; series id,
        // name, rating and cover travel as extras.
        intent.putExtra("series_id", ((FavoriteRecord) seriesActivity.episodeItems.get(i)).seriesId);
        intent.putExtra("series_name", ((FavoriteRecord) seriesActivity.episodeItems.get(i)).name);
        intent.putExtra("series_rating", ((FavoriteRecord) seriesActivity.episodeItems.get(i)).rating);
        intent.putExtra("series_cover", ((FavoriteRecord) seriesActivity.episodeItems.get(i)).cover);
        seriesActivity.startActivity(intent);
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        int initialIndex = SeriesActivity.initialIndex;
        SeriesActivity seriesActivity = this.activity;
        // Reload the screen when the launched activity returned RESULT_OK with data
        if (result.getResultCode() == -1 && result.getData() != null) {
            // recreate rebuilds the activity from scratch, discarding its current views and list
            // state.
            seriesActivity.recreate();
        }
    }
}
