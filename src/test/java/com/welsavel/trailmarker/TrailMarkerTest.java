/*
 * Robolectric tests of TrailMarker's setup order and of its live marker mode. Before each test,
 * TrailMarker's and LiveDebugProvider's static fields are cleared by reflection, so no test
 * inherits another's initialization; after each test, the local HTTP server is stopped. The live
 * test serves a loopback port, opens TrailMarkerLiveActivity aimed at it, and expects exactly one
 * marker: the one made after the activity opened.
 */
package com.welsavel.trailmarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrailMarkerTest {

    /** A provider that only has a name and a key. */
    static class RecordingProvider extends TrailMarkerProvider {
        /**
         * The name and key the live test expects to find under providers in the posted JSON.
         */
        RecordingProvider() {
            super("Recording", "key");
        }

        @Override
        public void initialize(InitData initData) {
        }
    }

    private HttpServer server;

    @Before
    public void freshTrailMarker() throws Exception {
        // Static fields outlive a single test in the same JVM; resetting them lets each test call
        // addProvider and initialize again.
        setStatic(TrailMarker.class, "initialized", false);
        setStatic(TrailMarker.class, "trailMarkerProviders", null);
        setStatic(LiveDebugProvider.class, "enabled", false);
        setStatic(LiveDebugProvider.class, "serverUrl", null);
        // A device always has a default handler for TrailMarker to chain; the JVM has none.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }

    @After
    public void stopServer() {
        // Only the live test creates a server; in the other test it stays null.
        if (server != null) {
            server.stop(0);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // The fields are private, so access checks are turned off; null serves as the target
        // because the fields are static.
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void callsBeforeInitializeAreRefused() {
        // Two refusals are checked: initialize with no provider, and marking before initialize.
        try {
            TrailMarker.initialize(RuntimeEnvironment.getApplication());
            fail("initialize without providers");
        } catch (IllegalStateException expected) {
        }
        TrailMarker.addProvider(new RecordingProvider());
        try {
            TrailMarker.markScreen("Home");
            fail("mark before initialize");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void liveActivityWithTargetServerSendsMarkersThere() throws Exception {
        BlockingQueue<String> posted = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back later through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/markers", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                posted.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // 204 with length -1 answers without a body, and close then ends the exchange.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        TrailMarker.addProvider(new RecordingProvider());
        TrailMarker.initialize(RuntimeEnvironment.getApplication());
        // Only apps signed with the app's key may start the live activity.
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String permission = packages.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(),
                TrailMarkerLiveActivity.class), 0).permission;
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, packages.getPermissionInfo(permission, 0).getProtection());

        // This marker is made before live mode starts, so the assertions below show it is never
        // sent.
        TrailMarker.markScreen("Before");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrailMarkerLiveActivity.class)
                .putExtra("TARGET_SERVER", "http://127.0.0.1:" + server.getAddress().getPort() + "/markers");
        TrailMarkerLiveActivity activity = Robolectric.buildActivity(TrailMarkerLiveActivity.class, intent).create().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) screen.getChildAt(0)).getText().toString().contains("LIVE MARKER MODE"));
        TrailMarker.markScreen("Live");

        // The body arrives on the server's thread, so the test waits on the queue for up to 10
        // seconds.
        String body = posted.poll(10, TimeUnit.SECONDS);
        assertNotNull("the marker reached the server", body);
        JSONObject json = new JSONObject(body);
        assertEquals("Live", json.getString("name"));
        assertEquals("SCREEN", json.getString("type"));
        // providers maps each provider's name to its key.
        assertEquals("key", json.getJSONObject("providers").getString("Recording"));
        // The short second wait confirms that only one request came: no Before marker and no
        // repeated Live.
        assertEquals(null, posted.poll(200, TimeUnit.MILLISECONDS));
    }
}
