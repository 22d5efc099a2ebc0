/*
 * First-run consent dialog with the app name in its title, text holding two tappable links to the
 * user agreement and privacy policy, and agree and disagree buttons. Its callback sits in a static
 * field that AppStatementHelper sets before show(), and RetainStatementDialog reads the same
 * field. Agreeing reports onAgree(true) and drops the callback. Disagreeing reports onDisagree,
 * keeps the callback and replaces this dialog with RetainStatementDialog. The dialog is dimmed,
 * full width and marked not cancelable.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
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

public class AppStatementDialog extends BaseDialog implements View.OnClickListener {

    public static void show(FragmentManager fragmentManager) {
        new AppStatementDialog().display(fragmentManager);
    }

    /**
     * Static so it outlives the switch between the two dialogs; RetainStatementDialog clears it
     * after agree or close.
     */
    public static AppStatementHelper.AppStatementCallback callback;

    public static void setCallback(AppStatementHelper.AppStatementCallback callback) {
        AppStatementDialog.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        // Zero or negative means AppStatementHelper has no custom layout, so the bundled one is
        // used. A custom layout must contain every view ID looked up in onViewCreated.
        if (AppStatementHelper.layoutResId <= 0) {
            return R.layout.to_dialog_app_statement;
        }
        return AppStatementHelper.layoutResId;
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
        // A tap too soon after the previous one is only tracked, not acted on.
        if (AppUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view.getId() == R.id.btn_agree) {
            // 用户点击了同意按钮
            if (callback != null) {
                // Clearing after the call means this field delivers agreement at most once.
                callback.onAgree(true);
                callback = null;
            }
            dismiss();
        } else if (view.getId() == R.id.btn_disagree) {
            // The callback stays set so RetainStatementDialog can report the user's second choice
            // through it.
            if (callback != null) {
                callback.onDisagree();
            }
            // The retain dialog is requested through this dialog's fragment manager before this
            // dialog is dismissed.
            RetainStatementDialog.show(getFragmentManager());
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onShow fires each time the view is created, before the buttons are wired.
        if (callback != null) {
            callback.onShow();
        }

        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_disagree).setOnClickListener(this);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // labelRes is 0 when the label is a plain string rather than a resource, and the title
        // then gets an empty app name.
        int appNameResId = activity.getApplicationInfo().labelRes;
        String appName = "";
        if (appNameResId != 0) {
            appName = getString(appNameResId);
        }
        tvTitle.setText(getString(R.string.to_app_statement_title, appName));


        TextView tvStatementJump = view.findViewById(R.id.tv_statement_jump);
        String content = getString(R.string.to_wd_statement_jump);
        SpannableString spannableContent = new SpannableString(content);

        // 定义需要设置可点击属性的特定文字
        String targetText1 = getString(R.string.to_user_agreement);
        String targetText2 = getString(R.string.to_privacy_policy);

        // 计算特定文字在原始文本中的位置范围
        int start1 = content.indexOf(targetText1);
        // Both link phrases must appear in to_wd_statement_jump. Otherwise indexOf gives -1 and
        // setSpan rejects the range.
        int start2 = content.indexOf(targetText2);

        // 设置第一个文字为可点击的蓝色链接
        spannableContent.setSpan(new ClickableSpan() {
                                     // Opens the user agreement URL stored by
                                     // AppStatementHelper.requestAgreement, with the link text as
                                     // the page name.
                                     @Override
                                     @SensorsDataInstrumented
                                     public void onClick(@NonNull View view) {
                                         // 打开用户协议页面
                                         openWebPage(AppStatementHelper.getUserAgreementUrl(), getString(R.string.to_user_agreement));
                                         SensorsDataAutoTrackHelper.trackViewOnClick(view);

                                     }

                                     @Override
                                     public void updateDrawState(@NonNull TextPaint ds) {
                                         // super is not called, so only the color changes and the
                                         // link text keeps no underline.
                                         ds.setColor(0xFF188BFF);
                                     }
                                 }, start1, start1 + targetText1.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置第二个文字为可点击的蓝色链接
        spannableContent.setSpan(new ClickableSpan() {
                                     // Same pattern as the first span, with the privacy policy URL
                                     // and title.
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
        // Transparent highlight hides the pressed background when a link is tapped.
        tvStatementJump.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the ClickableSpans would receive no taps.
        tvStatementJump.setMovementMethod(LinkMovementMethod.getInstance());

        // Detail text is the full statement resource formatted with the same app name as the
        // title.
        TextView tvDetail = view.findViewById(R.id.tv_detail);
        String fullStatement = null;
        if (TextUtils.isEmpty(fullStatement)) {
            fullStatement = getString(R.string.to_wd_statement_full, appName);
        }
        tvDetail.setText(fullStatement);
    }

    /**
     * 公共方法打开网页
     *
     * @param url  网页URL
     * @param name 网页名称
     */
    private void openWebPage(String url, String name) {
        // activity comes from BaseDialog and hosts the web page.
        ToWebViewActivity.start(activity, url, name, true);
    }
}
