/*
 * Binds each IconTextRes to a settings row by setting the icon and title from their resource ids;
 * the adapter handles no clicks itself.
 */
package com.lanlevio.cleaner.v.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.model.IconTextRes;
import com.lib.common.base.adapter.BaseListAdapter;

import java.util.List;

/**
 * Settings rows: an icon and a title.
 */
public class SettingsAdapter extends BaseListAdapter<IconTextRes> {

    /**
     * The list is passed on to BaseListAdapter as given.
     */
    public SettingsAdapter(Context context, int layoutId, List<IconTextRes> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void bindItem(ViewHolder holder, IconTextRes item, int position) {
        ImageView icon = holder.getView(R.id.iv_icon);
        icon.setImageResource(item.iconRes);
        TextView title = holder.getView(R.id.tv_title);
        title.setText(item.titleRes);
    }
}
