/*
 * Takes RubbishDbHelper through one round trip. Plain records are written with encryptRecords,
 * read raw from the DAO to see that they are encoded at rest, and read back decoded through the
 * video, category and installed-package filters. Ad and residue rows go straight into the DAO,
 * encoded the way stored() encodes them. They check that filterAdRecords keeps entries of
 * installed packages and filterResidueRecords keeps entries of uninstalled ones. clearAll runs at
 * both ends so rows from elsewhere cannot change the counts.
 */
package com.lanlevio.cleaner.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlevio.cleaner.db.test.ContentEncryptor;
import com.lanlevio.cleaner.model.entity.RubbishEntity;
import com.lib.common.utils.EncodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RubbishRecordsTest {

    private static RubbishEntity record(String pkg, String category, String content, String extra) {
        RubbishEntity e = new RubbishEntity();
        e.name = "应用 " + pkg;
        e.packageName = pkg;
        e.category = category;
        e.content = content;
        e.extra = extra;
        return e;
    }

    /** Stored as encryptRecords stores. */
    private static RubbishEntity stored(String type, String pkg) {
        // Content, name and package are each encoded here, so the filters' decoding yields the
        // plain values; extra stays null.
        RubbishEntity e = record(pkg, "cache", "/sdcard/" + pkg, null);
        e.type = type;
        e.content = ContentEncryptor.encrypt(e.content);
        e.name = EncodeUtils.encode(e.name.getBytes());
        e.packageName = EncodeUtils.encode(pkg.getBytes());
        return e;
    }

    @Test
    public void recordsRoundTripThroughEncryptionAndTheFilters() {
        RubbishDbHelper.clearAll();
        List<RubbishEntity> records = new ArrayList<>();
        records.add(record("com.a.video", "短视频", "/sdcard/a/video_cache", "/sdcard/a.apk"));
        records.add(record("com.b.video", "短视频", "/sdcard/b/video_cache", null));
        records.add(record("com.c.chat", "聊天", "/sdcard/c/files", null));
        RubbishDbHelper.encryptRecords(records);

        // At rest nothing is plain.
        for (RubbishEntity raw : AppRubbishDataBase.getInstance().rubbishDao().queryAll()) {
            // encryptRecords gave all three records the video type, whatever their category.
            assertEquals(RubbishDbHelper.TYPE_VIDEO, raw.type);
            assertTrue(raw.packageName, !raw.packageName.startsWith("com."));
            assertTrue(raw.content, !raw.content.startsWith("/sdcard"));
        }

        List<RubbishEntity> videos = RubbishDbHelper.getVideoRecords();
        // All three come back as video records. The loop keeps the one whose decoded package is
        // com.a.video.
        assertEquals(3, videos.size());
        RubbishEntity a = null;
        for (RubbishEntity v : videos) {
            a = "com.a.video".equals(v.packageName) ? v : a;
        }
        assertEquals("/sdcard/a/video_cache", a.content);
        assertEquals("应用 com.a.video", a.name);
        assertEquals("/sdcard/a.apk", a.extra);

        // The category filter matches the plain category text, and two of the three records are
        // short video.
        assertEquals(2, RubbishDbHelper.getRecordsByCategory("短视频").size());

        List<String> installed = Arrays.asList("com.a.video", "com.c.chat", "com.ad.installed");
        // Only records whose package is in the list are kept: com.a.video and com.c.chat match and
        // com.b.video does not, which gives 2.
        assertEquals(2, RubbishDbHelper.filterAllRecords(installed).size());

        AppRubbishDataBase.getInstance().rubbishDao().insertAll(Arrays.asList(
                stored(RubbishDbHelper.TYPE_AD, "com.ad.installed"),
                stored(RubbishDbHelper.TYPE_AD, "com.ad.gone"),
                stored(RubbishDbHelper.TYPE_RESIDUE, "com.c.chat"),
                stored(RubbishDbHelper.TYPE_RESIDUE, "com.residue.gone")));
        List<RubbishEntity> ads = RubbishDbHelper.filterAdRecords(installed);
        // Of the two ad rows, only com.ad.installed is in the list, and it comes back with its
        // package and content decoded.
        assertEquals(1, ads.size());
        assertEquals("com.ad.installed", ads.get(0).packageName);
        assertEquals("/sdcard/com.ad.installed", ads.get(0).content);
        List<RubbishEntity> residue = RubbishDbHelper.filterResidueRecords(installed);
        // The residue of com.c.chat is dropped because that package is in the installed list,
        // which leaves com.residue.gone.
        assertEquals("residue of uninstalled apps only", 1, residue.size());
        assertEquals("com.residue.gone", residue.get(0).packageName);

        RubbishDbHelper.clearAll();
        // After clearAll the filter returns an empty list rather than null.
        assertEquals(Collections.emptyList(), RubbishDbHelper.filterAllRecords(installed));
    }
}
