/*
 * Covers three management screens: the notification list built from OptNotificationService, the
 * uninstall list of installed apps, and the About rows that open bundled web pages. Notification
 * access is simulated by writing the service's flattened component into the secure setting
 * "enabled_notification_listeners", and an empty value there means no access. Apps are installed
 * through the shadow package manager with temp apk files whose byte length becomes the size each
 * row shows. Work that finishes off the main thread is awaited with idleUntil, which keeps
 * flushing the main looper until a condition holds.
 */
package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.TestState;
import com.dm.supercleaner.R;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationCleanFragment;
import com.to.base.activity.ToWebViewActivity;
import com.to.tosdk.statement.AppStatementHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageTest {

    /**
     * The Robolectric application, used to change settings, broadcast and read started intents.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        // The service keeps its notifications and notificationCount in static state, which would
        // otherwise carry over between tests.
        OptNotificationService.cleanAll();
    }

    /**
     * The app treats access as granted when this setting lists the service's component name.
     */
    private void grantNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OptNotificationService.class).flattenToString());
    }

    @Test
    public void listenerNotificationIsKeptListedAndCleared() {
        grantNotificationAccess();
        // The service is created but never started; the test calls its listener callbacks
        // directly.
        OptNotificationService service = Robolectric.buildService(OptNotificationService.class).create().get();
        Notification n = new Notification.Builder(app, "c").setContentTitle("快递到了")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // Connect first, then add an active notification from another package with id 7, and pass
        // it to onNotificationPosted; a count of 1 shows the service stored it.
        service.onListenerConnected();
        shadowOf(service).addActiveNotification("com.other.shop", 7, n);
        service.onNotificationPosted(service.getActiveNotifications()[0]);
        assertEquals(1, OptNotificationService.notificationCount);

        NotificationManageActivity activity = Robolectric.buildActivity(NotificationManageActivity.class).setup().get();
        // Idling lets the activity fill ll_notifications with one row per stored notification.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.ll_notifications);
        assertEquals(1, list.getChildCount());
        assertEquals("快递到了", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Cleaning cancels every stored notification, empties the list and places the result
        // fragment in fl_result.
        activity.findViewById(R.id.tv_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, OptNotificationService.notificationCount);
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(0, list.getChildCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_result) instanceof CommonCleanResultFragment);
    }

    @Test
    public void withoutAccessOpensSettingsThenShowsCleanList() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        org.robolectric.android.controller.ActivityController<NotificationManageActivity> controller =
                Robolectric.buildActivity(NotificationManageActivity.class).setup();
        NotificationManageActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without access the clean fragment is never added.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_clean));

        // The open button sends the user to the notification listener settings screen.
        activity.findViewById(R.id.tv_open).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        grantNotificationAccess();
        // Pause and resume make the activity check access again; with access granted it now adds
        // NotificationCleanFragment.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_clean) instanceof NotificationCleanFragment);
    }

    /**
     * Writes an apk with exactly the given number of bytes, points sourceDir at it so its size can
     * be measured, and sets the given flags, for example FLAG_SYSTEM for an app the list must
     * hide.
     */
    private void install(String pkg, String label, int bytes, int flags) throws Exception {
        File apk = File.createTempFile(pkg, ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[bytes]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Reads only the child rows currently laid out, so these assertions depend on every row
     * fitting on screen.
     */
    private List<String> rowNames(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int c = 0; c < rv.getChildCount(); c++) {
            names.add(((TextView) rv.getChildAt(c).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Polls up to 300 times with 10 ms sleeps, about 3 s in all, idling the main looper each round
     * so posted results get delivered. It never fails on timeout; the assertions that follow do.
     */
    private void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installedAppsListedWithSizesAndUninstalled() throws Exception {
        install("com.demo.one", "一号应用", 1536, 0);
        install("com.demo.two", "二号应用", 2048, 0);
        install("com.demo.sys", "系统组件", 4096, ApplicationInfo.FLAG_SYSTEM);
        AppsDeleteActivity activity = Robolectric.buildActivity(AppsDeleteActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // The second app's row showing up is taken as the sign that loading has finished.
        idleUntil(() -> rowNames(rv).contains("二号应用"));
        List<String> names = rowNames(rv);
        assertTrue(names.contains("一号应用"));
        // System apps are filtered out of the uninstall list.
        assertFalse(names.contains("系统组件"));
        View one = rv.getChildAt(names.indexOf("一号应用"));
        View two = rv.getChildAt(names.indexOf("二号应用"));
        // 1536 bytes is 1536 / 1024 = 1.50KB and 2048 bytes is 2.00KB, each with two decimals.
        assertEquals("1.50KB", ((TextView) one.findViewById(R.id.tv_size)).getText().toString());
        assertEquals("2.00KB", ((TextView) two.findViewById(R.id.tv_size)).getText().toString());

        ((CheckBox) one.findViewById(R.id.cb_select)).performClick();
        ((CheckBox) two.findViewById(R.id.cb_select)).performClick();
        TextView delete = activity.findViewById(R.id.tv_delete);
        // The selected total is 1536 + 2048 = 3584 bytes, or 3.50KB, appended to the delete label.
        assertEquals("卸载 3.50KB", delete.getText().toString());

        int before = rv.getAdapter().getItemCount();
        delete.performClick();
        List<String> asked = new ArrayList<>();
        // Drains every intent started from the application; each must be ACTION_DELETE, and the
        // scheme-specific part of its package URI is the package name.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, i.getAction());
            asked.add(i.getData().getSchemeSpecificPart());
        }
        // One uninstall request is sent per selected app.
        assertEquals(2, asked.size());
        // The first uninstall is confirmed, the second cancelled: the removed app leaves at once.
        shadowOf(app.getPackageManager()).deletePackage("com.demo.one");
        // The system's package-removed broadcast is what makes the list drop a row, so the removed
        // app leaves while the cancelled one stays.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.demo.one")));
        idleUntil(() -> rv.getAdapter().getItemCount() == before - 1);
        assertEquals(before - 1, rv.getAdapter().getItemCount());
        assertFalse(rowNames(rv).contains("一号应用"));
        assertTrue(rowNames(rv).contains("二号应用"));
        // After the removal the label loses its size part.
        assertEquals("卸载", delete.getText().toString());
    }

    @Test
    public void aboutRowsOpenShippedPages() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // URLs and titles are parallel arrays indexed by row.
        String[] urls = {"file:///android_asset/web/agreement.html", "file:///android_asset/web/privacy.html"};
        String[] titles = {"用户协议", "隐私政策"};
        for (int row = 0; row < 2; row++) {
            rv.getChildAt(row).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ToWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[row], intent.getStringExtra(ToWebViewActivity.EXTRA_URL));
            assertEquals(titles[row], intent.getStringExtra(ToWebViewActivity.EXTRA_TITLE));
            // Opening the asset proves the page ships in the APK; a missing file throws and fails
            // the test.
            app.getAssets().open(urls[row].substring("file:///android_asset/".length())).close();
            // Building the web screen from the captured intent checks that its title and loaded
            // URL come from the extras.
            ToWebViewActivity web = Robolectric.buildActivity(ToWebViewActivity.class, intent).setup().get();
            assertEquals(titles[row], ((TextView) web.findViewById(R.id.to_tv_title)).getText().toString());
            assertEquals(urls[row], shadowOf((android.webkit.WebView) web.findViewById(R.id.to_web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void aboutRowWithMissingAddressToastsConfigError() {
        // With privacyPolicyUrl set to null, tapping the first row shows a toast and starts no
        // activity.
        AppStatementHelper.privacyPolicyUrl = null;
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertEquals("配置错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
