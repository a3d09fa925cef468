/*
 * Checks the plug-in download task against an HTTP server on loopback. A served file lands byte
 * for byte in the app's cache folder and replaces an older copy instead of growing it. A path the
 * server does not serve ends in onError.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.device.AppContext;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay window's plug-in download, from a plug-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class TaskControlTest {

    /**
     * 3000 bytes filled in setUp with i cast to a byte, so the content repeats 0 to 255 and a
     * truncated or doubled file is caught.
     */
    private static final byte[] PLUGIN = new byte[3000];

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < PLUGIN.length; i++) {
            PLUGIN[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port, which download reads back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugin/secure.apk", exchange -> {
            // The declared length equals the body size, so the client knows where the file ends.
            exchange.sendResponseHeaders(200, PLUGIN.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PLUGIN);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Blocks until either callback fires and returns whether onSuccess was the one.
     */
    private boolean download(String path) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] succeeded = new boolean[1];
        TaskControl task = new TaskControl();
        task.setBizId("plugin");
        task.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        task.setListener(new TaskControl.TaskListener() {
            @Override
            public void onSuccess() {
                succeeded[0] = true;
                done.countDown();
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onError() {
                done.countDown();
            }
        });
        task.start();
        // The test fails if neither callback arrives within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return succeeded[0];
    }

    @Test
    public void pluginLandsInTheCacheFolder() throws Exception {
        assertTrue(download("/plugin/secure.apk"));
        // The test expects the file under the name secure.apk in the application's cache
        // directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "secure.apk");
        assertArrayEquals(PLUGIN, Files.readAllBytes(file.toPath()));

        // a second download replaces the file rather than adding to it
        assertTrue(download("/plugin/secure.apk"));
        assertArrayEquals(PLUGIN, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void missingPluginIsAnError() throws Exception {
        // HttpServer answers 404 for a path with no context, which must reach onError.
        assertFalse(download("/plugin/missing.apk"));
    }
}
