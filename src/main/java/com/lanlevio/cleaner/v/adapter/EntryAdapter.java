/*
 * Builds the fixed list of six home entries and keeps their size and cleaned state current from
 * CacheEvents, matched by key. update redraws only the matching tile, and only when its size or
 * cleaned flag changed or when the static needRefresh flag asks for one forced redraw, which the
 * first matching update consumes.
 */
package com.lanlevio.cleaner.v.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.event.CacheEvent;
import com.lanlevio.cleaner.model.entry.MainEntry;
import com.lib.common.base.adapter.BaseListAdapter;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home grid: one tile per entry key MainEntryFragment handles. A tile shows its cache size, or
 * its done text once cleaned.
 */
public class EntryAdapter extends BaseListAdapter<MainEntry> {
    /** Set when a tile's state was changed elsewhere: the next update redraws even if unchanged. */
    public static boolean needRefresh;

    public EntryAdapter(Context context, int layoutId) {
        super(context, layoutId, buildEntries());
    }

    /**
     * This order is the grid order, and each key must equal the key its CacheEvents carry, or
     * update never finds the tile.
     */
    private static List<MainEntry> buildEntries() {
        List<MainEntry> list = new ArrayList<>();
        list.add(new MainEntry("key_main_entry_speedup", R.string.entry_speedup, R.drawable.ic_entry_speedup, R.string.entry_speedup_desc));
        list.add(new MainEntry("key_main_entry_cooling", R.string.entry_cooling, R.drawable.ic_entry_cooling, R.string.entry_cooling_desc));
        list.add(new MainEntry("key_main_entry_we_chat", R.string.entry_we_chat, R.drawable.ic_entry_we_chat, R.string.entry_we_chat_desc));
        list.add(new MainEntry("key_main_entry_qq", R.string.entry_qq, R.drawable.ic_entry_qq, R.string.entry_qq_desc));
        list.add(new MainEntry("key_main_entry_short_video", R.string.entry_short_video, R.drawable.ic_entry_short_video, R.string.entry_short_video_desc));
        list.add(new MainEntry("key_main_entry_deep_clean", R.string.entry_deep_clean, R.drawable.ic_entry_deep_clean, R.string.entry_deep_clean_desc));
        return list;
    }

    @Override
    protected void bindItem(ViewHolder holder, MainEntry item, int position) {
        ImageView icon = holder.getView(R.id.iv_icon);
        TextView title = holder.getView(R.id.tv_title);
        TextView subtitle = holder.getView(R.id.tv_subtitle);
        icon.setImageResource(item.iconRes);
        title.setText(item.titleRes);
        // Cleaned state takes priority over size: a cleaned tile whose size is still 2048 shows
        // the done text, and an uncleaned tile of size 0 falls back to its description.
        if (item.clean) {
            subtitle.setText(R.string.entry_done);
        } else if (item.size > 0) {
            subtitle.setText(context.getString(R.string.entry_size, FileUtils.formatSize(item.size)));
        } else {
            subtitle.setText(item.subtitleRes);
        }
    }

    /** Applies the event to the tile of its key; unknown keys are ignored. */
    public void update(CacheEvent event) {
        for (int i = 0; i < data.size(); i++) {
            MainEntry entry = data.get(i);
            if (entry.key.equals(event.key)) {
                // Compared before the fields are overwritten; going from 1024 to 1024 with clean
                // false to false counts as no change, so no redraw follows unless needRefresh is
                // set.
                boolean changed = entry.size != event.size || entry.clean != event.isClean;
                entry.size = event.size;
                entry.clean = event.isClean;
                // needRefresh is cleared only when a tile matches, so an event for an unknown key
                // leaves it set for the next event.
                if (changed || needRefresh) {
                    needRefresh = false;
                    notifyItemChanged(i);
                }
                // Keys are taken as unique: only the first tile with the key is updated.
                return;
            }
        }
    }
}
