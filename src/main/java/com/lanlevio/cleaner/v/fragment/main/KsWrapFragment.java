package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;

/**
 * Tab that wraps the news feed (NewsPagerFragment). The feed is a content service that is not part
 * of this app; the shipped settings keep the tab off (SdkConfigManager.isFlowInfoEnabled).
 */
public class KsWrapFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(view.getId(), new NewsPagerFragment()).commit();
        }
    }
}
