package com.galremex.app.windeliv;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.concurrent.Callable;

import windeliv.standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server once, on the port of the app's base-URL setting, and waits for replies.
 */
public final class TestServer {
    private static StandInServer server;

    public static synchronized StandInServer get() throws Exception {
        if (server == null) {
            String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
            server = StandInServer.start(URI.create(baseUrl).getPort());
        }
        return server;
    }

    /** Idles the main looper until the value is there (Retrofit answers on its own threads). */
    public static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T result;
        while ((result = value.call()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    private TestServer() {
    }
}
