package com.lanlevio.cleaner.v.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lib.common.utils.LogUtils;

/**
 * News feed pages. The feed content comes from an outside content service that is not here, so the
 * page stays empty and there is nothing to preload.
 */
public class NewsPagerFragment extends Fragment {

    public static void preload(boolean enable) {
        // Nothing to load ahead without the content service.
        LogUtils.log("NewsPagerFragment", "preload", enable, "no feed service");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
