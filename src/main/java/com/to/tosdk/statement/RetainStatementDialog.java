/*
 * Second consent dialog shown after the user declines AppStatementDialog, offering agree or close
 * plus the same two tappable agreement links. It reports through AppStatementDialog's static
 * callback, which AppStatementHelper's wrapper forwards to the waiting callers. Agreeing calls
 * onAgree(true). Closing calls onClose and then finishes the hosting activity. Both clear the
 * callback, so the field delivers at most one of them. Theme, dim, width and cancel behaviour
 * match the first dialog, with a separate layout override.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.activity.ToWebViewActivity;
import com.lib.common.utils.AppUtils;
import com.to.tosdk.R;

import app.ads.core.dialog.BaseDialog;

public class RetainStatementDialog extends BaseDialog implements View.OnClickListener {

    public static void show(FragmentManager fragmentManager) {
        new RetainStatementDialog().display(fragmentManager);
    }


    @Override
    protected int getLayoutId() {
        // Zero or less falls back to the bundled retain layout. A custom one must provide
        // btn_agree, btn_close and tv_statement_jump.
        if (AppStatementHelper.retainLayoutResId <= 0) {
            return R.layout.to_dialog_app_statement_retain;
        }
        return AppStatementHelper.retainLayoutResId;


    }

    @Override
    protected int getThemeRes() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected boolean isDimBehind() {
        return true;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Repeated fast taps are only tracked, so they cannot fire agree or close twice.
        if (AppUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view.getId() == R.id.btn_agree) {
            // 用户点击了同意按钮
            if (AppStatementDialog.callback != null) {
                // Goes through the same wrapper as agreeing in the first dialog, which saves
                // consent and notifies both callers with true.
                AppStatementDialog.callback.onAgree(true);
                AppStatementDialog.callback = null;
            }
            dismiss();
        } else if (view.getId() == R.id.btn_close) {
            if (AppStatementDialog.callback != null) {
                // Callers hear onClose before the dialog is dismissed and the activity finished
                // below.
                AppStatementDialog.callback.onClose();
                AppStatementDialog.callback = null;
            }
            dismiss();
            // Closing ends the whole hosting activity, not only the dialog; when no activity is
            // held, only the dialog is dismissed.
            if (activity != null) {
                activity.finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        TextView tvStatementJump = view.findViewById(R.id.tv_statement_jump);
        // Unlike the first dialog, no title or detail text is set here; only this link text and
        // the two buttons are wired.
        String content = getString(R.string.to_wd_statement_retain);
        SpannableString spannableContent = new SpannableString(content);

        // 定义需要设置可点击属性的特定文字
        String targetText1 = getString(R.string.to_user_agreement);
        String targetText2 = getString(R.string.to_privacy_policy);

        // 计算特定文字在原始文本中的位置范围
        int start1 = content.indexOf(targetText1);
        // Both phrases must occur in to_wd_statement_retain, or indexOf returns -1 and setSpan
        // rejects the range.
        int start2 = content.indexOf(targetText2);

        // 设置第一个文字为可点击的蓝色链接
        spannableContent.setSpan(new ClickableSpan() {
                                     // Both links open the URLs that
                                     // AppStatementHelper.requestAgreement stored, so they are
                                     // null if it never ran.
                                     @Override
                                     @SensorsDataInstrumented
                                     public void onClick(@NonNull View view) {
                                         // 打开用户协议页面
                                         openWebPage(AppStatementHelper.getUserAgreementUrl(), getString(R.string.to_user_agreement));
                                         SensorsDataAutoTrackHelper.trackViewOnClick(view);

                                     }

                                     @Override
                                     public void updateDrawState(@NonNull TextPaint ds) {
                                         // Not calling super leaves the text without underline;
                                         // only the color changes.
                                         ds.setColor(0xFF188BFF);
                                     }
                                 }, start1, start1 + targetText1.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置第二个文字为可点击的蓝色链接
        spannableContent.setSpan(new ClickableSpan() {
                                     // Same handling as the first span, but for the privacy policy
                                     // URL and title.
                                     @Override
                                     @SensorsDataInstrumented
                                     public void onClick(@NonNull View view) {
                                         // 打开隐私政策页面
                                         openWebPage(AppStatementHelper.getPrivacyPolicyUrl(), getString(R.string.to_privacy_policy));
                                         SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                     }

                                     @Override
                                     public void updateDrawState(@NonNull TextPaint ds) {
                                         ds.setColor(0xFF188BFF);
                                     }
                                 }, start2, start2 + targetText2.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvStatementJump.setText(spannableContent);
        tvStatementJump.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod routes taps to the spans, while the transparent highlight above hides
        // the pressed background.
        tvStatementJump.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 公共方法打开网页
     *
     * @param url  网页URL
     * @param name 网页名称
     */
    private void openWebPage(String url, String name) {
        // activity is inherited from BaseDialog and is the host that opens the page.
        ToWebViewActivity.start(activity, url, name, true);
    }
}
