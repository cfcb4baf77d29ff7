/*
 * Checks the shared library's helpers after the app has started. A local JDK HTTP server answers
 * sync and async text requests, and the test waits for callbacks with Massager.idleUntil. Network
 * state and the Wi-Fi name are driven through the connectivity and Wi-Fi shadows. The test also
 * starts a URL and saves several keys to one ini file, reading them back.
 */
package com.lorrivex.sharedll;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import cn.garvevio.zhijunmassagerble.Massager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's helpers from the app's start: HTTP text, network state, text and ini files.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpNetAndFileTest {

    @Test
    public void httpTextGivesTheBodyOrAnErrorCode() throws Exception {
        Massager.startApp();
        // Port 0 lets the system pick a free port, read back through getAddress; backlog 0 means
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /text has a handler, so /missing gets the server's 404 reply.
        server.createContext("/text", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "按摩器 v1.1".getBytes("UTF-8");
                // The length is given in UTF-8 bytes, not characters, since each Chinese character
                // takes three bytes.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("按摩器 v1.1", ShareHttpText.getSyncText(base + "/text"));

            // Each callback fills its own slot, and the wait below ends only once both are set.
            final Object[][] answers = new Object[2][];
            ShareHttpText.getAsyncText(base + "/text", new ShareHttpText.CallBack() {
                @Override
                public void CallBack(boolean isSucess, boolean isError, boolean isCancel, String errMsg, int errCode, String txt) {
                    answers[0] = new Object[]{isSucess, errCode, txt};
                }
            });
            ShareHttpText.getAsyncText(base + "/missing", new ShareHttpText.CallBack() {
                @Override
                public void CallBack(boolean isSucess, boolean isError, boolean isCancel, String errMsg, int errCode, String txt) {
                    answers[1] = new Object[]{isSucess, errCode, errMsg};
                }
            });
            Massager.idleUntil(() -> answers[0] != null && answers[1] != null);
            assertEquals("[true, 1, 按摩器 v1.1]", Arrays.toString(answers[0]));
            // The 404 is reported with the responseError ordinal as errCode and a message carrying
            // the status.
            assertEquals("[false, " + ShareHttpText.CallBackType.responseError.ordinal() + ", 网络连接失败(404)]", Arrays.toString(answers[1]));

            final ArrayList<Integer> states = new ArrayList<>();
            // The empty URL must report state 0 before the served URL reports 1, since the list is
            // compared in order.
            ShareHttpTextOld.NewTask("", (sender, state, msg) -> states.add(state));
            ShareHttpTextOld.NewTask(base + "/text", (sender, state, msg) -> states.add(state));
            Massager.idleUntil(() -> states.size() >= 2);
            assertEquals("[0, 1]", states.toString());
        } finally {
            // The server stops with no delay, even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void networkStateWifiNameAndOpenUrl() throws InterruptedException {
        Massager.startApp();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default connectivity counts as connected, while without a Wi-Fi connection
        // the name is the fallback text.
        assertTrue(ShareNet.isNetConnected());
        assertEquals("未连接", ShareNet.getWifiName());

        // Marking Wi-Fi connected and setting an SSID makes getWifiName return that SSID.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("家里");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("家里", ShareNet.getWifiName());

        ShareNet.openUrl("example.com/a");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/a", opened.getDataString());

        // With no active network, an async request still answers, and it does so on the main
        // looper's thread.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(ShareNet.isNetConnected());
        final Thread[] answeredOn = new Thread[1];
        ShareHttpText.getAsyncText("http://127.0.0.1/", (isSucess, isError, isCancel, errMsg, errCode, txt) -> answeredOn[0] = Thread.currentThread());
        Massager.idleUntil(() -> answeredOn[0] != null);
        assertSame(Looper.getMainLooper().getThread(), answeredOn[0]);
    }

    @Test
    public void iniValuesKeepChineseTextWhenAnotherKeyIsSaved() {
        Massager.startApp();
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "set.ini").getPath();
        // Each save must leave earlier keys, including the Chinese values, untouched.
        assertTrue(ShareFile.saveInIValue(path, "nickname", "小王"));
        assertTrue(ShareFile.saveInIValue(path, "name", "按摩"));
        assertTrue(ShareFile.saveInIValue(path, "mode", "2"));
        assertEquals("按摩", ShareFile.readInIValue(path, "name"));
        assertEquals("2", ShareFile.readInIValue(path, "mode"));
        // The file holds one key=value line per key in save order, joined by newlines with no
        // trailing newline.
        assertEquals("nickname=小王\nname=按摩\nmode=2", ShareFile.readTxTFile(path));
        assertFalse(ShareFile.hasSDCard_Out());
    }
}
