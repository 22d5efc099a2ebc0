/*
 * Launches MainActivity as a fresh install and walks the first-run flow to the home tab. The
 * privacy statement is agreed through its dialog, and the automatic speed-up that MainActivity
 * starts is run and closed. The test then checks the pager, the home fragment and its three child
 * fragments. The static helpers are package-private, so other tests in this package can use them.
 * Every step idles the main looper so posted work runs before the next check.
 */
package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.TestState;
import com.dm.supercleaner.R;
import com.lanlevio.cleaner.CleanerApplication;
import com.lanlevio.cleaner.v.fragment.main.MainCleanerFragment;
import com.lanlevio.cleaner.v.fragment.main.MainEntryFragment;
import com.lanlevio.cleaner.v.fragment.main.MainFragment;
import com.lanlevio.cleaner.v.fragment.main.MainToolsFragment;
import com.to.tosdk.statement.AppStatementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher starts and reaches the home tab. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void launcherRunsFirstRunFlowThenShowsHome() {
        // Guards that Robolectric built the app's own Application class, which everything below
        // depends on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CleanerApplication);
        // Freshly installed (Robolectric's package info says installed at 0).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .firstInstallTime = System.currentTimeMillis();
        // setup() drives the activity to resumed, and idle() then runs what its start posted,
        // including the statement dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // First start: the privacy statement comes first.
        click(main, AppStatementDialog.class, R.id.btn_agree);

        // Keep-alive step (stand-in) done, the automatic speed-up starts; the pager waits.
        Intent accIntent = runAutoSpeedUp(main);
        assertTrue(accIntent.getBooleanExtra("IS_AUTO", false));

        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(View.GONE, main.mflLoading.getVisibility());
        // The pager holds two pages and stays on the first once the speed-up has returned.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // Keeps the last MainFragment among the activity's fragments. If there is none it stays
        // null, and the next lines fail.
        MainFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                home = (MainFragment) f;
            }
        }
        View homeView = home.getView();
        assertNotNull(homeView);
        String protect = ((TextView) homeView.findViewById(R.id.tv_protect)).getText().toString();
        // The spaces keep the check from matching a 1 inside a larger number such as 10 or 21.
        assertTrue(protect, protect.contains(" 1 "));

        FragmentManager children = home.getChildFragmentManager();
        MainCleanerFragment cleaner = (MainCleanerFragment) children.findFragmentById(R.id.fragment_cleaner);
        MainEntryFragment entries = (MainEntryFragment) children.findFragmentById(R.id.fragment_entries);
        MainToolsFragment tools = (MainToolsFragment) children.findFragmentById(R.id.fragment_tools);
        assertTrue(cleaner.isVisible() && entries.isVisible() && tools.isVisible());
        assertEquals("home loading overlay hidden", View.GONE, homeView.findViewById(R.id.fl_loading).getVisibility());
        RecyclerView grid = findRecycler(entries.getView());
        // Both adapter items and laid-out children are required, so an empty grid or one that was
        // never laid out fails.
        assertTrue(grid.getAdapter().getItemCount() > 0);
        assertTrue(grid.getChildCount() > 0);
    }

    /** Asserts the auto speed-up was started, runs Acc with that intent and leaves it. */
    static Intent runAutoSpeedUp(MainActivity main) {
        // The next activity MainActivity started must be Acc. Its intent is returned so the caller
        // can check extras.
        Intent accIntent = shadowOf(main).getNextStartedActivity();
        assertNotNull("speed-up started", accIntent);
        assertEquals(Acc.class.getName(), accIntent.getComponent().getClassName());
        // The main loading overlay is shown while the speed-up runs, and the caller checks that it
        // is hidden afterwards.
        assertEquals(View.VISIBLE, main.mflLoading.getVisibility());
        // Builds Acc from the same intent and finishes it at once, as if the user left. Idling
        // then lets MainActivity react to the return.
        Robolectric.buildActivity(Acc.class, accIntent).setup().get().finish();
        idle();
        return accIntent;
    }

    /**
     * Depth-first search that returns the first RecyclerView found, the given view included, or
     * null when there is none.
     */
    static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the shown dialog of the given class. */
    static void click(FragmentActivity activity, Class<? extends DialogFragment> type, int id) {
        DialogFragment dialog = shown(activity, type);
        assertNotNull(type.getSimpleName() + " shown", dialog);
        // A user takes a moment between two taps (AppUtils.isFastClick drops quick repeats).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getDialog().findViewById(id).performClick();
        idle();
    }

    static DialogFragment shown(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // The dialog is looked up with its class name as the fragment tag, so a dialog added under
        // any other tag is not found.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        // A dialog that is added but not showing counts as absent.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }
}
