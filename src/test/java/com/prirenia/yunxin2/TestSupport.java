package com.prirenia.yunxin2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.prirenia.yunxin2.utils.Encrypt;
import com.prirenia.yunxin2.utils.SpUtil;

import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.Server;

/** Shared by the screen tests: the server stand-in on this machine, accounts, and waiting for other threads. */
public class TestSupport {
    /**
     * Starts stubs/server on the port the app's server URL names. Robolectric loads the classes anew for
     * each sandbox, so the server that answers must be the one whose accounts this sandbox's tests see:
     * a server started by another sandbox is stopped first (the JVM-wide system properties tell which).
     */
    public static synchronized void startServer() throws Exception {
        resetClicks();
        if (System.getProperties().get("stubserver.owner") != Server.class) {
            stopServer();
            HttpServer server = Server.start(serverPort());
            System.getProperties().put("stubserver.stop", (Runnable) () -> server.stop(0));
            System.getProperties().put("stubserver.owner", Server.class);
        }
    }

    /**
     * ButterKnife ignores clicks until a runnable it posts after each click has run; a test that ends
     * before that leaves the next test's clicks ignored, as Robolectric drops the posted runnable.
     */
    public static void resetClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server stand-in, whichever sandbox started it, leaving the port free. */
    public static synchronized void stopServer() {
        Object stop = System.getProperties().remove("stubserver.stop");
        System.getProperties().remove("stubserver.owner");
        if (stop != null) {
            ((Runnable) stop).run();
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
