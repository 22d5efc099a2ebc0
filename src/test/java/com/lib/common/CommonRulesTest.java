/*
 * Checks three helpers the screens depend on: the scene and action extras that ClickActionExtras
 * stores on an Intent, FileUtils.formatSize in steps of 1024, and FileUtils.deleteFile on a
 * non-empty directory tree.
 */
package com.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lib.common.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** Rules of com.lib.common that the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void scenes_entryIs15_outsideArePopupTypes6to9() {
        Intent fromGuide = new Intent();
        // Scene 15 marks a start from the entry point, and it is not one of the outside scenes.
        ClickActionExtras.putScene(fromGuide, 15);
        assertTrue(ClickActionExtras.isFromEntry(fromGuide));
        assertFalse(ClickActionExtras.isOutsideScene(15));

        Intent plain = new Intent();
        // An Intent without the extras reads both scene and action as 0.
        assertEquals(0, ClickActionExtras.getScene(plain));
        assertEquals(0, ClickActionExtras.getAction(plain));
        assertFalse(ClickActionExtras.isFromEntry(plain));

        // Outside scenes are exactly 6 to 9 inclusive; 5 and 10 are the bounds just outside.
        for (int scene = 6; scene <= 9; scene++) {
            assertTrue(ClickActionExtras.isOutsideScene(scene));
        }
        assertFalse(ClickActionExtras.isOutsideScene(5));
        assertFalse(ClickActionExtras.isOutsideScene(10));

        // The notification action and the scene are separate extras.
        ClickActionExtras.setAction(fromGuide, 3);
        assertEquals(3, ClickActionExtras.getAction(fromGuide));
        assertEquals(15, ClickActionExtras.getScene(fromGuide));
    }

    @Test
    public void formatSize_stepsOf1024() {
        assertEquals("0B", FileUtils.formatSize(0));
        // Below 1024 the size stays in bytes with no decimals.
        assertEquals("1023B", FileUtils.formatSize(1023));
        // 1536 / 1024 = 1.5, shown with two decimals.
        assertEquals("1.50KB", FileUtils.formatSize(1536));
        assertEquals("5.00MB", FileUtils.formatSize(5L * 1024 * 1024));
        // 1280 MB / 1024 = 1.25 GB.
        assertEquals("1.25GB", FileUtils.formatSize(1280L * 1024 * 1024));
    }

    @Test
    public void deleteFile_removesWholeTree() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tree");
        File sub = new File(root, "a/b");
        assertTrue(sub.mkdirs());
        try (FileWriter w = new FileWriter(new File(sub, "f.txt"))) {
            w.write("x");
        }
        // deleteFile removes the nested folders and the file inside them and returns true.
        assertTrue(FileUtils.deleteFile(root.getPath()));
        assertFalse(root.exists());
    }
}
