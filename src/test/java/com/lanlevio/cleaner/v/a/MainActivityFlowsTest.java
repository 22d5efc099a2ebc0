/*
 * Drives MainActivity under Robolectric through the consent dialogs, the first-run auto speed-up,
 * the function guide shown after a finished function, and the double back press. Each test starts
 * from TestState.reset(), so it begins with no consent and no guide record. The tests then read or
 * seed consent and the auto-start flag directly in the "sp_name_tosdk" and "cleaner_cache"
 * preference files. The shared helpers click, shown, idle and runAutoSpeedUp find dialog fragments
 * on the activity and flush the main looper, so every step is followed by idling before anything
 * is asserted.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.TestState.waitFor;
import static com.lanlevio.cleaner.v.a.AppLaunchTest.click;
import static com.lanlevio.cleaner.v.a.AppLaunchTest.idle;
import static com.lanlevio.cleaner.v.a.AppLaunchTest.runAutoSpeedUp;
import static com.lanlevio.cleaner.v.a.AppLaunchTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.TestState;
import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lanlevio.cleaner.v.dialog.FuncGuideDialog;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.PreferenceHelper;
import com.to.tosdk.statement.AppStatementDialog;
import com.to.tosdk.statement.RetainStatementDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Consent, first-run flow, function guide and exit on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFlowsTest {

    /**
     * The Robolectric application for this test, used to read and seed the preference files the
     * activity consults.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Reset runs before the application is fetched, so each test sees no stored consent and no
        // guide record from earlier tests.
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the flag the statement dialogs write; the false default means a missing key counts as
     * no consent.
     */
    private boolean agreed() {
        return app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE)
                .getBoolean("sp_key_is_app_statement_agreed", false);
    }

    /**
     * setup() runs create, start and resume, and idle() then lets dialogs posted to the main
     * looper appear before the test looks for them.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void agreeStoresConsentAndGoesOn() {
        MainActivity main = start();
        // peek leaves the queue untouched, unlike getNextStartedActivity later, which consumes the
        // intent it returns.
        assertNull("flow waits for consent", shadowOf(main).peekNextStartedActivity());

        click(main, AppStatementDialog.class, R.id.btn_agree);

        assertTrue(agreed());
        assertNull(shown(main, AppStatementDialog.class));
        // After consent the flow continues by starting Acc, which is the first intent the activity
        // queued.
        assertEquals(Acc.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeOpensRetainWhoseAgreeStoresConsent() {
        MainActivity main = start();

        // Disagreeing neither stores consent nor starts anything; it only swaps in the retain
        // dialog.
        click(main, AppStatementDialog.class, R.id.btn_disagree);

        assertFalse(agreed());
        assertNull(shadowOf(main).peekNextStartedActivity());
        click(main, RetainStatementDialog.class, R.id.btn_agree);
        assertTrue(agreed());
        // Agreeing on the retain dialog keeps the activity alive and continues exactly like a
        // direct agree.
        assertFalse(main.isFinishing());
        assertEquals(Acc.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retainCloseFinishesWithoutConsent() {
        MainActivity main = start();

        click(main, AppStatementDialog.class, R.id.btn_disagree);
        // Closing the retain dialog is the refusal path: it finishes the activity without writing
        // consent.
        click(main, RetainStatementDialog.class, R.id.btn_close);

        assertFalse(agreed());
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstRunEndsOnPagerAndSecondStartSkipsConsentAndSpeedUp() throws Exception {
        // The controller is kept so the first screen can later be taken through pause, stop and
        // destroy.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        click(first.get(), AppStatementDialog.class, R.id.btn_agree);
        // Completing the auto speed-up is what hides the loading overlay on the first run.
        runAutoSpeedUp(first.get());
        assertEquals(View.GONE, first.get().mflLoading.getVisibility());
        // Full teardown of the first screen, after which its flow object must no longer be
        // registered on the default EventBus.
        first.pause().stop().destroy();
        // The closed screen's flow hears no more speed-up results.
        assertFalse(EventBus.getDefault().isRegistered(flowOf(first.get())));

        // The second start reuses the preferences written during the first run, so it shows no
        // dialog, starts nothing and skips the overlay.
        MainActivity second = start();

        assertNull(shown(second, AppStatementDialog.class));
        assertNull(shadowOf(second).peekNextStartedActivity());
        assertEquals(View.GONE, second.mflLoading.getVisibility());
    }

    /**
     * Reads the private paperHelper field by reflection so its EventBus registration can be
     * checked; getDeclaredField throws NoSuchFieldException if the field is renamed.
     */
    private static Object flowOf(MainActivity main) throws Exception {
        Field flow = MainActivity.class.getDeclaredField("paperHelper");
        flow.setAccessible(true);
        return flow.get(main);
    }

    /** A later start (consent given, auto speed-up done) on the pager. */
    private ActivityController<MainActivity> startLater() {
        // commit() writes synchronously, so both flags are stored before the activity is built and
        // reads them.
        app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        app.getSharedPreferences("cleaner_cache", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_has_auto_start_acc", true).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Confirms the seeded state skipped the first-run overlay; the guide tests rely on
        // starting directly on the pager.
        assertEquals(View.GONE, main.get().mflLoading.getVisibility());
        return main;
    }

    /** A speed-up run over the home screen, stopped while Acc covers it as on a device. */
    private static void speedUpWhileStopped(ActivityController<MainActivity> main) {
        // The home screen is paused and stopped first, so the run happens while it is not in the
        // foreground.
        main.pause().stop();
        // Acc is built from an explicit intent, set up and finished at once, and idle() then
        // delivers whatever that posts.
        Robolectric.buildActivity(Acc.class, new Intent(main.get(), Acc.class)).setup().get().finish();
        idle();
        // The guide appears only once the home screen is started and resumed again, and idling
        // afterwards lets it show.
        main.start().resume();
        idle();
    }

    @Test
    public void finishedFunctionShowsGuideWhoseButtonOpensNextFunction() {
        ActivityController<MainActivity> controller = startLater();
        MainActivity main = controller.get();

        speedUpWhileStopped(controller);

        // Speed-up finished: the guide offers the first function not yet offered, cooling.
        FuncGuideDialog guide = (FuncGuideDialog) shown(main, FuncGuideDialog.class);
        assertNotNull(guide);
        assertEquals(main.getString(R.string.func_guide_title_cooling),
                ((TextView) guide.getDialog().findViewById(R.id.tv_guide_title)).getText().toString());
        // Tapping go on the cooling guide starts Coo rather than changing tab.
        click(main, FuncGuideDialog.class, R.id.btn_guide_go);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Coo.class.getName(), next.getComponent().getClassName());
        // The started intent carries the extras that mark the launch as coming from an entry.
        assertTrue(ClickActionExtras.isFromEntry(next));
    }

    @Test
    public void junkCleanGuideShowsHomeTabAndTheCardsScan() throws Exception {
        // A 2000-byte apk in Download gives the junk scan a known size, compared later against
        // formatSize(2000).
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[2000]);
        }
        // Storage permission is granted so the scan can read the planted file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The record already lists the cooling key, so the guide skips cooling and offers junk
        // clean next.
        PreferenceHelper.getInstance("cleaner_cache").putString("SP_KEY_SHOW_FUNC_GUIDE_RECORD", ",key_main_entry_cooling");
        ActivityController<MainActivity> controller = startLater();
        MainActivity main = controller.get();
        // Moving to tab 1 first lets the test show that the guide's button brings the pager back
        // to tab 0.
        main.mViewPager.setCurrentItem(1);

        speedUpWhileStopped(controller);
        assertEquals(main.getString(R.string.func_guide_title_clean), ((TextView) shown(main, FuncGuideDialog.class)
                .getDialog().findViewById(R.id.tv_guide_title)).getText().toString());
        click(main, FuncGuideDialog.class, R.id.btn_guide_go);

        // For junk clean the guide switches tabs in place and starts no activity.
        assertEquals(0, main.mViewPager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
        TextView size = main.findViewById(R.id.tv_rubbish_size);
        // Polls until the rubbish card shows the planted apk's formatted size of 2000 bytes.
        waitFor(() -> FileUtils.formatSize(2000).equals(size.getText().toString()));
    }

    @Test
    public void backPressedTwiceWithinInterval() {
        MainActivity main = startLater().get();

        // The first press only shows the press-again toast and leaves the activity running; a
        // second press within the interval finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
