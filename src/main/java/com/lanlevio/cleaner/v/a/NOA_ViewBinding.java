/*
 * Binds the NOA view fields. The constructor fills each annotated field from the inflated view
 * tree, and unbind clears them so the activity no longer holds the views.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;

public class NOA_ViewBinding implements Unbinder {
    /**
     * The activity being bound; null after unbind, which is how a second unbind is detected.
     */
    private NOA target;

    @UiThread
    public NOA_ViewBinding(NOA target, View source) {
        this.target = target;
        // Each lookup finds the view by id and casts it to the field's type; a missing view makes
        // the lookup fail, and the quoted field name is used in that error.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mNetOptimizingLay = Utils.findRequiredViewAsType(source, R.id.lay_net_optimizing, "field 'mNetOptimizingLay'", ViewGroup.class);
        target.mLottieNetOpt = Utils.findRequiredViewAsType(source, R.id.lottie_net_opt, "field 'mLottieNetOpt'", LottieAnimationView.class);
        target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips_1, "field 'mTvTips1'", TextView.class);
        target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips_2, "field 'mTvTips2'", TextView.class);
        target.mTvTips3 = Utils.findRequiredViewAsType(source, R.id.tv_tips_3, "field 'mTvTips3'", TextView.class);
        target.mIvStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_status_1, "field 'mIvStatus1'", ImageView.class);
        target.mIvStatus2 = Utils.findRequiredViewAsType(source, R.id.iv_status_2, "field 'mIvStatus2'", ImageView.class);
        target.mIvStatus3 = Utils.findRequiredViewAsType(source, R.id.iv_status_3, "field 'mIvStatus3'", ImageView.class);
        target.mTvCurSpeed = Utils.findRequiredViewAsType(source, R.id.tv_cur_speed_v, "field 'mTvCurSpeed'", TextView.class);
        target.mTvOptExpect = Utils.findRequiredViewAsType(source, R.id.tv_opt_expect_v, "field 'mTvOptExpect'", TextView.class);
        target.mFinishLay = Utils.findRequiredViewAsType(source, R.id.lay_finish, "field 'mFinishLay'", ViewGroup.class);
        target.mLottieFinish = Utils.findRequiredViewAsType(source, R.id.lottie_finish, "field 'mLottieFinish'", LottieAnimationView.class);
        target.mTvBestStatus = Utils.findRequiredViewAsType(source, R.id.tv_best_status, "field 'mTvBestStatus'", TextView.class);
    }

    /**
     * Only one call is allowed. A second call throws because target is already cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        NOA target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the guard above trips on any later call.
        this.target = null;
        // Nulling every bound field drops the activity's references to its views.
        target.mHeaderView = null;
        target.mNetOptimizingLay = null;
        target.mLottieNetOpt = null;
        target.mTvTips1 = null;
        target.mTvTips2 = null;
        target.mTvTips3 = null;
        target.mIvStatus1 = null;
        target.mIvStatus2 = null;
        target.mIvStatus3 = null;
        target.mTvCurSpeed = null;
        target.mTvOptExpect = null;
        target.mFinishLay = null;
        target.mLottieFinish = null;
        target.mTvBestStatus = null;
    }
}
