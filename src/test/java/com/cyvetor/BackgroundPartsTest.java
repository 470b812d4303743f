/*
 * Drives the P2P video cache, file export and game downloader through their logic singletons, and
 * checks callbacks recorded by a Recorder plus the files left on disk. Each test creates a
 * Recorder for the callback interfaces it watches; each entry in its calls list holds the method
 * name at index 0 and the list argument at index 1, which lastTask and lastGame scan from the
 * newest. setUp calls TestHelper.hostServices before each test and tearDown undoes the test's
 * state.
 */
package com.cyvetor;

import android.content.Context;

import com.bellalio.P2PPlayUtils;
import com.cyvetor.TestHelper.Recorder;
import com.cyvetor.downloader.DownloadThread;
import com.cyvetor.downloader.FileInfo;
import com.cyvetor.logic.ExportFileLogic;
import com.cyvetor.logic.GameManagerLogic;
import com.cyvetor.logic.P2PManagerLogic;
import com.cyvetor.logic.callback.CacheManagerCallBack;
import com.cyvetor.logic.callback.ExportFileCallBack;
import com.cyvetor.logic.callback.TaskGameCallBack;
import com.cyvetor.logic.callback.TaskVideoCallBack;
import com.galnoro.ApplicationConfig;
import com.sun.net.httpserver.HttpServer;
import com.xigua.p2p.StorageUtils;
import com.xigua.p2p.TaskVideoInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import navhost.NavServer;

import static com.cyvetor.TestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The P2P cache, the export and the game download, as the app's logic classes drive them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPartsTest {

    private static final String VIDEO = "http://v.navhost.example/video/clip.mp4";
    private static final String GAME = "http://s.navhost.example/download/game-test.apk";

    /**
     * The application Robolectric created; used to find the download folder.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private static NavServer server;
    private Recorder recorder;

    @BeforeClass
    public static void startServer() {
        server = TestHelper.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        TestHelper.hostServices();
    }

    /**
     * Clears any security manager set during the test and detaches the recorder that the test
     * assigned.
     */
    @After
    public void tearDown() {
        System.setSecurityManager(null);
        recorder.remove();
    }

    /**
     * Newest onTaskVideoRefresh call; an empty list there yields null, which is how the remove
     * step sees that no task is left.
     */
    private TaskVideoInfo lastTask() {
        for (int i = recorder.calls.size() - 1; i >= 0; i--) {
            Object[] call = recorder.calls.get(i);
            if (call[0].equals("onTaskVideoRefresh")) {
                List<?> list = (List<?>) call[1];
                return list.isEmpty() ? null : (TaskVideoInfo) list.get(0);
            }
        }
        return null;
    }

    @Test
    public void videoTaskIsCachedPausedExportedAndRemoved() throws Exception {
        recorder = new Recorder(TaskVideoCallBack.class, CacheManagerCallBack.class, ExportFileCallBack.class);
        P2PPlayUtils.download(VIDEO);
        // Pausing right after starting; the wait ends at a refresh whose task state is no longer
        // 2.
        P2PPlayUtils.pause(VIDEO);
        waitUntil(() -> lastTask() != null && lastTask().getState() != 2);
        assertEquals(VIDEO, lastTask().getUrl());

        P2PPlayUtils.download(VIDEO);
        // After resuming, the wait ends once some of the file is on disk.
        waitUntil(() -> lastTask() != null && lastTask().getLocalSize() > 0);
        File cached = new File(StorageUtils.getCachePath(), "xigua/cache/clip.mp4");
        // The cached clip must be exactly 12 KiB and the only task.
        assertEquals(12 * 1024, cached.length());
        assertEquals(P2PManagerLogic.getInstance().getTaskVideoInfoList().size(), 1);

        ExportFileLogic.getInstance().exportFile(VIDEO);
        // await takes a call name and a start index into calls and returns that call's entry, so
        // index 1 of onExportStart is its first argument, the file name.
        recorder.await("onExportEnd", 0);
        recorder.await("onExportProgress", 0);
        assertEquals("clip.mp4", recorder.await("onExportStart", 0)[1]);
        File exported = new File(StorageUtils.getCachePath(), "xigua/Downloads/clip.mp4");
        assertEquals(cached.length(), exported.length());

        // Only calls after remove count, so an earlier refresh with a null task cannot end the
        // wait.
        int n = recorder.calls.size();
        P2PPlayUtils.remove(VIDEO);
        waitUntil(() -> recorder.calls.size() > n && lastTask() == null);
        assertTrue(!cached.exists());

        int m = recorder.calls.size();
        P2PManagerLogic.getInstance().cleanCache();
        // Each wait starts at the current call count, so earlier onHideWait calls cannot satisfy
        // the restart check.
        recorder.await("onShowWait", m);
        recorder.await("onHideWait", m);
        m = recorder.calls.size();
        P2PManagerLogic.getInstance().restart();
        recorder.await("onHideWait", m);
    }

    /**
     * Newest call with a non-empty list, taken without checking the method name.
     */
    private FileInfo lastGame() {
        for (int i = recorder.calls.size() - 1; i >= 0; i--) {
            List<?> list = (List<?>) recorder.calls.get(i)[1];
            if (list != null && !list.isEmpty()) {
                return (FileInfo) list.get(0);
            }
        }
        return null;
    }

    @Test
    public void gameDownloadPausesResumesAndFinishes() throws Exception {
        recorder = new Recorder(TaskGameCallBack.class);
        GameManagerLogic.getInstance().download(GAME);
        GameManagerLogic.getInstance().pause(GAME);
        // Waits until a refreshed game task has left the START state.
        waitUntil(() -> lastGame() != null && lastGame().getState() != FileInfo.START);

        GameManagerLogic.getInstance().download(GAME);
        waitUntil(() -> lastGame() != null && lastGame().getState() == FileInfo.FINISH);
        File saved = new File(ApplicationConfig.getDownloadDir(context), "game-test.apk");
        // The file is named after the URL's last segment, is 8 KiB, and its path is the one the
        // task reports.
        assertEquals(8 * 1024, saved.length());
        assertEquals(saved.getPath(), lastGame().getSavePath());
        assertNotEquals(0, lastGame().getTotalSize());
        assertEquals(GAME, GameManagerLogic.getInstance().getTaskGameInfoList().get(0).getUrl());

        // A server that ignores the range: the resumed download starts again from 0; a save folder
        // that is gone: the download is marked failed.
        byte[] body = Files.readAllBytes(Paths.get("stubs/navhost/game.apk"));
        // Loopback only, and port 0 picks a free port; the handler always answers 200 with the
        // whole body.
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            String base = "http://127.0.0.1:" + plain.getAddress().getPort();
            FileInfo resumed = new FileInfo("whole.apk", base + "/whole.apk", saved.getPath());
            resumed.setTotalSize(body.length);
            // With 100 bytes marked done, a resumed download would ask for the rest; matching
            // length and bytes show the 200 answer was written from the start.
            resumed.setDownSize(100);
            // run is called directly, so the download finishes on the test thread before the
            // assertions.
            new DownloadThread(resumed).run();
            assertEquals(body.length, resumed.getDownSize());
            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));

            // The save path's parent folder does not exist, so the file cannot be opened for
            // writing.
            FileInfo broken = new FileInfo("broken.apk", base + "/broken.apk", saved.getPath() + ".gone/broken.apk");
            broken.setTotalSize(body.length);
            new DownloadThread(broken).run();
            assertEquals(FileInfo.ERROR, broken.getState());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            plain.stop(0);
        }
    }
}
