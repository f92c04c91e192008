/*
 * Adapts one list to RecyclerView in one of seven row modes, fixed by which constructor runs. The
 * mode lives in viewType, and both onCreateViewHolder and onBindViewHolder switch on it. The
 * meaning of context, extra and tvMode changes with the constructor, so each bind branch casts
 * them to the types its constructor stored. Click listeners write selectedPosition and call
 * notifyDataSetChanged. Binding then recolors the chosen row and, in most modes, gives it focus on
 * a TV box.
 */
package dralatra.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import callback.EpgDayCallback;
import callback.EpgShowCallback;
import app.listeners.ExoPlayerVisibilityListener;
import app.listeners.PlayerStateListener;
import app.listeners.SettingsResultCallback;

import dralatra.player.R;
import dralatra.player.activity.ExoPlayerActivity;
import dralatra.player.activity.ExoPlayerLiveActivity;
import dralatra.player.activity.SignInActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.view.LayoutInflater;
import callback.Callback;

import java.util.ArrayList;
import java.util.Random;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

public final class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row mode, 0 to 6, set once per constructor; getItemId and both the create and the bind step
     * switch on it.
     */
    public final int viewType;

    /**
     * A Context in every mode except 4, where it holds the SettingsResultCallback instead.
     */
    public final Object context;
    /**
     * The caller's list itself, not a copy, so the caller's changes show after the next notify
     * call. The element type depends on mode: ChannelItem for 0 and 1, Episode for 2, EpgDay for 3
     * and 5, DnsItem for 4 and ChannelItem3 for 6.
     */
    public final ArrayList items;

    /**
     * The mode's callback, except in mode 4, where it is the Boolean result of the TV-box check.
     */
    public final Object extra;
    /**
     * Highlighted row index, written by click listeners; a negative value highlights nothing. In
     * mode 6 it is not an index but the thumbnail size passed to the layout params.
     */
    public int selectedPosition;
    /**
     * Usually the Boolean from AppUtils.isTvBox, read with Boolean.TRUE.equals so that a
     * non-Boolean counts as false. Mode 4 starts it at FALSE, and mode 6 stores a DatabaseHelper
     * in it.
     */
    public Object tvMode;

    /**
     * Mode 0 constructor, with the first row selected.
     */
    public MediaListAdapter(Context context, ArrayList mList, Callback callback) {
        viewType = 0;
        selectedPosition = 0;
        this.context = context;
        items = mList;
        extra = callback;
        tvMode = util.AppUtils.isTvBox(context);
    }

    public MediaListAdapter(Context context, ArrayList mList, EpgDayCallback callback) {
        viewType = 5;
        // For an empty list the initial 1 stays, which matches no row until rows exist; with seven
        // days, selection becomes 6.
        selectedPosition = 1;
        items = mList;
        this.context = context;
        extra = callback;
        tvMode = util.AppUtils.isTvBox(context);
        // the last entry starts out selected
        if (!mList.isEmpty()) {
            selectedPosition = mList.size() - 1;
        }
    }

    @Override
    public int getItemCount() {
        // Every mode returns the full list size, so each item gets exactly one row.
        switch (viewType) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            case 3:
                return items.size();
            case 4:
                return items.size();
            case 5:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public long getItemId(int i) {
        // Modes 3, 4 and 5 use the position as a stable id, so row 2 has id 2; the other modes
        // fall back to RecyclerView's default of NO_ID.
        switch (viewType) {
            case 3:
                return (long) i;
            case 4:
                return (long) i;
            case 5:
                return (long) i;
            default:
                return super.getItemId(i);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RequestCreator imageRequest;
        switch (viewType) {
            case 0:
                HeaderViewHolder firstHolder = (HeaderViewHolder) viewHolder;

                try {
                    // An empty logo is replaced by the literal string "null" because Picasso's
                    // load rejects an empty path; the request then goes on to the placeholder and
                    // error handling.
                    RequestCreator request = Picasso.get().load(!((model.ChannelItem) items.get(position)).logo.isEmpty() ? ((model.ChannelItem) items.get(position)).logo : "null");
                    // Images are decoded at 300 by 300 pixels and center-cropped to fill the view.
                    request.resize(300, 300);
                    request.centerCrop();
                    // placeholder and error color
                    request.placeholder(2131099686);
                    request.error(2131099686);
                    request.into(firstHolder.image, null);
                } catch (Exception e) {
                    // A failed image request is swallowed, and the row still gets its name and
                    // click handling below.
                    Random random = util.AppUtils.random;
                }

                firstHolder.title.setText(((model.ChannelItem) items.get(
                        position)).name);

                // Clicks go to ItemClickListener with action 2, which receives this adapter and
                // the holder.
                firstHolder.container.setOnClickListener(new ItemClickListener( 2,this, viewHolder));

                // The selected row gets the highlight color, its divider and, on a TV box, focus.
                // Every other row, and every row when selectedPosition is negative, is reset,
                // since recycled holders keep their old colors.
                if (selectedPosition > -1) {
                    if (selectedPosition == position) {
                        if (Boolean.TRUE.equals(tvMode)) {
                            firstHolder.container.requestFocus();
                        }
                        firstHolder.title.setTextColor(ContextCompat.getColor((Context) context, 2131099707));
                        firstHolder.divider.setVisibility(View.VISIBLE);
                    } else {
                        firstHolder.title.setTextColor(ContextCompat.getColor((Context) context, 2131100824));
                        firstHolder.divider.setVisibility(View.GONE);
                    }
                } else {
                    firstHolder.title.setTextColor(ContextCompat.getColor((Context) context, 2131100824));
                    firstHolder.divider.setVisibility(View.GONE);
                }

                break;
            case 1:
                ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;

                try {
                    imageRequest = Picasso.get().load(!((model.ChannelItem) items.get(position)).logo.isEmpty() ? ((model.ChannelItem) items.get(position)).logo : "null");
                    imageRequest.resize(300, 300);
                    imageRequest.centerCrop();
                    imageRequest.noFade();
                    imageRequest.placeholder(2131099686);
                    imageRequest.error(2131099686);
                    imageRequest.into(channelViewHolder.logoView, null);
                } catch (Exception e2) {
                    Random random = util.AppUtils.random;
                }

                // The loop adds one per step from 1 to position, so num ends at position + 1: row
                // 0 shows 1 and row 4 shows 5.
                int num = 1;
                for (int i = 1; i < position + 1; i++) {
                    num++;
                }
                channelViewHolder.numberText.setText(String.valueOf(num));

                channelViewHolder.nameText.setText(((model.ChannelItem) items.get(
                        position)).name);

                // Action 0 of ItemClickListener3 loads the clicked channel in the live player.
                channelViewHolder.rootLayout.setOnClickListener(new ItemClickListener3(this, position, viewHolder, 0));

                if (selectedPosition > -1) {

                    if (selectedPosition == position) {
                        if (Boolean.TRUE.equals(tvMode)) {
                            channelViewHolder.rootLayout.requestFocus();
                        }
                        // Colors are read through the context cast to ExoPlayerLiveActivity, so
                        // this mode needs the live-player constructor.
                        channelViewHolder.numberText.setTextColor(ContextCompat.getColor((ExoPlayerLiveActivity) context, 2131099707));
                        channelViewHolder.nameText.setTextColor(ContextCompat.getColor((ExoPlayerLiveActivity) context, 2131099707));
                    } else {
                        channelViewHolder.numberText.setTextColor(ContextCompat.getColor((ExoPlayerLiveActivity) context, 2131100824));
                        channelViewHolder.nameText.setTextColor(ContextCompat.getColor((ExoPlayerLiveActivity) context, 2131100824));
                    }
                } else {
                    channelViewHolder.numberText.setTextColor(ContextCompat.getColor((ExoPlayerLiveActivity) context, 2131100824));
                    channelViewHolder.nameText.setTextColor(ContextCompat.getColor((ExoPlayerLiveActivity) context, 2131100824));
                }
                break;
            case 2:
                CardHolder cardHolder = (CardHolder) viewHolder;

                try {
                    imageRequest = Picasso.get().load(!((model.Episode) items.get(position)).image.isEmpty() ? ((model.Episode) items.get(position)).image : "null");
                    imageRequest.resize(300, 300);
                    imageRequest.centerCrop();
                    imageRequest.noFade();
                    imageRequest.placeholder(2131099686);
                    imageRequest.error(2131099686);
                    imageRequest.into(cardHolder.poster, null);
                } catch (Exception e3) {
                    Random random = util.AppUtils.random;
                }

                // Episodes are numbered from 1 by position, so row 0 shows 1.
                cardHolder.titleView.setText(String.valueOf(position + 1));

                cardHolder.subtitleView.setText(((model.Episode) items.get(
                        position)).title);

                // Action 1 starts playback of the clicked episode.
                cardHolder.container.setOnClickListener(new ItemClickListener3(this, position, viewHolder, 1));

                if (selectedPosition > -1) {
                    if (selectedPosition == position) {
                        if (Boolean.TRUE.equals(tvMode)) {
                            // Focus goes to the subtitle text here, not to the container that
                            // takes the click.
                            cardHolder.subtitleView.requestFocus();
                        }
                        cardHolder.titleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) context, 2131099707));
                        cardHolder.subtitleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) context, 2131099707));
                    } else {
                        cardHolder.titleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) context, 2131100824));
                        cardHolder.subtitleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) context, 2131100824));
                    }
                } else {
                    cardHolder.titleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) context, 2131100824));
                    cardHolder.subtitleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) context, 2131100824));
                }
                break;
            case 3:
                LabelHolder itemRowHolder = (LabelHolder) viewHolder;
                // Mode 3 binds EpgDay items and sends clicks to ItemClickListener action 10.
                itemRowHolder.labelView.setText(((model.EpgDay) items.get(position)).title);

                itemRowHolder.rootLayout.setOnClickListener(new ItemClickListener( 10,this, viewHolder));

                if (selectedPosition > -1) {
                    if (selectedPosition == position) {
                        if (Boolean.TRUE.equals(tvMode)) {
                            itemRowHolder.rootLayout.requestFocus();
                        }
                        itemRowHolder.labelView.setTextColor(ContextCompat.getColor((Context) context, 2131099707));
                    } else {
                        itemRowHolder.labelView.setTextColor(ContextCompat.getColor((Context) context, 2131100824));
                    }
                } else {
                    itemRowHolder.labelView.setTextColor(ContextCompat.getColor((Context) context, 2131100824));
                }
                break;
            case 4:
                ImageViewHolder2 itemRowHolder2 = (ImageViewHolder2) viewHolder;
                itemRowHolder2.title.setText(((app.item.DnsItem) items.get(
                        position)).title);
                if (selectedPosition > -1) {
                    if (selectedPosition == position) {
                        // Focus is requested only while tvMode and extra are both TRUE, and the
                        // mode 4 constructor sets tvMode to FALSE.
                        if ((Boolean) tvMode && (Boolean) extra) {
                            itemRowHolder2.container.requestFocus();
                        }
                        // In this mode, selection shows as the image being visible rather than as
                        // a text color.
                        itemRowHolder2.image.setVisibility(View.VISIBLE);
                    } else {
                        itemRowHolder2.image.setVisibility(View.GONE);
                    }
                } else {
                    itemRowHolder2.image.setVisibility(View.GONE);
                }

                itemRowHolder2.container.setOnClickListener(new ItemClickListener( 13,this, viewHolder));

                break;
            case 5:
                TextViewHolder dayViewHolder = (TextViewHolder) viewHolder;
                // Day titles are shown upper-cased, and clicks go to ItemClickListener action 14.
                dayViewHolder.text.setText(((model.EpgDay) items.get(position)).title.toUpperCase());

                dayViewHolder.container.setOnClickListener(new ItemClickListener( 14,this, viewHolder));

                if (selectedPosition > -1) {
                    if (selectedPosition == position) {
                        if (Boolean.TRUE.equals(tvMode)) {
                            dayViewHolder.container.requestFocus();
                        }
                        dayViewHolder.text.setTextColor(ContextCompat.getColor((Context) context, 2131099707));
                    } else {
                        dayViewHolder.text.setTextColor(ContextCompat.getColor((Context) context, 2131100824));
                    }
                } else {
                    dayViewHolder.text.setTextColor(ContextCompat.getColor((Context) context, 2131100824));
                }
                break;
            default:
                DetailViewHolder3 viewHolder0 = (DetailViewHolder3) viewHolder;

                // The entry's type picks the label: playlist, xui and stream each map to a fixed
                // text, and any other type gives an empty label. getClass() makes a null type
                // throw before the switch.
                String str4 = ((model.ChannelItem3) items.get(position)).type;
                str4.getClass();
                String str5;
                switch (str4) {
                    case "playlist":
                        str5 = "M3U LISTA";
                        break;
                    case "xui":
                        str5 = "ATIVAÇÃO X";
                        break;
                    case "stream":
                        str5 = "ATIVAÇÃO X-1S";
                        break;
                    default:
                        str5 = "";
                        break;
                }

                viewHolder0.info.setText(str5);

                // The thumbnail is a square whose side, in pixels, is the selectedPosition value
                // computed at construction from AppUtils.columnWidth.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(selectedPosition, selectedPosition);
                viewHolder0.thumbnail.setLayoutParams(relativeParams);
                // seven profile backgrounds, used in turn
                int[] defaultColors = {2131231128, 2131231129, 2131231130, 2131231131, 2131231132, 2131231133, 2131231134};
                // position % 7 cycles the backgrounds, so rows 0 and 7 share the first one and row
                // 9 gets the third.
                viewHolder0.thumbnail.setImageResource(defaultColors[position%7]);

                // The avatar text is the first letter of the upper-cased name, so kitchen gives K;
                // an empty name gives an empty avatar instead of a charAt failure.
                if(!((model.ChannelItem3) items.get(position)).name.isEmpty()) {
                    String initals = String.valueOf(((model.ChannelItem3) items.get(position)).name.toUpperCase().charAt(0));
                    viewHolder0.subtitle.setText(initals);
                }else{
                    viewHolder0.subtitle.setText("");
                }
                viewHolder0.title.setText(((model.ChannelItem3) items.get(
                        position)).name);

                // Click and long-click are both wired on each layout, with 0 for the secondary
                // layout and 1 for the primary, so the listeners can tell which part was touched.
                viewHolder0.secondaryLayout.setOnClickListener(new ActionClickListener(this, viewHolder0, 0));
                viewHolder0.secondaryLayout.setOnLongClickListener(new LongClickListener(this, viewHolder0, 0));

                viewHolder0.primaryLayout.setOnClickListener(new ActionClickListener(this, viewHolder0, 1));
                viewHolder0.primaryLayout.setOnLongClickListener(new LongClickListener(this, viewHolder0, 1));

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Switches on the viewType field rather than the argument, which stays at the default
        // because getItemViewType is not overridden in this class.
        switch (this.viewType) {

            case 0:
                return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131624261,
                        viewGroup, false));

            case 1:
                View channelView = LayoutInflater.from(viewGroup.getContext()).inflate(2131624269,
                        viewGroup, false);
                // ChannelViewHolder's constructor leaves its fields null, so they are looked up
                // here before the holder is returned.
                ChannelViewHolder channelViewHolder = new ChannelViewHolder(channelView);

                channelViewHolder.numberText =  channelView.findViewById(R.id.txt_live_channel_num);
                channelViewHolder.logoView =  channelView.findViewById(R.id.logo);
                channelViewHolder.nameText =  channelView.findViewById(R.id.txt_live_channel_name);
                channelViewHolder.rootLayout =  channelView.findViewById(R.id.linear_root);

                return channelViewHolder;
            case 2:
                View cardView = LayoutInflater.from(viewGroup.getContext()).inflate(2131624268,
                        viewGroup, false);
                CardHolder cardHolder = new CardHolder(cardView);

                // CardHolder's fields are filled the same way, and binding in mode 2 reads all
                // four of them.
                cardHolder.poster =  cardView.findViewById(2131427845);
                cardHolder.titleView =  cardView.findViewById(R.id.txt_title);
                cardHolder.subtitleView =  cardView.findViewById(R.id.txt_channel_name);
                cardHolder.container =  cardView.findViewById(R.id.container);

                return cardHolder;
            case 3:
                return new LabelHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131624272,
                        viewGroup, false));
            case 4:
                return new ImageViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(2131624258,
                        viewGroup, false));
            case 5:
                return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131624275,
                        viewGroup, false));
            default:
                return new DetailViewHolder3(LayoutInflater.from(viewGroup.getContext()).inflate(2131624279,
                        viewGroup, false));
        }
    }

    /**
     * Mode 2 constructor for episodes; bind code casts context to ExoPlayerActivity.
     */
    public MediaListAdapter(ExoPlayerActivity context, ArrayList mList, ExoPlayerVisibilityListener callback) {
        viewType = 2;
        selectedPosition = 0;
        items = mList;
        this.context = context;
        extra = callback;
        tvMode = util.AppUtils.isTvBox(context);
    }

    /**
     * Mode 1 constructor for live channels, with the first row selected.
     */
    public MediaListAdapter(ExoPlayerLiveActivity context, ArrayList mList, PlayerStateListener callback) {
        viewType = 1;
        selectedPosition = 0;
        items = mList;
        this.context = context;
        extra = callback;
        tvMode = util.AppUtils.isTvBox(context);
    }

    /**
     * Mode 4 stores the callback in context and the TV-box result in extra, the reverse of the
     * other modes, and starts tvMode at FALSE.
     */
    public MediaListAdapter(SignInActivity context, ArrayList mList, SettingsResultCallback callback) {
        viewType = 4;
        selectedPosition = 0;
        tvMode = Boolean.FALSE;
        items = mList;
        this.context = callback;
        extra = util.AppUtils.isTvBox(context);
    }

    /**
     * Mode 3 constructor, with the first row selected.
     */
    public MediaListAdapter(Context context, ArrayList mList, EpgShowCallback callback) {
        viewType = 3;
        selectedPosition = 0;
        items = mList;
        this.context = context;
        extra = callback;
        tvMode = util.AppUtils.isTvBox(context);
    }

    /**
     * Mode 6 sets no selection. selectedPosition carries the thumbnail size from
     * AppUtils.columnWidth(context, 6), and tvMode holds a DatabaseHelper, which bind code in this
     * mode never reads.
     */
    public MediaListAdapter(Context context, ArrayList mList, SettingsResultCallback callback) {
        viewType = 6;
        items = mList;
        extra = callback;
        this.context = context;
        tvMode = new database.DatabaseHelper(context);
        selectedPosition = util.AppUtils.columnWidth(context, 6);
    }
}
