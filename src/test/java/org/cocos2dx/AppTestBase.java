package org.cocos2dx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.cocos2dx.ads.MobileAdsHelper;
import org.cocos2dx.common.CommonUtils;
import org.cocos2dx.common.PreferenceKey;
import org.cocos2dx.http.RequestUtil;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.util.AesUtil;
import org.cocos2dx.util.MMKVUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/**
 * Runs each test in a fresh app (Robolectric builds the application from the manifest) against
 * the backend replacement, started once on the free port that the build reserves and the app's
 * cocos2dx.baseUri names. A test may force an answer the backend never gives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static: one server for all tests in the JVM; setUpApp clears its state before each test.
     */
    protected static final TestBackend backend = TestBackend.start();

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUpApp() throws ReflectiveOperationException {
        // The app's process is new for each test: no ads helper left from an earlier one.
        Field instance = MobileAdsHelper.class.getDeclaredField("mInstance");
        // mInstance is private static; clearing it drops the helper an earlier test set up.
        instance.setAccessible(true);
        instance.set(null, null);
        // The backend outlives each test, so forced answers, failing paths and the request log are
        // cleared here.
        backend.forced.clear();
        backend.failing.clear();
        backend.received.clear();
        // The token request sends this as deviceId, which RequestUtilTest checks.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Captures stdout so scriptLines() can read it; tearDownApp restores stdout and replays
        // the text.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDownApp() {
        // Stops the hourly poll so it cannot run into the next test.
        RequestUtil.destory();
        System.setOut(stdout);
        stdout.print(printed);
    }

    protected static ActivityController<AppActivity> startApp() {
        return Robolectric.buildActivity(AppActivity.class).create();
    }

    /**
     * The lines the game's script got, in order.
     */
    protected List<String> scriptLines() {
        // The script gets each line as "evalString: <code>"; only the code is kept.
        return printed.toString().lines().filter(line -> line.startsWith("evalString: "))
                .map(line -> line.substring("evalString: ".length())).collect(Collectors.toList());
    }

    /**
     * The bodies of the requests the backend got on a path.
     */
    protected static List<String> received(String path) {
        // Held while streaming, as server threads add to the list. Entries are a path, a space,
        // then the body.
        synchronized (backend.received) {
            return backend.received.stream().filter(line -> line.startsWith(path + " "))
                    .map(line -> line.substring(path.length() + 1)).collect(Collectors.toList());
        }
    }

    /**
     * Stores an ad list as a 200 answer leaves it: encrypted, under ads_bean.
     */
    protected static void cacheSlots(String slotsJson) {
        // Wrapped as a 200 list answer (ship 200, slots under information) and encrypted, the form
        // RequestUtilTest finds cached.
        MMKVUtil.put(PreferenceKey.ADS_BEAN, AesUtil.encryptContent("{\"ship\":200,\"information\":" + slotsJson + "}"));
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 seconds.
     */
    protected static void await(String what, BooleanSupplier condition) {
        // The condition is checked before each turn, so one already true returns without running
        // the looper.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            runMainLooper(10);
        }
    }

    /**
     * Runs the main looper for a while, for an answer that must not come.
     */
    protected static void runMainLooper(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // On interrupt the flag is set again and the wait ends early.
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Per-test overrides of the backend; both collections are concurrent because server threads
     * read them.
     */
    protected static class TestBackend extends BackendServer {
        /**
         * Answers to give instead of the backend's, by path.
         */
        final Map<String, Map<String, Object>> forced = new ConcurrentHashMap<>();
        /**
         * Paths answered with HTTP 500 and no body.
         */
        final Set<String> failing = ConcurrentHashMap.newKeySet();

        private TestBackend(int port) throws IOException {
            super(port, Paths.get("stubs/backend/ads.json"), CommonUtils.APP_ID);
        }

        static TestBackend start() {
            try {
                // An unset test.backend.port gives null, whose unboxing throws and fails the class
                // set-up.
                return new TestBackend(Integer.getInteger("test.backend.port"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        protected void handle(HttpExchange exchange) throws IOException {
            if (failing.contains(exchange.getRequestURI().getPath())) {
                // Logged with an empty body, so received(path) still counts the failed request.
                received.add(exchange.getRequestURI().getPath() + " ");
                send(exchange, 500, "");
            } else {
                super.handle(exchange);
            }
        }

        @Override
        protected Map<String, Object> answer(String path, String body, String token) throws GeneralSecurityException {
            Map<String, Object> answer = forced.get(path);
            // A forced answer replaces the backend's whole answer for that path.
            return answer != null ? answer : super.answer(path, body, token);
        }
    }
}
