/*
 * Runs one background load for one of four screens, chosen by the constructor used and recorded in
 * mode. onPreExecute shows that screen's loading indicator. doInBackground fills the result list,
 * or for mode 0 the activity's filteredItems, and returns "1" on success or "0" on an exception.
 * onPostExecute hides the indicator and binds the data to a RecyclerView adapter, but only if the
 * activity is not finishing. What it shows depends on whether the list is empty, so a failed load
 * and an empty one lead to the same empty view.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.R;
import dralatra.player.activity.CatchUpEpgActivity;
import dralatra.player.activity.EPGOneActivity;
import dralatra.player.activity.EPGTwoActivity;
import dralatra.player.activity.RadioActivity;

import dralatra.player.adapter.ImageChoiceAdapter;
import dralatra.player.adapter.MediaListAdapter;
import dralatra.player.adapter.ModeAdapter;

import state.PlaybackState;
import model.EpgDay;
import models.EpgItem;
import utils.BackgroundTask;
import callback.Callback;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// mode 0: catch-up EPG of one day, 1: EPG one, 2: EPG two, 3: radio channels
public final class LoadTask extends BackgroundTask {

    /**
     * Each switch below treats any value other than 0, 1 and 2 as the radio case, which matches
     * the fourth constructor.
     */
    public final int mode;
    /**
     * For mode 0 this holds the selected EpgDay. For the other modes it is a new list that
     * doInBackground appends to and onPostExecute reads as this.result, because the parameter with
     * the same name shadows it there.
     */
    public final Serializable result;
    /**
     * Cast to the concrete activity in each branch; pairing it with mode in each constructor keeps
     * the casts valid.
     */
    public final androidx.nemosofts.b_2 activity;

    public LoadTask(CatchUpEpgActivity catchUpEpgActivity, EpgDay epgDay) {
        super(0);
        this.mode = 0;
        this.activity = catchUpEpgActivity;
        this.result = epgDay;
    }

    public LoadTask(EPGOneActivity activity) {
        super(0);
        this.mode = 1;
        this.activity = activity;
        this.result = new ArrayList();
    }

    public LoadTask(EPGTwoActivity activity) {
        super(0);
        this.mode = 2;
        this.activity = activity;
        this.result = new ArrayList();
    }

    public LoadTask(RadioActivity radioActivity) {
        super(0);
        this.mode = 3;
        this.activity = radioActivity;
        this.result = new ArrayList<>();
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                CatchUpEpgActivity epgActivity = (CatchUpEpgActivity) activity;
                epgActivity.progressBar.setVisibility(View.VISIBLE);
                epgActivity.emptyView.setVisibility(View.GONE);
                // The list stays hidden while loading and is shown again in onPostExecute only
                // when there are matches.
                epgActivity.findViewById(R.id.rv_epg).setVisibility(View.GONE);
                // Clearing first means the new day's matches start from an empty list; otherwise
                // the previous day's entries would stay mixed in.
                if (!epgActivity.filteredItems.isEmpty()) {
                    epgActivity.filteredItems.clear();
                }
                break;
            case 1:
                ((EPGOneActivity) activity).loadingBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                ((EPGTwoActivity) activity).loadingBar.setVisibility(View.VISIBLE);
                break;
            default:
                ((RadioActivity) activity).progressDialog.show();
                break;
        }
    }

    @Override
    public String doInBackground() {
        switch (mode) {
            case 0:
                CatchUpEpgActivity epgActivity = (CatchUpEpgActivity) activity;
                try {
                    // Each start time is parsed by the activity's dateParser and then formatted
                    // back as yyyy-MM-dd so it can be compared as a string with the day's id; for
                    // example, day 7 of month 3 formats as yyyy-03-07, with leading zeros, and
                    // matches only an id written exactly that way.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // Matches are added straight to the activity's filteredItems. Items whose
                    // start time cannot be parsed are skipped and the loop goes on.
                    for (int i = 0; i < epgActivity.items.size(); i++) {
                        Date date;
                        try {
                            date = epgActivity.dateParser.parse(((EpgItem) epgActivity.items.get(i)).startTime);
                        } catch (Exception e) {
                            continue;
                        }
                        if (date != null) {
                            String formatDate = format.format(date);
                            // If the day's id is null this call throws, and the outer catch
                            // returns "0" with whatever matched so far still in filteredItems.
                            if (((EpgDay) result).id.equals(formatDate)) {
                                epgActivity.filteredItems.add((EpgItem) epgActivity.items.get(i));
                            }
                        }
                    }
                    // "1" does not mean anything matched; an empty filteredItems is handled in
                    // onPostExecute.
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
            case 1:
                try {
                    // loadPrograms runs on the background thread with the activity's categoryId;
                    // if it throws or returns null, addAll fails, the catch returns "0" and the
                    // list stays empty.
                    EPGOneActivity epgOneActivity = (EPGOneActivity) activity;
                    ((ArrayList) result).addAll(epgOneActivity.loaderHelper.loadPrograms(epgOneActivity.categoryId));
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
            case 2:
                try {
                    EPGTwoActivity epgTwoActivity = (EPGTwoActivity) activity;
                    ((ArrayList) result).addAll(epgTwoActivity.loaderHelper.loadPrograms(epgTwoActivity.categoryId));
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
            default:
                // Same pattern for radio: the output of loadChannels is appended to the result
                // list, and any exception leaves it as it was and returns "0".
                try {
                    ((ArrayList) result).addAll(((RadioActivity) activity).contentHelper.loadChannels());
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                String response = (String) result;
                CatchUpEpgActivity epgActivity = (CatchUpEpgActivity) activity;
                // If the user has already left the screen, no views are touched and the loaded
                // data is dropped.
                if (!epgActivity.isFinishing()) {
                    epgActivity.progressBar.setVisibility(View.GONE);
                    // updateEmptyState(true) covers both a day with no matches and a failed parse
                    // loop.
                    if (epgActivity.filteredItems.isEmpty()) {
                        epgActivity.updateEmptyState(true);
                    } else {
                        RecyclerView recyclerView = epgActivity.findViewById(R.id.rv_epg);
                        // A new LinearLayoutManager and a new ModeAdapter are set each time a day
                        // loads, replacing the previous ones; the adapter gets the time-format
                        // setting from sessionManager and an EpgActivityHolder.
                        recyclerView.setLayoutManager(new LinearLayoutManager(epgActivity));
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setAdapter(new ModeAdapter(epgActivity.sessionManager.isTimeFormat(), epgActivity.filteredItems, new EpgActivityHolder(epgActivity)));
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                String result1 = (String) result;
                EPGOneActivity epgOneActivity = (EPGOneActivity) activity;
                if (!epgOneActivity.isFinishing()) {
                    epgOneActivity.loadingBar.setVisibility(View.GONE);
                    ArrayList list = (ArrayList) this.result;
                    if (list.isEmpty()) {
                        epgOneActivity.findViewById(R.id.rv_vertical).setVisibility(View.GONE);
                        epgOneActivity.findViewById(R.id.tv_category_empty).setVisibility(View.VISIBLE);
                    } else {
                        // Loaded programs are appended to the activity's channels list, which the
                        // new adapter displays; selectedPosition is set before
                        // notifyDataSetChanged so the redraw uses selectedIndex.
                        epgOneActivity.channels.addAll(list);
                        epgOneActivity.listUpdater = new MediaListAdapter(epgOneActivity, epgOneActivity.channels, new Callback(21, epgOneActivity));
                        epgOneActivity.rowRecycler.setAdapter(epgOneActivity.listUpdater);
                        MediaListAdapter adapter = epgOneActivity.listUpdater;
                        adapter.selectedPosition = epgOneActivity.selectedIndex;
                        adapter.notifyDataSetChanged();
                        // loadSimpleData runs only once the list is non-empty and bound to its
                        // adapter.
                        epgOneActivity.loadSimpleData();
                    }
                }
                break;
            case 2:
                String result2 = (String) result;
                EPGTwoActivity epgTwoActivity = (EPGTwoActivity) activity;
                if (!epgTwoActivity.isFinishing()) {
                    epgTwoActivity.loadingBar.setVisibility(View.GONE);
                    ArrayList list = (ArrayList) this.result;
                    if (list.isEmpty()) {
                        epgTwoActivity.findViewById(R.id.rv_vertical).setVisibility(View.GONE);
                        epgTwoActivity.findViewById(R.id.tv_category_empty).setVisibility(View.VISIBLE);
                    } else {
                        epgTwoActivity.channels.addAll(list);
                        epgTwoActivity.listUpdater = new MediaListAdapter(epgTwoActivity, epgTwoActivity.channels, new Callback(22, epgTwoActivity));
                        epgTwoActivity.rowRecycler.setAdapter(epgTwoActivity.listUpdater);
                        // Unlike mode 1, this applies updateSelection with the same index before
                        // the redraw and sets the details button's listener here, so the button
                        // gets it only after data loads.
                        epgTwoActivity.updateSelection(epgTwoActivity.selectedIndex);
                        MediaListAdapter adapter = epgTwoActivity.listUpdater;
                        adapter.selectedPosition = epgTwoActivity.selectedIndex;
                        adapter.notifyDataSetChanged();
                        epgTwoActivity.findViewById(R.id.btn_more_details).setOnClickListener(new EpgClickListener(epgTwoActivity, 1));
                    }
                }
                break;
            default:
                String result3 = (String) result;
                RadioActivity radioActivity = (RadioActivity) this.activity;
                if (!radioActivity.isFinishing()) {
                    radioActivity.progressDialog.dismiss();
                    ArrayList list = (ArrayList) this.result;
                    if (list.isEmpty()) {
                        // updateListVisibility is called on both paths; on the non-empty path it
                        // runs after channelItems and the adapter are set, so it sees the final
                        // list.
                        radioActivity.updateListVisibility();
                    } else {
                        radioActivity.channelItems.addAll(list);
                        // The shared currentIndex is reset to 0, and the loaded channels are
                        // the new allChannels (what another screen left there is dropped).
                        PlaybackState.position = 0;
                        // clear followed by addAll keeps the same list object, so code holding a
                        // reference to PlaybackState.channels sees the radio list.
                        PlaybackState.channels.clear();
                        PlaybackState.channels.addAll(radioActivity.channelItems);
                        radioActivity.showChannelInfo();
                        ImageChoiceAdapter adapter = new ImageChoiceAdapter(radioActivity, radioActivity.channelItems, new Callback(28, radioActivity));
                        radioActivity.channelList.setAdapter(adapter);
                        radioActivity.updateListVisibility();
                    }
                }
                break;
        }
    }
}
