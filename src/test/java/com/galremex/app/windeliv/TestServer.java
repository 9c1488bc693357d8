package com.galremex.app.windeliv;

import android.os.Looper;

import android.content.Context;

import com.galremex.app.windeliv.Events.RequestActiveCode;
import com.galremex.app.windeliv.Events.RequestLogin;
import com.galremex.app.windeliv.Events.ResponseActiveCode;
import com.galremex.app.windeliv.Events.ResponseLogin;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.bus.BusProvider;
import com.galremex.app.windeliv.dataConnect.Connection.DatabaseApiService;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.RxJava.GitHubInteractor;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.squareup.otto.Subscribe;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.RestAdapter;
import windeliv.standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server once, on the port of the app's base-URL setting, and waits for replies.
 */
public final class TestServer {
    private static StandInServer server;
    /**
     * Read once when this class loads, so network(true) can put back the selector that was in
     * place before any network(false).
     */
    private static final ProxySelector PROXIES = ProxySelector.getDefault();

    /**
     * Synchronized so parallel callers start only one server. base_url must name a port, because
     * URI.getPort gives -1 when it has none.
     */
    public static synchronized StandInServer get() throws Exception {
        if (server == null) {
            String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
            server = StandInServer.start(URI.create(baseUrl).getPort());
        }
        return server;
    }

    /**
     * Logs an account in at the bus level (creating it on the stand-in on first use) and keeps it as
     * the code screen does: prefs, the user table and BaseApplication's user.
     */
    public static UserData login(String phone, int accountType) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The login request has to come first; the code for the activation request is then read
        // back from the server for this phone.
        ask(new RequestLogin(phone, accountType), ResponseLogin.class);
        UserData user = ask(new RequestActiveCode(phone, get().lastActiveCode(phone), accountType),
                ResponseActiveCode.class).getUserData();
        SharedPreferencesUtility.saveCabType(app, accountType);
        SharedPreferencesUtility.savePhoneNumber(app, phone);
        SharedPreferencesUtility.saveLogin(app, true);
        SharedPreferencesUtility.saveUserId(app, user.getId());
        SharedPreferencesUtility.saveToken(app, user.getToken());
        SharedPreferencesUtility.saveActivated(app, user.getActivated());
        new UserDatabaseHandler(app).createUser(user);
        BaseApplication.getInstance().setUserData(user);
        return user;
    }

    /** Idles the main looper until the value is there (Retrofit answers on its own threads). */
    public static <T> T await(Callable<T> value) throws Exception {
        // After 30 seconds the last result is returned as it is, which is null when nothing came.
        long end = System.currentTimeMillis() + 30000;
        T result;
        while ((result = value.call()) == null && System.currentTimeMillis() < end) {
            // Work posted to the main looper runs only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    /** Posts a request on the app's bus and waits for the reply of this type. */
    public static <T> T ask(final Object request, Class<T> replyType) throws Exception {
        return reply(replyType, () -> BusProvider.getInstance().post(request));
    }

    /** Does the action and waits for the reply of this type on the app's bus. */
    public static <T> T reply(final Class<T> replyType, Runnable action) throws Exception {
        final Object[] reply = new Object[1];
        Object listener = new Object() {
            @Subscribe
            public void on(Object event) {
                // This listener receives every bus event, and a later event of this type
                // overwrites an earlier one not yet read.
                if (replyType.isInstance(event)) {
                    reply[0] = event;
                }
            }
        };
        // Registered before the action so a reply posted while it runs is not missed, and
        // unregistered even on failure or timeout so it cannot catch later replies.
        BusProvider.getInstance().register(listener);
        try {
            action.run();
            return replyType.cast(await(() -> reply[0]));
        } finally {
            BusProvider.getInstance().unregister(listener);
        }
    }

    /**
     * Gives the screen's live searches their own client of the app's API, counting the requests they
     * send; unreachable, it asks at a path the server doesn't serve, so every search fails.
     */
    public static AtomicInteger searchClient(Object screen, boolean reachable) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final DatabaseApiService api = new RestAdapter.Builder()
                .setEndpoint(app.getString(R.string.base_url) + (reachable ? "" : "/gone")).build().create(DatabaseApiService.class);
        final AtomicInteger sent = new AtomicInteger();
        // Every call through the interface is counted, including Object methods such as toString.
        Object counted = java.lang.reflect.Proxy.newProxyInstance(DatabaseApiService.class.getClassLoader(), new Class<?>[]{DatabaseApiService.class},
                (proxy, method, args) -> {
                    sent.incrementAndGet();
                    return method.invoke(api, args);
                });
        // The field must be declared on the screen's own class; one inherited from a superclass
        // gives NoSuchFieldException.
        Field interactor = screen.getClass().getDeclaredField("interactor");
        interactor.setAccessible(true);
        // User id and token are read from prefs at this point, so login must have run before.
        interactor.set(screen, new GitHubInteractor((DatabaseApiService) counted, SharedPreferencesUtility.getUserId(app),
                SharedPreferencesUtility.getToken(app), 1));
        return sent;
    }

    /** Takes the device's network down (every connection fails) or brings it back. */
    public static void network(boolean up) {
        // The default selector is JVM-wide, so only clients that consult it fail, and the change
        // lasts until network(true).
        ProxySelector.setDefault(up ? PROXIES : new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                throw new IllegalStateException("network down");
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    private TestServer() {
    }
}
