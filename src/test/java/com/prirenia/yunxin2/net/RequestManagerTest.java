/*
 * Checks that RequestManager.requestAsyn reports failures through onReqFailed and never through
 * onReqSuccess: first with nothing answering on the server port, then with a local HttpServer that
 * answers with text that is not JSON. call() sends one user_login request and polls until either
 * callback has run. On each poll it drains the main looper so a callback posted there can run.
 * serve() replaces any running server on the same port, and stop() frees it after each test.
 */
package com.prirenia.yunxin2.net;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.prirenia.yunxin2.TestSupport;
import com.prirenia.yunxin2.bean.LoginResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private HttpServer server;

    /** Points the app's server URL at a small server on this machine that answers with the given body. */
    private void serve(String answer) throws Exception {
        // Frees the port before binding, since HttpServer.create fails on a port already in use.
        TestSupport.stopServer();
        server = HttpServer.create(new InetSocketAddress("localhost", TestSupport.serverPort()), 0);
        // Every path gets status 200 with the fixed body, so only the body's content can make the
        // request fail.
        server.createContext("/", ex -> {
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 closes the port at once, so the next test can bind it.
        if (server != null) server.stop(0);
    }

    private Object[] call() throws InterruptedException {
        // Slot 0 takes the success result and slot 1 the error message; a final array lets the
        // anonymous callback store into it.
        Object[] got = new Object[2];
        Map<String, String> params = new HashMap<>();
        params.put("uid", "13800138000");
        RequestManager.getInstance(RuntimeEnvironment.getApplication())
                .requestAsyn("user_login", 2, params, new RequestManager.ReqCallBack<LoginResult>() {
                    @Override
                    public void onReqSuccess(LoginResult result) {
                        got[0] = result;
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        got[1] = errorMsg;
                    }
                });
        // Up to 100 rounds of 50 ms, about 5 s. If neither callback runs by then, both slots stay
        // null and assertNotNull fails.
        for (int i = 0; i < 100 && got[0] == null && got[1] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void refusedConnectionAndBadJsonReachOnReqFailed() throws Exception {
        // With the server stopped, the connection is refused.
        TestSupport.stopServer();
        Object[] got = call();
        assertNull(got[0]);
        assertNotNull(got[1]);
        serve("not json {");
        got = call();
        assertNull(got[0]);
        assertNotNull(got[1]);
    }
}
