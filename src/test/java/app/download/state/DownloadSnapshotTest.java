/*
 * Builds each DownloadSnapshot by passing a DownloadInfo to updateFrom, then compares pairs that
 * differ in one thing. Bytes alone do not matter, while status together with an exception does,
 * and so does the file name. Null and empty names count as equal, and a null info leaves the -1
 * defaults in place.
 */
package app.download.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadSnapshotTest {

    private static DownloadSnapshot of(DownloadInfo info) {
        DownloadSnapshot s = new DownloadSnapshot();
        s.updateFrom(info);
        return s;
    }

    @Test
    public void equalityFollowsItsComments() {
        DownloadSnapshot half = of(new DownloadInfo(7, 4, 50, 100, "a.apk", null));
        DownloadSnapshot more = of(new DownloadInfo(7, 4, 90, 100, "a.apk", null));
        assertEquals(50, half.currentBytes);
        // Only the third argument differs, 50 against 90, and the line above shows that this value
        // lands in currentBytes.
        assertEquals("progress alone is not compared", half, more);
        assertEquals(half.hashCode(), more.hashCode());

        // Status -1 and an exception change together here, so this shows only that the pair of
        // them breaks equality.
        assertNotEquals(half, of(new DownloadInfo(7, -1, 50, 100, "a.apk", new BaseException(1, "net"))));
        assertNotEquals(half, of(new DownloadInfo(7, 4, 50, 100, "b.apk", null)));
        DownloadSnapshot unnamed = of(new DownloadInfo(7, 4, 50, 100, null, null));
        DownloadSnapshot emptyName = of(new DownloadInfo(7, 4, 50, 100, "", null));
        assertEquals("null and empty names are the same", unnamed, emptyName);
        assertEquals(unnamed.hashCode(), emptyName.hashCode());
        assertNotEquals("only one side named", unnamed, half);

        DownloadSnapshot untouched = new DownloadSnapshot();
        // A null info changes nothing, so the fresh snapshot keeps an id and status of -1.
        untouched.updateFrom(null);
        assertEquals(-1L, untouched.downloadId);
        assertEquals(-1, untouched.status);
    }
}
