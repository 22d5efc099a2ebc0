package com.lanlevio.cleaner.v.fragment.main;

import androidx.fragment.app.Fragment;

/**
 * Tab that would wrap the news feed. The feed is a content service that is not part of this app;
 * the shipped settings keep the tab off (SdkConfigManager.isFlowInfoEnabled).
 */
public class KsWrapFragment extends Fragment {
}
