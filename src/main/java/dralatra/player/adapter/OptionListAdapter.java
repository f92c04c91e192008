/*
 * One RecyclerView adapter serves six different lists, chosen by the fixed mode.
 * onCreateViewHolder inflates that mode's row layout. onBindViewHolder casts the item at the given
 * position to the mode's type, fills the row and attaches a click listener that receives this
 * adapter and the holder. The items list and the host are shared with those listeners. The caller
 * keeps ownership of the list, so any change to it must be followed by a RecyclerView notify call.
 */
package dralatra.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.listeners.SettingsResultCallback;
import app.model.MenuItem;
import dralatra.player.R;
import items.AccountItem;
import model.MenuOption;
import models.CastMember;
import models.ImageEntry;

/**
 * Option and picture lists, one kind of row per mode:
 * 0 clear-data menu (MenuItem, host SettingsResultCallback of SettingClearDataActivity),
 * 1 movie cast (CastMember, host SettingHost of DetailsMovieActivity),
 * 2 notifications (NotificationItem, host Callback 25 of NotificationsActivity),
 * 3 sign-in choices (MenuOption, host SettingHost of SelectPlayerActivity),
 * 4 stalker devices (AccountItem, host SettingsResultCallback of SignInDeviceActivity; the Context
 * constructor), 5 gallery pictures (ImageEntry, host Callback 24 of GalleryActivity).
 * The click listeners read items and host back from the adapter.
 */
public final class OptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is untyped. Its element type depends on mode, and an element of the wrong type
     * fails with ClassCastException when its row is bound.
     */
    public final ArrayList items;
    /**
     * The host is typed as Object and is cast back by whichever listener uses it.
     */
    public final Object host;
    /**
     * The mode is fixed at construction and stays the same for the adapter's whole life.
     */
    public final int mode;

    public OptionListAdapter(ArrayList items, Object host, int mode) {
        this.items = items;
        this.host = host;
        this.mode = mode;
    }

    /**
     * This constructor is for the device list. It always sets mode 4 with a SettingsResultCallback
     * host.
     */
    public OptionListAdapter(Context context, ArrayList items, SettingsResultCallback host) {
        this.items = items;
        this.host = host;
        this.mode = 4;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the list, so it reflects additions and removals once the
        // adapter is notified.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is never read. Every row of one adapter uses the layout of its mode.
        switch (mode) {
            case 0:
                return new CategoryViewHolder2(inflater.inflate(R.layout.row_clear_data, parent, false));
            case 1:
                return new ImageCardHolder2(inflater.inflate(R.layout.row_cast_details, parent, false));
            // For notifications, the holder's four views are assigned here. Binding fills only the
            // title.
            case 2: {
                View view = inflater.inflate(R.layout.row_notification, parent, false);
                TextHolder holder = new TextHolder(view);
                holder.titleView = view.findViewById(R.id.tv_notification_title);
                holder.subtitleView = view.findViewById(R.id.tv_notification_message);
                holder.valueView = view.findViewById(R.id.tv_notification_date);
                holder.rowLayout = view.findViewById(R.id.rl_notification);
                return holder;
            }
            case 3:
                return new IconRowHolder(inflater.inflate(R.layout.row_select_player, parent, false));
            case 4:
                return new FocusViewHolder(inflater.inflate(R.layout.row_device, parent, false));
            // The default branch covers mode 5 and any other unexpected value.
            default: {
                View view = inflater.inflate(R.layout.row_gallery_image, parent, false);
                ImageViewHolder3 holder = new ImageViewHolder3(view);
                holder.thumbnail = view.findViewById(R.id.iv_gallery_image);
                holder.container = view.findViewById(R.id.rl_gallery_image);
                return holder;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (mode) {
            case 0: {
                CategoryViewHolder2 holder = (CategoryViewHolder2) viewHolder;
                MenuItem item = (MenuItem) items.get(position);
                holder.titleText.setText(item.title);
                holder.iconView.setImageResource(item.iconRes);
                // A new listener is attached on each bind. It replaces the one left over from the
                // row's previous item when the view is recycled.
                holder.containerLayout.setOnClickListener(new ItemClickListener(3, this, holder));
                break;
            }
            case 1: {
                ImageCardHolder2 holder = (ImageCardHolder2) viewHolder;
                CastMember member = (CastMember) items.get(position);
                holder.titleView.setText(member.name);
                // An empty image path is swapped for the string "null", because Picasso rejects an
                // empty path. That load then fails and shows the error drawable. Images are
                // resized to 300 by 300 and center-cropped.
                Picasso.get().load(member.image.isEmpty() ? "null" : member.image).resize(300, 300).centerCrop()
                        .placeholder(2131099686).error(2131099686).into(holder.cardImage);
                holder.container.setOnClickListener(new ItemClickListener(7, this, holder));
                break;
            }
            case 2: {
                TextHolder holder = (TextHolder) viewHolder;
                holder.titleView.setText(((model.NotificationItem) items.get(position)).title);
                // This listener keeps the position from bind time rather than reading it from the
                // holder later.
                holder.rowLayout.setOnClickListener(new ItemClickListener3(this, position, holder, 2));
                break;
            }
            case 3: {
                IconRowHolder holder = (IconRowHolder) viewHolder;
                MenuOption option = (MenuOption) items.get(position);
                holder.nameView.setText(option.title);
                holder.leftIcon.setImageResource(option.icon);
                // Boolean.TRUE.equals treats a null enabled flag as false, so the right icon is
                // hidden.
                holder.rightIcon.setVisibility(Boolean.TRUE.equals(option.enabled) ? View.VISIBLE : View.GONE);
                holder.rowLayout.setOnClickListener(new ItemClickListener(11, this, holder));
                break;
            }
            case 4: {
                FocusViewHolder holder = (FocusViewHolder) viewHolder;
                AccountItem device = (AccountItem) items.get(position);
                holder.title.setText(device.username);
                // The seven profile backgrounds, in turn, as on the saved-profile rows.
                int[] backgrounds = {2131231128, 2131231129, 2131231130, 2131231131, 2131231132, 2131231133, 2131231134};
                // The backgrounds cycle through the rows by position modulo 7. For example,
                // position 9 gives 9 % 7 = 2, the third background.
                holder.thumbnail.setImageResource(backgrounds[position % 7]);
                // This uses the other ItemClickListener3 overload, which takes the holder before
                // the position.
                holder.container.setOnClickListener(new ItemClickListener3(this, holder, position, 4));
                break;
            }
            default: {
                ImageViewHolder3 holder = (ImageViewHolder3) viewHolder;
                ImageEntry image = (ImageEntry) items.get(position);
                // The entry's path is appended to a fixed image base address. The placeholder and
                // the error image use the same drawable.
                Picasso.get().load("https://image.tmdb.org/t/p/original" + image.path)
                        .placeholder(2131099686).error(2131099686).into(holder.thumbnail);
                holder.container.setOnClickListener(new ItemClickListener(15, this, holder));
                break;
            }
        }
    }
}
