/*
 * The static show decides whether to guide at all, asks FuncGuideManager for the next key, passes
 * it in the arguments, then records and reports the showing. When the view is built the key picks
 * the title and description. The go button reports a click and then either switches MainActivity
 * to its first tab and sets the cleaner scan request, or posts the key; the close icon reports a
 * close. Any click dismisses the dialog.
 */
package com.lanlevio.cleaner.v.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.FuncGuideManager;
import com.lanlevio.cleaner.function.viewmodel.CleanerViewModel;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lib.common.event.CommonEvent;
import com.lib.common.event.EventBusHelper;

import app.ads.core.dialog.BaseDialog;

/**
 * Offered after a function finishes: suggests the next function the user has not been guided to.
 * Its button posts CommonEvent 269 with that function's key, which MainEntryFragment opens; the
 * junk clean's brings the home tab forward and asks the cleaner card for its scan.
 */
public class FuncGuideDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The key travels in the arguments so that a dialog recreated from saved state still has it.
     */
    private static final String ARG_KEY = "arg_guide_key";

    private String guideKey;

    /**
     * @param entryType key of the function that just finished
     */
    public static void show(FragmentActivity activity, String entryType) {
        // When the manager declines, nothing is shown, recorded or reported.
        if (!FuncGuideManager.shouldShowGuide()) {
            return;
        }
        String nextKey = FuncGuideManager.nextGuideKey(entryType);
        FuncGuideDialog dialog = new FuncGuideDialog();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, nextKey);
        dialog.setArguments(args);
        dialog.display(activity.getSupportFragmentManager());
        // Recorded as soon as display is requested, so the key counts as guided even if the user
        // never acts on the dialog.
        FuncGuideManager.recordGuideShown(nextKey);
        FuncGuideManager.reportGuideShow(nextKey);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_func_guide;
    }

    @Override
    protected int getThemeRes() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected float getDimAmount() {
        return 0.6f;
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key must be set: a switch on a null String throws NullPointerException.
        guideKey = requireArguments().getString(ARG_KEY);
        int title;
        int desc;
        switch (guideKey) {
            case "key_main_entry_cooling":
                title = R.string.func_guide_title_cooling;
                desc = R.string.func_guide_desc_cooling;
                break;
            case "key_main_entry_speedup":
                title = R.string.func_guide_title_speedup;
                desc = R.string.func_guide_desc_speedup;
                break;
            case "key_main_entry_we_chat":
                title = R.string.func_guide_title_we_chat;
                desc = R.string.func_guide_desc_we_chat;
                break;
            case "key_main_entry_short_video":
                title = R.string.func_guide_title_short_video;
                desc = R.string.func_guide_desc_short_video;
                break;
            // Every key not listed above falls to the clean texts.
            default:
                title = R.string.func_guide_title_clean;
                desc = R.string.func_guide_desc_clean;
                break;
        }
        ((TextView) view.findViewById(R.id.tv_guide_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_guide_desc)).setText(desc);
        view.findViewById(R.id.btn_guide_go).setOnClickListener(this);
        view.findViewById(R.id.iv_guide_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guide_go) {
            // The go button reports a click with true; the close icon reports through
            // reportGuideClose instead.
            FuncGuideManager.reportGuideClick(guideKey, true);
            if ("key_entry_main_clean".equals(guideKey)) {
                ((MainActivity) requireActivity()).resetToFirstTab();
                // Setting scanRequest on the activity-scoped CleanerViewModel reaches whichever
                // component observes it, which starts the scan.
                ViewModelProviders.of(requireActivity()).get(CleanerViewModel.class).scanRequest.setValue(true);
            } else {
                EventBusHelper.post(new CommonEvent(269, guideKey));
            }
        } else {
            FuncGuideManager.reportGuideClose(guideKey);
        }
        // Runs after either branch, so every click closes the dialog.
        dismiss();
    }
}
