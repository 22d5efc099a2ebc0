/*
 * Tracks first-run consent as a boolean in the private preferences file sp_name_tosdk and routes
 * the consent dialog's results to callers. requestAgreement stores the two link URLs used by both
 * dialogs. It then either answers at once if consent was saved or parks its callback in
 * pendingCallback. showIfNotAgreed shows AppStatementDialog with a wrapper callback that forwards
 * each event to both pendingCallback and the app callback. Consent is saved only on agreement, so
 * disagreeing or closing leaves the next launch to ask again.
 */
package com.to.tosdk.statement;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import com.lib.common.utils.LogUtils;

/**
 * 应用声明弹窗工具类
 */
public class AppStatementHelper {

    /**
     * Public static so both dialogs can read the links that requestAgreement stored; null until it
     * runs.
     */
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;
    /**
     * Zero or less selects the bundled layout; retainLayoutResId does the same for
     * RetainStatementDialog.
     */
    public static int layoutResId;

    public static int retainLayoutResId;

    public static String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public static String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * 用户同意状态回调
     */
    public interface AppStatementCallback {
        void onShow();

        void onAgree(boolean showRetain);

        void onDisagree();

        /**
         * 二次弹窗关闭callback
         */
        void onClose();
    }

    private static void saveAgreementAndNotify(boolean isNeedRetain, SharedPreferences sp, AppStatementCallback appCallback) {
        // apply() updates the in-memory preferences before the callbacks run, so a callback that
        // reads the flag already sees true.
        sp.edit().putBoolean("sp_key_is_app_statement_agreed", true).apply();
        if (pendingCallback != null) {
            pendingCallback.onAgree(isNeedRetain);
            // Cleared so a parked callback hears agreement once; appCallback is never stored and
            // needs no clearing.
            pendingCallback = null;
        }
        if (appCallback != null) {
            appCallback.onAgree(isNeedRetain);
        }
    }

    public static AppStatementCallback pendingCallback;

    /**
     * 保存协议地址；已同意过时直接回调，否则暂存回调
     */
    public static void requestAgreement(Context context, String userUrl, String privacyUrl, AppStatementCallback callback) {
        userAgreementUrl = userUrl;
        privacyPolicyUrl = privacyUrl;
        SharedPreferences sp = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        // Both entry points read the same file and key, so consent saved once satisfies both.
        boolean isAgreed = sp.getBoolean("sp_key_is_app_statement_agreed", false);
        if (callback != null) {
            if (isAgreed) {
                LogUtils.log("ToAppStatementHelper", "已同意过直接回调");
                // Reports false here, while a fresh agreement through the dialog reports true.
                callback.onAgree(false);
            } else {
                // A later call replaces any callback already parked.
                pendingCallback = callback;
            }
        }
    }

    /**
     * 未同意过时展示声明弹窗
     *
     * @param context         上下文
     * @param fragmentManager fragment管理器
     * @param appCallback     应用回调
     */
    public static void showIfNotAgreed(Context context, FragmentManager fragmentManager, AppStatementCallback appCallback) {
        SharedPreferences sp = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        boolean isAgreed = sp.getBoolean("sp_key_is_app_statement_agreed", false);
        if (isAgreed) {
            if (appCallback != null) {
                appCallback.onAgree(false);
            }
        } else {
            // The preferences handle goes along so the wrapper can save consent when the user
            // agrees.
            showDialog(sp, fragmentManager, appCallback);
        }

    }


    private static void showDialog(SharedPreferences sp, FragmentManager fragmentManager, AppStatementCallback appCallback) {
        LogUtils.log("ToAppStatementHelper", "showAppStatementDialog");
        LogUtils.log("ToAppStatementHelper", "展示弹窗");
        AppStatementDialog.setCallback(new AppStatementCallback() {
            @Override
            public void onShow() {
                if (pendingCallback != null) {
                    pendingCallback.onShow();
                }
                if (appCallback != null) {
                    appCallback.onShow();
                }
            }

            @Override
            public void onAgree(boolean showRetain) {
                // Passes true to every listener, whichever value the dialog supplied.
                saveAgreementAndNotify(true, sp, appCallback);
            }

            @Override
            public void onDisagree() {
                // pendingCallback stays set after disagree or close, so a later agreement in the
                // retain dialog still reaches it.
                if (pendingCallback != null) {
                    pendingCallback.onDisagree();
                }
                if (appCallback != null) {
                    appCallback.onDisagree();
                }
            }

            @Override
            public void onClose() {
                if (pendingCallback != null) {
                    pendingCallback.onClose();
                }
                if (appCallback != null) {
                    appCallback.onClose();
                }
            }
        });
        AppStatementDialog.show(fragmentManager);
    }

}
