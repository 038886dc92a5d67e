/*
 * Runs SplashActivity and checks what reaches Flurry and Countly. Flurry calls are read from
 * Robolectric's log under the FlurryAgent tag. Countly traffic is observed by making ANSWERS the
 * default CookieHandler; its put receives each response's URI, so every answered /countly/i query
 * is recorded. After the previous handler is restored, the test checks how a non-fatal network
 * failure is logged and that adding a provider after initialize is refused.
 */
package edu.virginia.android;

import static edu.virginia.android.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welsavel.trailmarker.TrailMarker;
import com.welsavel.trailmarker.providers.FlurryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.CookieHandler;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import edu.virginia.android.activity.SplashActivity;

@RunWith(AppTestRunner.class)
public class AnalyticsTest {

    /** The queries of the Countly requests that the stub server answered. */
    private static final List<String> countlyAnswered = new CopyOnWriteArrayList<>();

    /** Sees each request's address when its answer arrives. */
    private static final CookieHandler ANSWERS = new CookieHandler() {
        @Override
        public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
            // Sends no cookies; only put matters here.
            return Collections.emptyMap();
        }

        @Override
        public void put(URI uri, Map<String, List<String>> headers) {
            if (uri.getPath().equals("/countly/i")) {
                // Decoded so the checks can match plain JSON text such as "key":"Screen View".
                countlyAnswered.add(URLDecoder.decode(uri.getRawQuery(), StandardCharsets.UTF_8));
            }
        }
    };

    private static List<String> flurry() {
        List<String> calls = new ArrayList<>();
        // ShadowLog keeps every message logged under the tag, so contains matches any earlier
        // call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private static boolean countlyAnswered(String... parts) {
        for (String query : countlyAnswered) {
            // A query counts only if it carries the app key, a device_id and every given part
            // together.
            boolean all = query.contains("app_key=COUNTLY-APP") && query.contains("device_id=");
            for (String part : parts) {
                all &= query.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void screenMarksActivityStartsAndNonFatalsReachTheProviders() {
        CookieHandler network = CookieHandler.getDefault();
        CookieHandler.setDefault(ANSWERS);
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue(flurry().contains("session start " + SplashActivity.class.getName()));
            assertTrue(flurry().contains("event Screen View {Screen=Onboarding}"));
            // The answer arrives after setup returns, so the check is handed to waitFor.
            waitFor(() -> countlyAnswered("begin_session=1"));

            // Countly sends its events when the last activity stops.
            splash.pause().stop();
            assertTrue(flurry().contains("session end " + SplashActivity.class.getName()));
            waitFor(() -> countlyAnswered("\"key\":\"Screen View\"", "\"Screen\":\"Onboarding\""));
            waitFor(() -> countlyAnswered("end_session=1"));
        } finally {
            // Restored in finally so that later tests get the earlier handler even if an assertion
            // fails.
            CookieHandler.setDefault(network);
        }

        // The url and status are expected inside the logged message as NETWORK::url::status, and
        // the exception reaches Flurry wrapped, with the original as its cause.
        TrailMarker.notifyNonFatalNetworkFailure(new RuntimeException("timeout"), "http://host/feed", 500);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
        ShadowLog.LogItem error = logs.get(logs.size() - 1);
        assertEquals("error nonFatal NETWORK::http://host/feed::500", error.msg);
        assertEquals("timeout", error.throwable.getCause().getMessage());

        try {
            // initialize has already run by this point, so adding a provider must throw.
            TrailMarker.addProvider(new FlurryProvider(RuntimeEnvironment.getApplication(), "key"));
            fail("provider added after initialize");
        } catch (IllegalStateException expected) {
        }
    }
}
