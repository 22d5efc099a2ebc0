/*
 * Drives the main scan-and-clean card: one button first asks for storage permission and starts a
 * scan, and once results arrive it switches to opening the clean screen. Scan progress, the
 * rubbish total and the result list come from a CleanerViewModel scoped to the activity, so other
 * fragments of the same activity, such as MainEntryFragment, can refresh it and this card follows.
 * The button's label holds the card's state: playCleanAnimation shrinks and hides the button, and
 * the scanResult observer brings it back with either the scan or the clean label. A first-use flag
 * in the "cleaner_cache" preferences controls the finger-guide stub, and a clean-mode tap can
 * queue a widget pin request that runs on a later resume.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.function.appwidget.WidgetManager;
import com.lanlevio.cleaner.function.viewmodel.CleanerViewModel;
import com.lanlevio.cleaner.model.rubbish.RubbishGroup;
import com.lanlevio.cleaner.model.rubbish.RubbishItem;
import com.dm.supercleaner.R;
import com.lib.common.base.BaseFragment;
import com.lib.common.event.CommonEvent;
import com.lib.common.event.EventBusHelper;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.PreferenceHelper;
import com.lib.common.utils.TimeUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainCleanerFragment extends BaseFragment {

    @BindView(R.id.tv_rubbish_size)
    TextView mTvRubbishSize;

    @BindView(R.id.vs_finger_guide)
    ViewStub mFingerGuideVs;

    @BindView(R.id.tv_one_key_clean)
    TextView mTvOneKeyClean;

    @BindView(R.id.tv_rubbish_detail)
    TextView mTvRubbishDetail;

    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    private CleanerViewModel cleanerViewModel;

    /**
     * Stored under "sp_key_has_used_one_key_clean"; initData loads it and the first clean-mode tap
     * sets it, after which the finger guide is no longer shown.
     */
    private boolean hasUsedOneKeyClean;

    /**
     * False from the start of a scan until the first scanResult arrives; while it is false, the
     * scanningItem observer writes the item being scanned into the detail text.
     */
    private boolean hasRubbishData = false;

    /**
     * Set by a clean-mode tap when shouldUpdateWidget() is true, and consumed by widgetUpdateTask.
     */
    private boolean pendingWidgetUpdate = false;

    private Handler handler = new Handler();

    /**
     * Runs 500 ms after every resume and acts only if a request is pending and the fragment is
     * still resumed; if the fragment paused in between, the flag stays set and the next resume
     * tries again. Clearing the flag after the request means one tap gives at most one request.
     */
    private Runnable widgetUpdateTask = () -> {
        if (pendingWidgetUpdate && isResumed()) {
            WidgetManager.getInstance().requestPinWidget(requireContext(), true);
            pendingWidgetUpdate = false;
        }
    };

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_cleaner;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }


    @OnClick(R.id.tv_one_key_clean)
    public void onOneKeyClick() {
        // isFastClick drops rapid repeat taps, on top of the debouncing in the binding's click
        // listener.
        if (AppUtils.isFastClick()) {
            return;
        }
        // The label picks the mode: the scanResult observer sets the scan text after a result
        // whose total size is 0, and the clean text after any other result.
        if (mTvOneKeyClean.getText().equals(getString(R.string.main_one_key_scan))) {
            addDisposable(new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean hasPermission) throws Exception {
                            // On denial nothing changes and the button keeps its scan label.
                            if (hasPermission) {
                                playCleanAnimation();
                            }
                        }
                    }));
        } else {
            EventTracker.create("click_main_rubbish_clean")
                    .report();
            MainController.getInstance().showFragment(RubbishCleanFragment.newInstance(true), false);
            // Only the first clean-mode tap writes the flag and hides the guide; the stub field is
            // null once the views are unbound.
            if (!hasUsedOneKeyClean) {
                hasUsedOneKeyClean = true;
                PreferenceHelper.getInstance("cleaner_cache")
                        .putBoolean("sp_key_has_used_one_key_clean", true);
                if (mFingerGuideVs != null) {
                    mFingerGuideVs.setVisibility(View.GONE);
                }
            }

            if (shouldUpdateWidget()) {
                pendingWidgetUpdate = true;
            }
        }
    }

    /**
     * A clean-mode tap queues a widget request only when the stored "sp_key_auto_widget_time"
     * value is not today; a missing value reads as 0.
     */
    private boolean shouldUpdateWidget() {
        long lastRequest = PreferenceHelper.getInstance("cleaner_cache")
                .getLong("sp_key_auto_widget_time", 0L);
        return !TimeUtils.isToday(lastRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(widgetUpdateTask, 500);
    }

    @OnClick(R.id.tv_rubbish_detail)
    public void onRubbishDetailClick() {
        EventTracker.create("click_main_rubbish_detail").report();
        MainController.getInstance().showFragment(new AppRubbishDetailFragment(), true);
    }

    @Subscribe
    public void updateRubbish(CommonEvent event) {
        // Id 258 rescans through the shared view model and id 259 resets it; other ids are
        // ignored.
        if (event.getId() == 258) {
            cleanerViewModel.refreshRubbish();
        } else if (event.getId() == 259) {
            cleanerViewModel.resetRubbish();
        }
    }

    public void playCleanAnimation() {
        // Views are null after unbinding, and the permission answer can come after that.
        if (mTvOneKeyClean == null) {
            return;
        }
        // Cleared so that progress text shows again until this scan's result is delivered.
        hasRubbishData = false;
        cleanerViewModel.startScan();
        // The button shrinks to scale 0 over 300 ms; the scanResult observer later sets the scale
        // to 0 and grows it back to 1.
        ViewCompat.animate(mTvOneKeyClean).scaleX(0).scaleY(0).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
        mTvOneKeyClean.setVisibility(View.INVISIBLE);
        // INFINITE keeps the Lottie animation repeating while the scan runs.
        mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieAnimationView.playAnimation();
    }

    @Override
    public void initData() {
        super.initData();
        // ViewModelProviders.of(getActivity()) gives the activity-wide instance, the same one
        // MainEntryFragment.refreshEntries gets, so its refreshRubbish call reaches these
        // observers.
        cleanerViewModel = ViewModelProviders.of(getActivity()).get(CleanerViewModel.class);
        hasUsedOneKeyClean = PreferenceHelper.getInstance("cleaner_cache")
                .getBoolean("sp_key_has_used_one_key_clean", false);
        // Observers end with the views they fill; data setup runs again with new views.
        cleanerViewModel.rubbishSize.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (mTvRubbishSize != null) {
                    mTvRubbishSize.setVisibility(View.VISIBLE);
                    mTvRubbishSize.setText(s);
                }
            }
        });

        cleanerViewModel.scanResult.observe(getViewLifecycleOwner(), new Observer<List<RubbishGroup>>() {
            @Override
            public void onChanged(List<RubbishGroup> groups) {
                hasRubbishData = true;
                // A zero total puts the card back into scan mode and hides the detail link; the
                // size text then shows one of two fixed messages, chosen by whether the storage
                // permission is held.
                if (cleanerViewModel.getTotalSize() == 0) {
                    mTvRubbishDetail.setVisibility(View.INVISIBLE);
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishSize.setText(hasStoragePermission() ? "清理完成" : "缺乏权限");
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_scan));
                } else {
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_clean));
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_detail));
                }
                // Both branches end with the button growing from 0 to full size over 300 ms, which
                // undoes the shrink from playCleanAnimation.
                mTvOneKeyClean.setScaleX(0);
                mTvOneKeyClean.setScaleY(0);
                ViewCompat.animate(mTvOneKeyClean).scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new AccelerateInterpolator()).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationCancel(View view) {}

                    @Override
                    public void onAnimationStart(View view) {}

                    @Override
                    public void onAnimationEnd(View view) {
                        // The finger guide appears only after the grow animation ends, and only
                        // while one-key clean has never been used.
                        if (!hasUsedOneKeyClean && mFingerGuideVs != null) {
                            mFingerGuideVs.setVisibility(View.VISIBLE);
                        }
                    }
                }).start();

            }
        });

        cleanerViewModel.scanningItem.observe(getViewLifecycleOwner(), new Observer<RubbishItem>() {
            @Override
            public void onChanged(RubbishItem item) {
                // Ignored once results have arrived, so a late progress item cannot overwrite the
                // detail link text.
                if (!hasRubbishData) {
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_scanning, item.getName()));
                }
            }
        });

        cleanerViewModel.scanRequest.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                // A scan request from the view model starts the same animation and scan as a
                // granted scan tap, unless the fragment is being removed.
                if (!isRemoving()) {
                    playCleanAnimation();
                }
            }
        });
    }

}
