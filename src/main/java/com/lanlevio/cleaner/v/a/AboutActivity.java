/*
 * Shows the about screen: the app version, a two-row list that opens the user agreement or privacy
 * policy in a web page, and a hidden triple tap on the app icon that toasts the device id.
 * initView sets up the status bar, the header's back action, the version text and the list
 * adapter. List clicks come back through onItemClick, and icon taps come through onIconClick. The
 * tap counter is the only state kept between calls.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.constant.DeviceIdProvider;
import com.lanlevio.cleaner.model.IconTextRes;
import com.lanlevio.cleaner.v.adapter.SettingsAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.BaseListAdapter;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.activity.ToWebViewActivity;
import com.to.tosdk.statement.AppStatementHelper;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements OnItemClickListener<IconTextRes> {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * onItemClick tells the rows apart only by titleRes, so a row added here with any other title
     * does nothing when clicked.
     */
    private List<IconTextRes> buildSettingItems() {
        List<IconTextRes> items = new ArrayList<>();
        items.add(new IconTextRes(R.drawable.ic_setting_agreement, R.string.user_agreement));
        items.add(new IconTextRes(R.drawable.ic_setting_privacy, R.string.privacy_policy));
        return items;
    }

    /**
     * Counts taps that follow each other quickly. A slow tap resets it to 1, and it returns to 0
     * once the toast has shown.
     */
    private int clickCount = 0;

    // Three taps within the click interval show the device id.
    @OnClick(R.id.iv_app_icon)
    public void onIconClick() {
        // Trace: a slow tap sets the count to 1, a fast second tap makes it 2, and a fast third
        // tap makes it 3, which shows the toast. A slow tap anywhere in the run starts the count
        // again at 1.
        if (AppUtils.isFastClick()) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        if (clickCount == 3) {
            Toast.makeText(this, DeviceIdProvider.getDeviceId(this), Toast.LENGTH_SHORT).show();
            clickCount = 0;
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected boolean isTranslucentEnabled() {
        return false;
    }

    @Override
    protected void initView(@Nullable Bundle bundle) {
        super.initView(bundle);
        // Gives the status bar colour 0 with alpha 0 and switches it to light mode before the
        // header is padded to fit beneath it.
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        StatusBarUtils.fitHeader(this, this.mHeaderView);
        this.mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                AboutActivity.this.finish();
            }
        });
        // The version name from AppUtils fills the placeholder in the version_name format string.
        this.mTvVersionName.setText(getString(R.string.version_name, AppUtils.getVersionName(this)));
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseListAdapter<IconTextRes> adapter = new SettingsAdapter(this, R.layout.item_settings, buildSettingItems());
        adapter.setOnItemClickListener(this);
        this.mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onItemClick(int position, IconTextRes item) {
        // Both URLs must be set before either row opens. If either one is empty, the toast shows
        // and neither page opens, even for the row whose URL is present.
        if (TextUtils.isEmpty(AppStatementHelper.getPrivacyPolicyUrl()) || TextUtils.isEmpty(AppStatementHelper.getUserAgreementUrl())) {
            ToastUtils.show("配置错误");
            return;
        }
        // The row is matched by its string resource id. Privacy policy goes to the else branch,
        // and user agreement goes to the inner check.
        int titleRes = item.titleRes;
        if (titleRes != R.string.privacy_policy) {
            if (titleRes == R.string.user_agreement) {
                ToWebViewActivity.start(this, AppStatementHelper.getUserAgreementUrl(), getString(R.string.user_agreement), true);
            }
        } else {
            ToWebViewActivity.start(this, AppStatementHelper.getPrivacyPolicyUrl(), getString(R.string.privacy_policy), true);
        }
    }
}
