/*
 * The constructor that runs fixes viewType, and every override switches on it. The shared Object
 * fields items, listener, host and extras are cast to whatever that constructor stored.
 * onCreateViewHolder inflates the matching layout and holder; onBindViewHolder fills it and
 * attaches ItemClickListener2, ItemClickListener3 or LongClickListener bound to this adapter. For
 * setting rows, items holds titles, extras a same-length array of sub texts that starts all null,
 * and listener the icons. host holds the PlayerControlView, whose player decides which setting
 * rows are shown.
 */
package dralatra.player.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerControlView;

import java.util.ArrayList;
import java.util.Random;

import app.listeners.CatchUpItemClickListener;
import app.listeners.LocalStorageResultCallback;
import app.listeners.SettingsResultCallback;

import database.DatabaseHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import model.ChannelItem;
import model.LocalVideo;
import model.StreamItem;
import playerui.SettingViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import util.AppUtils;

/**
 * Adapter whose layout and data depend on {@code viewType}:
 * 0 channel cards, 1 saved entries, 2 local video files, 3 player setting rows.
 */
public final class MultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public Object items;       // The list, or the row titles for view type 3.
    public Object listener;    // Row listener, or the row icons for view type 3.
    /**
     * Database helper for type 1, click listener for type 0, PlayerControlView for type 3; left
     * null for type 2.
     */
    public Object host;
    /**
     * Context for type 1, the same list as items for types 0 and 2, and the sub text array for
     * type 3.
     */
    public final Object extras;
    public final int viewType;

    /**
     * Saved entries, with a database helper for them.
     */
    public MultiAdapter(Context context, ArrayList items, SettingsResultCallback listener) {
        viewType = 1;
        this.items = items;
        this.listener = listener;
        extras = context;
        // Each adapter of this type builds its own DatabaseHelper from the given context.
        host = new DatabaseHelper(context);
    }

    /**
     * Local video files.
     */
    public MultiAdapter(ArrayList items, LocalStorageResultCallback listener) {
        viewType = 2;
        this.items = items;
        this.listener = listener;
        extras = items;
    }

    /**
     * Channel cards.
     */
    public MultiAdapter(ArrayList items, CatchUpItemClickListener listener) {
        viewType = 0;
        this.items = items;
        extras = items;
        // The listener field stays null here; the click listener is kept in host instead.
        host = listener;
    }

    /**
     * Setting rows: the arrays are indexed in step, so portNumbers must be at least as long as
     * errorMessages, or binding a later row throws.
     */
    public MultiAdapter(final PlayerControlView progressDialog, String[] errorMessages, Drawable[] portNumbers) {
        viewType = 3;
        host = progressDialog;
        items = errorMessages;
        // All sub texts start null, so every row hides its sub text until entries are written into
        // this array.
        extras = new String[errorMessages.length];
        listener = portNumbers;
    }

    @Override
    public int getItemCount() {
        switch (viewType) {
            case 1:
                return ((ArrayList) items).size();
            case 2:
                return ((ArrayList) items).size();
            case 0:
                return ((ArrayList) items).size();
            default:
                return ((String[]) items).length;
        }
    }

    @Override
    public long getItemId(int i) {
        // Only setting rows report their position as the id; the other types use the default from
        // RecyclerView.Adapter.
        if (viewType != 3) {
            return super.getItemId(i);
        }
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        switch (viewType) {
            case 1: {
                DetailViewHolder2 holder = (DetailViewHolder2) viewHolder;
                ArrayList list = (ArrayList) items;
                String name = ((StreamItem) list.get(i)).name;
                String info = ((Context) extras).getString(2131952324) + " " + ((StreamItem) list.get(i)).url;
                holder.name.setText(name);
                holder.subtitle.setText(info);
                View row = holder.container;
                // A click goes to ItemClickListener3 in mode 3 and a long click to
                // LongClickListener in mode 2, both bound to this holder.
                row.setOnClickListener(new ItemClickListener3(this, holder, i, 3));

                // Seven resources cycled by position: for example, row 9 uses entry 9 % 7 = 2.
                int[] colors = {2131099708, 2131099709, 2131099710, 2131099711, 2131099712, 2131099713, 2131099714};

                holder.poster.setImageResource(colors[i % 7]);
                row.setOnLongClickListener(new LongClickListener(this, holder, 2));
                break;
            }
            case 0: {
                CardViewHolder2 holder = (CardViewHolder2) viewHolder;
                String title = ((ChannelItem) ((ArrayList) items).get(i)).name;
                holder.title.setText(title);

                try {
                    String thumbnail = ((ChannelItem) ((ArrayList) items).get(i)).logo;
                    // An empty logo is replaced because Picasso rejects an empty path; the
                    // replacement load fails and shows the error image.
                    if (thumbnail.isEmpty()) {
                        thumbnail = "null";
                    }
                    RequestCreator request = Picasso.get().load(thumbnail);
                    request.placeholder(2131230886);
                    request.error(2131230886);
                    request.into(holder.image, null);
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                holder.container.setOnClickListener(new ItemClickListener2(this, i, 1));
                break;
            }
            case 2: {
                FileViewHolder holder = (FileViewHolder) viewHolder;
                LocalVideo video = (LocalVideo) ((ArrayList) items).get(i);
                // Example: "/storage/emulated/0/Movies/a.mp4" shows as "Movies/a.mp4"; replace
                // removes every occurrence of the text, not only a leading one.
                String direction = "/storage/emulated/0/";
                if (video.path.contains(direction)) {
                    holder.subtitle.setText(video.path.replace(direction, ""));
                } else {
                    holder.subtitle.setText(video.path);
                }
                holder.title.setText(video.title);

                int[] colors = {2131099708, 2131099709, 2131099710, 2131099711, 2131099712, 2131099713, 2131099714};

                holder.thumbnail.setImageResource(colors[i % 7]);

                holder.row.setOnClickListener(new ItemClickListener2(this, i, 3));
                break;
            }
            default: {
                SettingViewHolder holder = (SettingViewHolder) viewHolder;

                // Hidden rows get zero size instead of being removed, so positions still match the
                // titles array.
                if (isWideItem(i)) {
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                } else {
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }

                String[] authList = (String[]) items;
                String title = authList[i];
                holder.mainText.setText(title);

                String[] portNumberUrlList = (String[]) extras;
                String value = portNumberUrlList[i];
                // A null sub text hides the view instead of showing empty text; a null icon below
                // does the same for the icon.
                if (value == null) {
                    holder.subText.setVisibility(View.GONE);
                } else {
                    holder.subText.setText(value);
                }

                Drawable[] portIconList = (Drawable[]) listener;
                Drawable drawable = portIconList[i];

                ImageView imageView = holder.icon;
                if (drawable == null) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setImageDrawable(drawable);
                }
                break;
            }
        }
    }

    /**
     * Decides whether a setting row is shown. Row 0 needs command 13, row 1 needs both 30 and 29,
     * and any later row is always shown. With no player attached, every row is hidden. Example:
     * index 1 with only 30 available returns false.
     */
    public boolean isWideItem(int index) {
        PlayerControlView player = (PlayerControlView) host;
        Player capabilities = player.getPlayer();
        if (capabilities == null) {
            return false;
        }
        if (index != 0) {
            if (index != 1) {
                return true;
            }
            return capabilities.isCommandAvailable(30) && player.getPlayer().isCommandAvailable(29);
        } else {
            return capabilities.isCommandAvailable(13);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        // The type argument is not used; the adapter's own viewType picks the layout, and types 1
        // and 2 share one layout with different holders.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(2131624277, parent, false);
                return new DetailViewHolder2(view);
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(2131624253, parent, false);
                return new CardViewHolder2(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(2131624277, parent, false);
                return new FileViewHolder(view);
            default:
                PlayerControlView progressDialog = (PlayerControlView) host;
                // Inflated with the PlayerControlView's context, which is also passed to the
                // holder.
                View inflate = LayoutInflater.from(progressDialog.getContext()).inflate(2131624067, parent, false);
                return new SettingViewHolder(progressDialog, inflate);
        }
    }
}
