package com.google.android.gms.internal.measurement;

/*
 * Request body of the app's panel API (f), sent by DataLoadTask and ApiTask as a POST to the panel
 * (panel.example/api, license-server.example/api): network.HttpClient, i.e.
 * application/x-www-form-urlencoded UTF-8, with five fields in this order:
 *   method_name  the action: get_poster, get_trial, add_trial, get_device_user,
 *                get_activation_code, post_report
 *   arg1..arg4   the four values in call order, "" where the caller leaves one empty:
 *                get_poster          arg1 = page ("sports_ui", "ramadan_ui")
 *                get_trial/add_trial arg1 = user name
 *                get_device_user     arg4 = device id
 *                get_activation_code arg4 = activation code
 *                post_report         arg1 = stream id, arg2 = report text, arg3 = user name,
 *                                    arg4 = password
 * The panel answers JSON {"NEMOSOFTS_APP": [ ... ]}.
 */

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.internal.ads.lc;

import ads.AdLoadListener;
import ads.AdRequestBuilder;
import ads.AdRequestHelper;
import ads.AdRequestParams;
import ads.AdUnitLoader;
import callbacks.ItemClickListener;
import models.DownloadItem;
import network.HttpClient;
import state.PlaybackState;

/**
 * The app's screen helper: builds panel request bodies, asks for the banner and interstitial ads,
 * and queues movie downloads. Built as (context, 4), or as (4, activity, listener) where an item
 * click first passes the interstitial gate.
 */
public final class D1_2 {

    public final int kind;
    public final Context context;
    public final ItemClickListener listener;

    public D1_2(Context context, int kind) {
        this.kind = kind;
        this.context = context;
        this.listener = null;
    }

    public D1_2(int kind, Activity activity, ItemClickListener listener) {
        this.kind = kind;
        this.context = activity;
        this.listener = listener;
    }

    public HttpClient f(String action, String arg1, String arg2, String arg3, String arg4) {
        return new HttpClient()
                .add("method_name", action)
                .add("arg1", arg1)
                .add("arg2", arg2)
                .add("arg3", arg3)
                .add("arg4", arg4);
    }

    // Banner gate: asks for the banner of this ad unit; without an ad the layout stays empty.
    public void n(LinearLayout layout, String adUnitId) {
        AdUnitLoader.load(context, adUnitId, new AdRequestParams(new AdRequestBuilder(15)), new AdRequestHelper());
    }

    // Interstitial gate of an item click: with no ad to show, the click goes on to the listener.
    public void showAd(final int position) {
        lc.a(context, PlaybackState.interstitialAdUnitId, new AdRequestParams(new AdRequestBuilder(15)), new AdLoadListener() {
            @Override
            public void onAdFailedToLoad(int errorCode, String message) {
                super.onAdFailedToLoad(errorCode, message);
                listener.onItemClick(position);
            }
        });
    }

    // Hands the movie to the download service, named by class name so this helper does not need
    // the service to build.
    public void addDownload(DownloadItem item) {
        Intent intent = new Intent();
        intent.setClassName(context, "dralatra.player.activity.DownloadService");
        intent.setAction("com.mydownload.action.START");
        intent.putExtra("title", item.title);
        intent.putExtra("stream_id", item.streamId);
        intent.putExtra("image", item.imagePath);
        intent.putExtra("url", item.url);
        intent.putExtra("container", item.container);
        context.startService(intent);
    }
}
