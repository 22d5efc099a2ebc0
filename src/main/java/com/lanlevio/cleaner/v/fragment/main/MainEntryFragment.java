/*
 * Shows the grid of feature entries on the main screen and turns taps, guide events and sticky
 * launch events into screens for speed-up, chat cleaning, short-video cleaning, cooling and the
 * NOA page. A tap passes the entry's string key to handleEntryKey, which maps it to a local code,
 * reports a tracking event and opens the matching screen; openEntry takes a separate integer type
 * and reports nothing. The chat and short-video screens open only after the storage permission
 * request is granted. When the permission is already held, setup also scans WeChatCategory and
 * QqCategory and refreshes the activity-wide CleanerViewModel shared with MainCleanerFragment.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.function.event.CacheEvent;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lanlevio.cleaner.function.viewmodel.CleanerViewModel;
import com.lanlevio.cleaner.model.cache.QqCategory;
import com.lanlevio.cleaner.model.cache.WeChatCategory;
import com.lanlevio.cleaner.model.entry.MainEntry;
import com.lanlevio.cleaner.v.a.Acc;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.Coo;
import com.lanlevio.cleaner.v.a.NOA;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.v.adapter.EntryAdapter;
import com.lanlevio.cleaner.v.widget.GridSpacingDecoration;
import com.dm.supercleaner.R;
import com.lib.common.base.BaseFragment;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.event.CommonEvent;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainEntryFragment extends BaseFragment {
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.card_view)
    FrameLayout mCardView;
    /**
     * Created in setupRecycler during initData, so it is null for events that arrive between
     * onCreate and initData.
     */
    EntryAdapter adapter;


    private void setupRecycler() {
        // Two fixed columns; canScrollVertically returning false stops the grid from scrolling
        // vertically by itself.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        adapter = new EntryAdapter(getContext(), R.layout.item_main_entry);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.main_item_margin)));
        mRecyclerView.setAdapter(adapter);
        // With no item animator, adapter updates from CacheEvent redraw cells without change
        // animations.
        mRecyclerView.setItemAnimator(null);


        adapter.setOnItemClickListener(new OnItemClickListener<MainEntry>() {
            @Override
            public void onItemClick(int position, MainEntry item) {
                // Grid taps always pass fromRemind = false, so screens open without the entry
                // scene extra.
                handleEntryKey(item.key, false);
            }
        });
    }

    /**
     * Sticky: an id-271 event posted before this fragment registered is delivered on registration
     * in onCreate, so an entry can open before the view is built. The data must be an Integer,
     * which is unboxed for openEntry.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAction(CommonEvent event) {
        if (event.getId() == 271) {
            openEntry((Integer) event.getData());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Id 269 carries an entry key and opens it with fromRemind = true, which adds
     * ClickActionExtras.SCENE_FROM_ENTRY to the launch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionGuide(CommonEvent event) {
        switch (event.getId()) {
            case 269:
                handleEntryKey((String) event.getData(), true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(CacheEvent event) {
        // Events can arrive from onCreate on, before initData builds the adapter.
        if (adapter != null) {
            adapter.update(event);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_entry;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void initData() {
        super.initData();
        setupRecycler();
        refreshEntries();
    }



    public void refreshEntries() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Without the permission no scan starts, and nothing here asks for it.
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new WeChatCategory().scan(null);
            new QqCategory().scan(null);
            // This is the same activity-scoped instance that MainCleanerFragment observes, so
            // refreshRubbish updates that card.
            ViewModelProvider provider = new ViewModelProvider(requireActivity());
            CleanerViewModel model = provider.get(CleanerViewModel.class);
            model.refreshRubbish();
        }
    }

    public void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasPermission) throws Exception {
                if (hasPermission) return;

            }
        }));
    }


    public void openNoaPage() {
        NOA.start(getActivity());
    }


    /**
     * These types use their own numbering, separate from the codes in handleEntryKey: 2 is
     * speed-up, 3 is WeChat-type chat cleaning, 4 is the NOA page and 5 is cooling. Speed-up and
     * cooling start with isAuto = true, and any other type is ignored.
     */
    public void openEntry(int type) {
        switch (type) {
            case 2:
                openSpeedUp(true, false);
                break;
            case 3:
                openChatClean(1, false);
                break;
            case 4:
                openNoaPage();
                break;
            case 5:
                openCooling(true, false);
                break;
        }
    }

    private void openCooling(boolean isAuto, boolean fromRemind) {
        if (fromRemind) {
            Coo.launchWithSource(getActivity(), isAuto, ClickActionExtras.SCENE_FROM_ENTRY);
        } else {
            Coo.launch(getActivity(), isAuto);
        }
    }


    private void handleEntryKey(String key, boolean fromRemind) {
        // -1 remains for any key not listed and matches no case below, so nothing opens; a null
        // key would throw NullPointerException from the String switch. Example:
        // "key_main_entry_qq" maps to 2, reports "click_main_qq_clean" and calls openChatClean(2,
        // fromRemind).
        int code = -1;
        switch (key) {
            case "key_main_entry_cooling":
                code = 4;
                break;
            case "key_main_entry_we_chat":
                code = 1;
                break;
            case "key_main_entry_short_video":
                code = 3;
                break;
            case "key_main_entry_speedup":
                code = 0;
                break;
            case "key_main_entry_qq":
                code = 2;
                break;
            case "key_main_entry_deep_clean":
                code = 5;
                break;
        }
        switch (code) {
            case 0:
                EventTracker.create("click_main_phone_speed")
                        .report();
                openSpeedUp(false, fromRemind);
                break;

            case 1:
                EventTracker.create("click_main_wechat_clean")
                        .report();
                openChatClean(1, fromRemind);
                break;

            case 3:
                EventTracker.create("click_main_video_clean")
                        .report();
                openShortVideo(fromRemind);
                break;
            case 2:
                EventTracker.create("click_main_qq_clean")
                        .report();
                openChatClean(2, fromRemind);
                break;

            case 4:
                EventTracker.create("click_main_phone_cool")
                        .report();
                openCooling(false, fromRemind);
                break;

            case 5:
                EventTracker.create("click_main_deep_clean")
                        .report();
                requestStoragePermission();
                break;
        }
    }

    private void openSpeedUp(boolean isAuto, boolean fromRemind) {
        if (fromRemind) {
            Acc.startWithScene(getActivity(), isAuto, ClickActionExtras.SCENE_FROM_ENTRY);
        } else {
            Acc.start(getActivity(), isAuto);
        }
    }

    /**
     * @param type 1)wechat，2)qq
     */
    private void openChatClean(int type, boolean fromRemind) {
        // The permission request runs first and the chat screen opens only on grant; the
        // subscription is handed to addDisposable.
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasPermission) throws Exception {
                        if (hasPermission) {
                            if (fromRemind) {
                                ChatCleanActivity.start(getActivity(), type, ClickActionExtras.SCENE_FROM_ENTRY);
                            } else {
                                ChatCleanActivity.start(getActivity(), type);
                            }
                        }
                    }
                })
        );
    }

    private void openShortVideo(boolean fromRemind) {
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasPermission) throws Exception {
                        if (hasPermission) {
                            // Without fromRemind the scene argument is 0.
                            ShortVideoCleanActivity.start(getActivity(), fromRemind ? ClickActionExtras.SCENE_FROM_ENTRY : 0);
                        }
                    }
                }));
    }

}
