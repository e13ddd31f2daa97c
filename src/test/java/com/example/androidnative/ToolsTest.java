/*
 * Tests SDK tools that sit below the game screen against the local server AppDriver.begin returns:
 * the crash handler, the plain GET task, the simulator policy task, the update check and the
 * native library loader. Callbacks arrive after the call returns, so Outcome stores the answer and
 * tests poll for it. Constant.URL_GAMEUPDATE is a global that one test swaps and restores in a
 * finally block.
 */
package com.example.androidnative;

import static com.example.androidnative.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.SPackNetTask;
import com.ky.com.usdk.netmodel.GetUrlUtils;
import com.ky.com.usdk.tool.Md5Util;
import com.ky.com.usdk.update.UpdateNetUtil;
import com.norvonia.sdk.nativeloader.NativeLibLoader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import usdkserver.UsdkServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Base URL of the local server's endpoints, such as simulator and the missing path nothing.
     */
    private static final String BASE = "http://localhost:18086/usdk/";
    private UsdkServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.begin();
        context = AppDriver.startGame();
    }

    // Collects what a callback gets: the result, or "fail:" and the failure.
    private static class Outcome<S, F> implements NetCallBack<S, F> {
        /**
         * Volatile because the callback writes it while await polls it. Null means no answer yet,
         * so a success with a null result would never end the wait.
         */
        volatile Object value;

        @Override
        public void onSuccess(S result) {
            value = result;
        }

        @Override
        public void onInitFail(F result) {
            value = "fail:" + result;
        }

        Object await() {
            waitUntil(() -> value != null);
            return value;
        }
    }

    @Test
    public void crashIsReportedToTheServerBeforeTheProcessEnds() throws Exception {
        // App start has installed the crash handler as the default uncaught exception handler.
        assertSame(YFCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        int reports = server.requests("crash").size();
        // With external storage marked as mounted, the handler also writes a crash file, which is
        // checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IllegalStateException crash = new IllegalStateException("boom");
        // uncaughtException ends the process, and AppDriver.exits reports that as true; the crash
        // request is already recorded on the server when it returns.
        assertTrue(AppDriver.exits(() -> YFCrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash)));

        JSONObject report = server.requests("crash").get(reports);
        assertEquals("java.lang.IllegalStateException", report.getString("crash_type"));
        assertTrue(report.getString("crash_info").contains("boom"));
        // crash_md5 is the MD5 of the exception's toString plus a newline, which is the first line
        // of its stack trace, not of the whole crash_info.
        assertEquals(Md5Util.md5("java.lang.IllegalStateException: boom\n"), report.getString("crash_md5"));
        assertEquals("a1b2c3d4e5f60718", report.getString("device_id"));
        assertEquals("20", report.getString("channel_id"));
        File[] files = new File(Environment.getExternalStoragePublicDirectory(""), "ingcle").listFiles();
        assertEquals(1, files.length);
        // Exactly one crash file is written, and its name must contain no colon.
        assertFalse(files[0].getName(), files[0].getName().contains(":"));
        // The file holds versionCode=1, so it records the app's version data along with the crash.
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8).contains("versionCode=1"));
    }

    @Test
    public void getUrlTaskGivesTheBodyOrFail() {
        Outcome<String, String> ok = new Outcome<>();
        // execute takes the URL and the callback. A 200 body is passed on as text, and the missing
        // path gives onInitFail with "fail".
        new GetUrlUtils.MyAsyncTask().execute(BASE + "simulator", ok);
        assertTrue(((String) ok.await()).startsWith("{\"status\":200"));

        Outcome<String, String> missing = new Outcome<>();
        new GetUrlUtils.MyAsyncTask().execute(BASE + "nothing", missing);
        assertEquals("fail:fail", missing.await());
    }

    @Test
    public void simulatorPolicyDataIsParsedAndAnUnreadableAnswerIsCode5() throws Exception {
        JSONObject[] result = new JSONObject[1];
        // Overriding onPostExecute captures the JSON the task built from the answer.
        new SPackNetTask() {
            @Override
            protected void onPostExecute(JSONObject json) {
                result[0] = json;
            }
        }.execute(context, BASE + "simulator");
        waitUntil(() -> result[0] != null);
        assertEquals("1", result[0].getJSONObject("data").getString("is_check"));

        // A page on a free port, given by port 0, answers 200 with HTML that is not JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        page.start();
        try {
            result[0] = null;
            new SPackNetTask() {
                @Override
                protected void onPostExecute(JSONObject json) {
                    result[0] = json;
                }
            }.execute(context, "http://localhost:" + page.getAddress().getPort() + "/");
            waitUntil(() -> result[0] != null);
            // An answer that cannot be parsed becomes code 5, with the raw body in data and a
            // newline added after it.
            assertEquals(5, result[0].getInt("code"));
            assertEquals("<html>\n", result[0].getString("data"));
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void updateCheckSendsTheVersionAndFailsWithCode5Otherwise() throws Exception {
        Outcome<JSONObject, NetResultCode> ok = new Outcome<>();
        new UpdateNetUtil().dowork(context, ok);
        assertEquals(200, ((JSONObject) ok.await()).getInt("code"));
        // The update request carries vercode 1, matching the versionCode written in the crash
        // file.
        assertEquals(1, server.requests("update").get(server.requests("update").size() - 1).getInt("vercode"));

        String api = Constant.URL_GAMEUPDATE;
        // A path with no endpoint makes the check fail; the finally block restores the global URL
        // for later tests.
        Constant.URL_GAMEUPDATE = "nothing";
        try {
            Outcome<JSONObject, NetResultCode> bad = new Outcome<>();
            new UpdateNetUtil().dowork(context, bad);
            // The failure text is "fail:" followed by the NetResultCode, which starts with code=5.
            assertTrue(((String) bad.await()).startsWith("fail:code=5,"));
        } finally {
            Constant.URL_GAMEUPDATE = api;
        }
    }

    @Test
    public void nativeLibraryComesFromTheApkOrNamesTheMissingEntry() throws Exception {
        // An APK with a single library entry under the first supported ABI; pointing sourceDir at
        // it makes the loader read from this file.
        File apk = new File(context.getCacheDir(), "app.apk");
        byte[] lib = "not really a library".getBytes(StandardCharsets.UTF_8);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/" + Build.SUPPORTED_ABIS[0] + "/" + System.mapLibraryName("demo")));
            zip.write(lib);
            zip.closeEntry();
        }
        context.getApplicationInfo().sourceDir = apk.getPath();

        // The path where the loader extracts the library, inside the app's private lib directory.
        File extracted = new File(context.getDir("lib", Context.MODE_PRIVATE), System.mapLibraryName("demo"));
        try {
            // The entry is extracted, but text cannot be linked. The error names the extracted
            // path, and the file's bytes match the entry.
            NativeLibLoader.loadLibrary(context, "demo");
            fail("a text file is no library");
        } catch (UnsatisfiedLinkError e) {
            assertTrue(e.getMessage(), e.getMessage().contains(extracted.getPath()));
        }
        assertArrayEquals(lib, Files.readAllBytes(extracted.toPath()));

        try {
            NativeLibLoader.loadLibrary(context, "absent");
            fail("no entry for it");
        } catch (RuntimeException e) {
            // For a library with no entry, the message names the entry path under the last
            // supported ABI, and no file is extracted.
            assertEquals("lib/" + Build.SUPPORTED_ABIS[Build.SUPPORTED_ABIS.length - 1] + "/" + System.mapLibraryName("absent"), e.getMessage());
        }
        assertFalse(new File(extracted.getParentFile(), System.mapLibraryName("absent")).exists());
    }
}
