/*
 * Drives the DbHolder singleton under Robolectric: records for two users are saved and read back
 * per user, then one download is moved through progress to completion and each list is checked
 * again. Reads happen only after await has seen a write land, and endProcess runs after each test.
 */
package com.jaltarel.ydwapp.utils.download.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltarel.ydwapp.utils.download.DownloadStatus;
import com.jaltarel.ydwapp.utils.download.FileInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The download records the download screens list: saved once per user and URL, listed per user, progress and state updated. */
@RunWith(RobolectricTestRunner.class)
public class DbHolderTest {

    /** Writes run on DbHolder's own thread: wait until the effect is readable. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about two seconds; if the condition is still false, the
        // final assertion fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static FileInfo video(String user, String url, String title) {
        return new FileInfo(user, url, "/sdcard/" + title, 0, 0, title, "", 0,
                DownloadStatus.LOADING, "c1", "", "class", "", "3", "0");
    }

    @After
    public void endProcess() {
        com.jaltarel.ydwapp.NewProcessKt.endProcess();
    }

    @Test
    public void recordsAreSavedPerUserAndFollowTheDownload() throws InterruptedException {
        DbHolder db = DbHolder.getInstance(RuntimeEnvironment.getApplication());
        db.saveFile(video("7", "http://h/a.mp4", "a"));
        // Same user and URL again: the checks below expect this save to be dropped, so the title
        // stays "a".
        db.saveFile(video("7", "http://h/a.mp4", "a again"));
        db.saveFile(video("8", "http://h/b.mp4", "b"));
        // Only the last save is awaited; the checks below rely on the two earlier saves having
        // landed before it.
        await(() -> db.has("8", "http://h/b.mp4"));

        List<FileInfo> mine = db.getClassList("7");
        assertEquals(1, mine.size());
        assertEquals("a", mine.get(0).getTitle());
        assertEquals(1, db.getDownLoadList("7").size());

        db.updatedownloadLocation("http://h/a.mp4", 50, 100, "7");
        db.completeState("http://h/a.mp4", 100, 100, DownloadStatus.COMPLETE, "7");
        // Completion takes the record off user 7's download list, while user 8's record stays on
        // its own list.
        await(() -> db.getDownLoadList("7").isEmpty());
        FileInfo done = db.getClassList("0", "7").get(0);
        assertEquals(100, done.getDownloadLocation());
        assertEquals(DownloadStatus.COMPLETE, done.getDownloadStatus());
        assertEquals(1, db.getDownLoadList("8").size());
    }
}
