/*
 * Binds each PackageItem to a row and turns checkbox changes into setSelected calls on
 * AppsViewModel, which also supplies the size shown; the adapter keeps no selection state beyond
 * reading item.selected.
 */
package com.lanlevio.cleaner.v.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.viewmodel.AppsViewModel;
import com.lanlevio.cleaner.model.PackageItem;
import com.lib.common.base.adapter.BaseListAdapter;
import com.lib.common.utils.FileUtils;

import java.util.List;

/**
 * Installed app rows: icon, name, APK size and a checkbox that selects the app for uninstall.
 */
public class AppsAdapter extends BaseListAdapter<PackageItem> {

    private final AppsViewModel viewModel;

    public AppsAdapter(Context context, AppsViewModel viewModel, int layoutId, List<PackageItem> data) {
        super(context, layoutId, data);
        this.viewModel = viewModel;
    }

    public void setData(List<PackageItem> list) {
        // Handing in the adapter's own list would clear it before copying, leaving it empty, so
        // the identity check skips that case.
        if (list != data) {
            data.clear();
            data.addAll(list);
        }
    }

    @Override
    protected void bindItem(ViewHolder holder, PackageItem item, int position) {
        // Icon and label come from the PackageManager on every bind and are not cached here.
        PackageManager pm = context.getPackageManager();
        ImageView icon = holder.getView(R.id.iv_icon);
        icon.setImageDrawable(item.packageInfo.applicationInfo.loadIcon(pm));
        TextView name = holder.getView(R.id.tv_name);
        name.setText(item.packageInfo.applicationInfo.loadLabel(pm));
        TextView size = holder.getView(R.id.tv_size);
        size.setText(FileUtils.formatSize(viewModel.getSize(item)));
        CheckBox checkBox = holder.getView(R.id.cb_select);
        // The old listener is removed first, because otherwise a recycled row's listener would
        // fire on setChecked and change the selection of the item the row showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.selected);
        checkBox.setOnCheckedChangeListener((button, checked) -> viewModel.setSelected(item, checked));
    }
}
