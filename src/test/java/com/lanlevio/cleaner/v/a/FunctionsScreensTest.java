/*
 * Runs the speed-up (Acc), cooling (Coo) and network optimize (NOA) screens, each from its start
 * call to its result fragment. A start call only records an intent on the shadow application.
 * launch() takes that intent, checks its target and builds the activity from it, so each start
 * must come before its launch. The shadow ActivityManager's process list, a sticky battery
 * broadcast and the shadow ConnectivityManager supply the inputs. The main looper's clock is moved
 * forward by hand to play out animations and delays.
 */
package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dm.supercleaner.R;
import com.lanlevio.cleaner.TestState;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.AccelerateScanResultFragment;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.CoolingScanResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** Speed-up, cooling and network optimize, each from its own start to its result. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        // NOA remembers per process that it has optimized once.
        Field f = NOA.class.getDeclaredField("hasStartedOptimizing");
        f.setAccessible(true);
        // Cleared so that the first NOA launch in each test runs the optimization rather than
        // showing the already-optimized result.
        f.set(null, false);
    }

    private <T extends FragmentActivity> T launch(Class<T> type) {
        // Consumes the next recorded start. If a stray earlier start is still queued, the class
        // check fails.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // An idle of zero length runs only the tasks already due and leaves timed ones for the
        // test to advance.
        idle(0);
        return controller.get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lottie parses its file off the main thread; then the one-second placeholder plays out. */
    private static void playOut(LottieAnimationView view) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Waits in real time for the composition to arrive from its loader thread, running due
        // main-looper tasks so the result can be delivered.
        while (view.getComposition() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle(0);
        }
        assertNotNull(view.getComposition());
        // 1500 ms covers the one-second placeholder, with room for its end callbacks.
        idle(1500);
    }

    private static Fragment fragmentIn(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    private static String resultTitle(FragmentActivity activity) {
        Fragment result = fragmentIn(activity, R.id.fl_result);
        // The fragment's string is the failure message, so a failure shows what occupied the
        // container.
        assertTrue(String.valueOf(result), result instanceof CommonCleanResultFragment);
        return ((TextView) result.requireView().findViewById(R.id.tv_result_title)).getText().toString();
    }

    @Test
    public void speedupKillsBackgroundAppsAndCountsThemInTheResult() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Three processes, one of them the app's own package. The scan title below counts two, so
        // the own package is left out.
        shadowOf(am).setProcesses(Arrays.asList(process(app.getPackageName()),
                process("com.example.music"), process("com.example.map")));

        Acc.start(app, false);
        Acc acc = launch(Acc.class);
        Fragment scan = fragmentIn(acc, R.id.fl_result);
        assertTrue(scan instanceof AccelerateScanResultFragment);
        assertEquals("发现 2 个应用正在后台运行",
                ((TextView) scan.requireView().findViewById(R.id.tv_scan_title)).getText().toString());

        scan.requireView().findViewById(R.id.tv_action).performClick();
        // The shadow records only the last package asked to be killed, and com.example.map is last
        // in the list.
        assertEquals("com.example.map", shadowOf(am).getBackgroundPackage());
        playOut(acc.mLottieAccelerate);
        idle(500);
        // The result counts the same two apps that the scan found.
        assertEquals("已加速 2 个应用", resultTitle(acc));

        // Leaving after the result opens the after-result page, which closes itself without an ad.
        acc.finish();
        NFActivity nf = launch(NFActivity.class);
        assertTrue(nf.isFinishing());
    }

    private static ActivityManager.RunningAppProcessInfo process(String pkg) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = pkg;
        // Both name fields hold the package, so the info matches whichever one the scan reads.
        info.pkgList = new String[]{pkg};
        return info;
    }

    @Test
    public void coolingShowsTheBandOfTheBatteryTemperatureThenCools() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.game"), process("com.example.video")));
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 425 is 42.5 °C. The broadcast is
        // sticky, so Coo still reads it when it registers later.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 425));

        Coo.launch(app, false);
        Coo coo = launch(Coo.class);
        playOut(coo.mCoolingScanLottie);
        assertEquals(View.VISIBLE, coo.mScanResultHeadLay.getVisibility());
        assertEquals(app.getString(R.string.cooling_scan_result_subtitle3), coo.mTvSubtitle.getText().toString());

        Fragment scan = fragmentIn(coo, R.id.fl_scan_result);
        assertTrue(scan instanceof CoolingScanResultFragment);
        scan.requireView().findViewById(R.id.tv_action).performClick();
        // As with speed-up, the last process listed is the last one killed.
        assertEquals("com.example.video", shadowOf(am).getBackgroundPackage());
        playOut(coo.mCoolingLottie);
        idle(500);
        assertEquals("降温完成", resultTitle(coo));
    }

    @Test
    public void netOptimizeEndsOnTheBandwidthThenSecondLaunchShowsBestState() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // The current speed text is derived from this downstream bandwidth, as the comment below
        // works out.
        shadowOf(caps).setLinkDownstreamBandwidthKbps(20000);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        NOA.start(app);
        NOA noa = launch(NOA.class);
        // Six seconds covers the optimization's counters and animations before the checks run.
        idle(6000);
        // 20000 kbit/s is 20000 / 8192 = 2.44 MB/s, cut to one decimal.
        assertEquals("2.4MB/s", noa.mTvCurSpeed.getText().toString());
        String gain = noa.mTvOptExpect.getText().toString();
        // The gain text is a number followed by one character, the percent sign that the subtitle
        // pattern below also expects.
        int percent = Integer.parseInt(gain.substring(0, gain.length() - 1));
        // Only a range is checked for the gain, 20 to 49 inclusive.
        assertTrue(gain, percent >= 20 && percent <= 49);
        assertEquals(app.getString(R.string.net_opt_result_title), resultTitle(noa));
        // Robolectric runs the repeats of a view animation one frame each, so the third icon ends
        // before the 4 s counters here; the subtitle is the speed/gain text as it then stood.
        String subtitle = ((TextView) fragmentIn(noa, R.id.fl_result).requireView()
                .findViewById(R.id.tv_result_subtitle)).getText().toString();
        assertTrue(subtitle, subtitle.matches("当前网速 [0-9.]+(KB|MB)/s，网速提升 [0-9]+%"));

        noa.finish();
        // Leaving NOA starts NFActivity. Consuming that start here keeps the launch below from
        // picking it up.
        launch(NFActivity.class);
        NOA.start(app);
        NOA again = launch(NOA.class);
        // hasStartedOptimizing is now set, so the second run plays the finish animation that leads
        // to the best-state title.
        playOut(again.mLottieFinish);
        idle(500);
        assertEquals(app.getString(R.string.net_opt_result_title_2), resultTitle(again));
    }

    @Test
    public void netOptimizeWithoutNetworkToastsAndFinishes() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, NOA's network check fails.
        shadowOf(cm).setActiveNetworkInfo(null);

        NOA.start(app);
        NOA noa = launch(NOA.class);
        idle(6000);
        assertEquals("检查网络失败", ShadowToast.getTextOfLatestToast());
        assertTrue(noa.isFinishing());
        // When the network check fails, no result fragment is added.
        assertEquals(null, fragmentIn(noa, R.id.fl_result));
    }
}
