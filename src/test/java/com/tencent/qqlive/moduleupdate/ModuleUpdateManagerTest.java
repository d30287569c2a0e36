package com.tencent.qqlive.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.utils.AndroidUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A module update: the update server is asked for the module, the offered package is downloaded,
 * checked against its MD5, unpacked into "module_version" and recorded in the config, which a
 * later start reads back. A package with the wrong MD5 fails with 7; a corrupt config is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleUpdateManagerTest {
    private static final String PATH = "/commdatav2?cmd=51";
    private static final String[] FILES = {"libp2pproxy.so"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private byte[] zip;
    private String offeredMd5;
    private volatile String lastQuery;
    private Context context;
    private File dir;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        dir = tmp.newFolder("cache_so");
        offer("libp2pproxy.so");

        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/commdatav2", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastQuery = exchange.getRequestURI().getRawQuery();
                String body = "{\"version\":\"V1.0.0.1\",\"md5\":\"" + offeredMd5 + "\",\"url\":\"http://localhost:"
                        + server.getAddress().getPort() + "/pkg.zip\"}";
                send(exchange, body.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/pkg.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, zip);
            }
        });
        server.start();
    }

    /** The server offers a package of these entries (a name ending in "/" is a folder) with its right MD5. */
    private void offer(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (String entry : entries) {
            out.putNextEntry(new ZipEntry(entry));
            if (!entry.endsWith("/")) {
                out.write("so-bytes".getBytes(StandardCharsets.UTF_8));
            }
            out.closeEntry();
        }
        out.close();
        zip = bytes.toByteArray();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
            md5.append(String.format("%02x", b));
        }
        offeredMd5 = md5.toString();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private ModuleUpdateManager startedManager() {
        ModuleUpdateManager manager = new ModuleUpdateManager();
        assertTrue(manager.initModuleUpdate(dir.getAbsolutePath(), "localhost", server.getAddress().getPort(),
                "localhost", PATH, context));
        return manager;
    }

    /** Runs one update check and returns 0 on success or the failure code. */
    private int update(ModuleUpdateManager manager) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final int[] result = {-1};
        manager.checkUpdate("p2p", "V0.0.0.0", FILES, new UpdateCallback() {
            @Override
            public void onSuccess() {
                result[0] = 0;
                done.countDown();
            }

            @Override
            public void onFailure(int errCode) {
                result[0] = errCode;
                done.countDown();
            }
        });
        assertTrue("update did not finish", done.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void updateInstallsModuleAndLaterStartFindsIt() throws Exception {
        ModuleUpdateManager manager = startedManager();
        assertEquals("", manager.getModuleFilePath("p2p", "libp2pproxy.so"));

        assertEquals(0, update(manager));

        assertTrue(lastQuery.contains("module=p2p") && lastQuery.contains("version=V0.0.0.0"));
        String path = manager.getModuleFilePath("p2p", "libp2pproxy.so");
        assertEquals(new File(new File(dir, "p2p_V1.0.0.1"), "libp2pproxy.so").getAbsolutePath(), path);
        assertEquals("so-bytes", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertEquals("V1.0.0.1", manager.getModuleVersion("p2p"));
        assertFalse("the downloaded package is removed", new File(dir, "p2p").exists());

        // A new start reads the saved config back.
        assertEquals(path, startedManager().getModuleFilePath("p2p", "libp2pproxy.so"));
        assertTrue(startedManager().isModuleFileExist("p2p", "libp2pproxy.so"));
    }

    /** A package whose archive lists a folder before the module's file, as zip tools write them, installs the file. */
    @Test
    public void packageWithAFolderEntryFirstInstallsTheFilesAfterIt() throws Exception {
        offer("META-INF/", "libp2pproxy.so");
        ModuleUpdateManager manager = startedManager();

        assertEquals(0, update(manager));

        String path = manager.getModuleFilePath("p2p", "libp2pproxy.so");
        assertEquals(new File(new File(dir, "p2p_V1.0.0.1"), "libp2pproxy.so").getAbsolutePath(), path);
        assertEquals("so-bytes", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void packageWithWrongMd5IsRejected() throws Exception {
        offeredMd5 = "0123456789abcdef0123456789abcdef";
        ModuleUpdateManager manager = startedManager();

        assertEquals(7, update(manager));

        assertEquals("", manager.getModuleFilePath("p2p", "libp2pproxy.so"));
        assertFalse(new File(dir, "p2p").exists());
        assertFalse(new File(dir, "p2p_V1.0.0.1").exists());
    }

    @Test
    public void corruptConfigIsDeletedAndNextStartIsClean() throws Exception {
        String process = AndroidUtils.getProcessName(context);
        File config = new File(dir, TextUtils.isEmpty(process) ? "fileDesc.dat" : process + "_fileDesc.dat");
        FileOutputStream out = new FileOutputStream(config);
        out.write("not a config".getBytes(StandardCharsets.UTF_8));
        out.close();

        assertFalse(new ModuleUpdateManager().initModuleUpdate(dir.getAbsolutePath(), "localhost",
                server.getAddress().getPort(), "localhost", PATH, context));
        assertFalse(config.exists());
        startedManager();
    }
}
