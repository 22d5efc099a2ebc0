/*
 * An empty fragment whose static preload takes a flag and ignores it, so callers can keep calling
 * it.
 */
package com.lanlevio.cleaner.v.fragment.news;

import androidx.fragment.app.Fragment;

/**
 * News feed pages. The feed content comes from an outside content service that is not here.
 */
public class NewsPagerFragment extends Fragment {

    public static void preload(boolean enable) {
        // Nothing to load ahead without the content service.
    }
}
