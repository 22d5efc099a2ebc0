/*
 * A single process-wide instance holds the current MainActivity between attach and detach.
 * showFragment adds fragments through that activity's fragment manager and silently does nothing
 * when no activity is attached or it is finishing.
 */
package com.lanlevio.cleaner.v.fragment.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanlevio.cleaner.v.a.MainActivity;

/**
 * Shows full-screen fragments (rubbish detail, rubbish clean) over the MainActivity it is attached
 * to. They go into the window's content frame, above the pager.
 */
public class MainController {

    private static final MainController INSTANCE = new MainController();

    /**
     * Held strongly until detach, so the activity must call detach when it is destroyed.
     */
    private MainActivity activity;

    public static MainController getInstance() {
        return INSTANCE;
    }

    public void attach(MainActivity activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    /** Back pops a fragment added to the back stack; one added without it closes itself. */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, fragment);
        // With false, the fragment is not on the back stack and has to remove itself, as
        // RubbishCleanFragment.close does.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, in which case it is not restored later.
        transaction.commitAllowingStateLoss();
    }
}
