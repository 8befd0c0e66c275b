package com.prirenia.yunxin2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.prirenia.yunxin2.utils.Encrypt;
import com.prirenia.yunxin2.utils.SpUtil;

import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import stubserver.Server;

/** Shared by the screen tests: the server stand-in on this machine, accounts, and waiting for other threads. */
public class TestSupport {
    private static boolean started;

    /** Starts stubs/server on the port the app's server URL names, once per test JVM. */
    public static synchronized void startServer() throws Exception {
        if (!started) {
            try {
                Server.start(serverPort());
            } catch (BindException alreadyRunning) {
                // a server stand-in started outside the tests answers as well
            }
            started = true;
        }
    }

    /** The port of the app's server URL setting. */
    public static int serverPort() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
    }

    /** Opens an account on the server and stores its sign-in as the app does after a login. */
    public static void signIn(Context context, String phone, String password) throws Exception {
        startServer();
        Server.create(phone, password);
        SpUtil.putString(context, "user_id", phone);
        SpUtil.putString(context, "user_phone", phone);
        SpUtil.putString(context, "user_account_pwd", Encrypt.getMD5Str(password));
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it), 10 s at most. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
