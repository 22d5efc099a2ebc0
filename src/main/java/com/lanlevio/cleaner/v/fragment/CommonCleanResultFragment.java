/*
 * newInstance packs the title, subtitle and ad scene into the arguments; initView shows the texts
 * and starts loading the ad. The loaded ad is attached to the activity only while the fragment is
 * alive. onAdShow places the ad view in mFlAd and reveals it, while an error hides it. The
 * callbacks come asynchronously, so each checks mFlAd for null.
 */
package com.lanlevio.cleaner.v.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.NativeAdListener;
import com.lib.common.base.BaseFragment;
import com.lib.common.utils.ScreenUtils;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.AdManager;
import app.ads.sdk.AdRequest;
import app.ads.sdk.nativead.NativeAd;

/**
 * The result page of a clean: its title and subtitle, and below them the native ad of the given
 * scene. Without an ad the area stays hidden. type names the function that finished (1 speed-up,
 * 3 cooling, 4 network, 5 notifications); nothing here depends on it.
 */
public class CommonCleanResultFragment extends BaseFragment {
    private static final String ARGS_TITLE = "args_title";
    private static final String ARGS_SUBTITLE = "args_subtitle";
    private static final String ARGS_AD_SCENE = "args_ad_scene";

    @BindView(R.id.tv_result_title)
    TextView mTvTitle;

    @BindView(R.id.tv_result_subtitle)
    TextView mTvSubtitle;

    @BindView(R.id.fl_ad)
    FrameLayout mFlAd;

    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subtitle, AdScene adScene, int type) {
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();
        Bundle args = new Bundle();
        args.putCharSequence(ARGS_TITLE, title);
        args.putCharSequence(ARGS_SUBTITLE, subtitle);
        // AdScene goes in as a Serializable and is read back with a cast in initView.
        args.putSerializable(ARGS_AD_SCENE, adScene);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean_result;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Bundle args = requireArguments();
        mTvTitle.setText(args.getCharSequence(ARGS_TITLE));
        mTvSubtitle.setText(args.getCharSequence(ARGS_SUBTITLE));
        // newInstance must be given a scene: a null one makes loadNativeAd throw on its first call
        // on it.
        loadNativeAd((AdScene) args.getSerializable(ARGS_AD_SCENE));
    }

    private void loadNativeAd(AdScene adScene) {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setSceneId(adScene.getAdSceneId());
        builder.setSceneDesc(adScene.getAdSceneDesc());
        // The ad is requested as wide as the screen less 32 dp of margin, for example 328 dp on a
        // 360 dp screen; the height argument is 0.
        builder.setAdSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F)), 0);
        AdManager.getInstance().loadNativeAd(requireContext(), builder.build(), new NativeAdListener(adScene) {
            @Override
            public void onAdLoaded(NativeAd ad, AdInfo adInfo, boolean fromCache) {
                // isAlive is checked first because requireActivity throws when the fragment is no
                // longer attached.
                if (isAlive()) {
                    ad.attach(requireActivity());
                }
            }

            @Override
            public void onAdShow(View adView) {
                super.onAdShow(adView);
                if (mFlAd != null) {
                    mFlAd.removeAllViews();
                    mFlAd.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The area becomes visible only here, so it stays hidden until an ad view is
                    // actually shown.
                    mFlAd.setVisibility(View.VISIBLE);
                }
            }

            // Overridden empty, so the onAdClick handling in NativeAdListener does not run for
            // this page.
            @Override
            public void onAdClick(View adView) {
            }

            @Override
            public void onAdError(AdError error) {
                // Hides the area on any error, even after an ad was already shown.
                if (mFlAd != null) {
                    mFlAd.setVisibility(View.GONE);
                }
            }
        });
    }
}
