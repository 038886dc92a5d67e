/*
 * Extends Robolectric's runner so that each test starts from a device-like state. The first runner
 * built in the JVM starts the shared local server and writes its URL into the app's server and
 * static-map system properties. beforeTest, which runs inside the test's sandbox class loader,
 * resets chosen statics and the Countly singleton by reflection and then hands over to
 * Robolectric; afterTest drains Countly's sender before doing the same. Tests call the static
 * helpers startMain, openFromDrawer and waitFor from inside the sandbox to reach the main screen,
 * pick drawer items and wait for background results.
 */
package edu.virginia.android;

import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.Gson;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.api.model.UserType;
import edu.virginia.android.util.Utils;
import edu.virginia.android.util.UvaNavigationUtil.UvaNavItem;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test in the app as a device would: each test starts a fresh process, so the statics
 * that a process starts with are reset before the application is created, and the JVM gets the
 * default uncaught-exception handler that a device always has (TrailMarker chains it). As on a
 * device, the app's content providers are installed before the application starts, and nothing
 * that a test sent to Countly is still on its way when the next test starts. The app's services
 * and static maps point at the stub server, started once on this machine with the data in
 * stubs/data.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Shared by every runner and test class in the JVM and written only under the class lock;
     * nothing here stops it, so it stays up until the JVM exits.
     */
    private static StubServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // A handler is installed only when none is set yet, so an existing one is kept; this one
        // prints the stack trace and does not end the process.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        // Runners for several test classes may be built at the same time, and the class lock makes
        // sure the server starts and the properties are set only once.
        synchronized (AppTestRunner.class) {
            if (server == null) {
                // The properties below take the URL from the running server, so they carry
                // whatever address it actually started on.
                server = StubServer.start(new File("stubs/data"), 0);
                System.setProperty(AppModule.SERVER_PROPERTY, server.url());
                System.setProperty(Utils.STATIC_MAP_PROPERTY, server.url() + "/staticmap");
            }
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The sandbox loads its own copies of the app's classes, so fields must be reached through
        // the test method's loader; setting them through the runner's own loader would not change
        // what the test sees.
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        // Clearing the flag and the provider list lets the next application start initialise again
        // instead of reusing the last test's state.
        setStatic(loader, "com.welsavel.trailmarker.TrailMarker", "initialized", false);
        setStatic(loader, "com.welsavel.trailmarker.TrailMarker", "trailMarkerProviders", null);
        // A new VisibleCards built with its no-argument constructor replaces whatever the last
        // test left in the static.
        setStatic(loader, "edu.virginia.android.util.NewsFeedUtil", "visibleCards",
                loader.loadClass("edu.virginia.android.util.NewsFeedUtil$VisibleCards").getConstructor().newInstance());
        // Countly's singleton starts uninitialised, with no activity started and a new connection
        // queue.
        Object countly = countly(loader);
        setField(countly.getClass(), countly, "connectionQueue_",
                loader.loadClass("ly.count.android.api.ConnectionQueue").getConstructor().newInstance());
        setField(countly.getClass(), countly, "eventQueue_", null);
        setField(countly.getClass(), countly, "activityCount_", 0);
        // The app's content providers are installed before it starts, as on a device. Robolectric
        // otherwise makes a provider on its first use, on whichever application is current then:
        // an insert by the last test's background work, made after that test ended, would bind
        // this test to the last test's database.
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The setter is looked up on the environment's runtime class. It has to be called before
        // super.beforeTest, which sets up the application for the test.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Lets Countly's sender finish the requests that it is sending before the test ends: one still
     * being sent would hold back the next test's first request, and be answered during that test.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        // Any reflection failure or interrupted wait becomes an AssertionError so the test fails,
        // and the finally block makes sure Robolectric's own cleanup still runs.
        try {
            Object countly = countly(bootstrappedMethod.getDeclaringClass().getClassLoader());
            Object queue = field(countly.getClass(), "connectionQueue_").get(countly);
            ExecutorService sender = (ExecutorService) field(queue.getClass(), "executor_").get(queue);
            // A null executor means there is no sender to wait for.
            if (sender != null) {
                // shutdown accepts no new requests but lets the queued ones finish;
                // awaitTermination returns when they are done or when one minute has passed,
                // whichever comes first.
                sender.shutdown();
                sender.awaitTermination(1, TimeUnit.MINUTES);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    /**
     * The class is loaded by name through the given loader, so this returns the sandbox's
     * singleton rather than one belonging to the runner's loader.
     */
    private static Object countly(ClassLoader loader) throws Exception {
        return loader.loadClass("ly.count.android.api.Countly").getMethod("sharedInstance").invoke(null);
    }

    private static void setStatic(ClassLoader loader, String className, String name, Object value) throws Exception {
        setField(loader.loadClass(className), null, name, value);
    }

    /** Sets a field of the object, or a static field of the type when the object is null. */
    private static void setField(Class<?> type, Object object, String name, Object value) throws Exception {
        field(type, name).set(object, value);
    }

    /**
     * getDeclaredField only finds fields declared on the type itself, not inherited ones, so
     * callers must pass the declaring class; setAccessible lets private fields be read and
     * written.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Starts the main screen as a student would after onboarding.
     */
    public static MainActivity startMain() {
        // The user type is saved before the activity is built, so MainActivity starts as it would
        // after onboarding.
        UserType student = new UserType();
        student.student = true;
        new Datastore(RuntimeEnvironment.getApplication(), new Gson()).persistUserType(student);
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /**
     * Picks the first drawer item (a group, or a child of a group) with the given title, as a tap
     * does.
     */
    public static void openFromDrawer(MainActivity main, int titleId) {
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.nav_drawer);
        ExpandableListAdapter items = drawer.getExpandableListAdapter();
        // Groups and children are searched in display order, so the first match wins; c starts at
        // -1 so that each group is checked itself before its children.
        for (int g = 0; g < items.getGroupCount(); g++) {
            for (int c = -1; c < items.getChildrenCount(g); c++) {
                UvaNavItem item = (UvaNavItem) (c < 0 ? items.getGroup(g) : items.getChild(g, c));
                if (item.titleId == titleId) {
                    // The packed position is converted to a flat list position, which counts the
                    // groups above the item and the children of expanded groups, as the list's own
                    // clicks use.
                    long packed = c < 0 ? ExpandableListView.getPackedPositionForGroup(g)
                            : ExpandableListView.getPackedPositionForChild(g, c);
                    drawer.performItemClick(null, drawer.getFlatListPosition(packed), 0);
                    // Idling runs the fragment transaction or activity start that the click posted
                    // before the helper returns.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // getString puts the title text in the failure message instead of the raw resource id.
        throw new AssertionError("no drawer item " + main.getString(titleId));
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds: the services answer
     * on their own threads and post their results to the main looper.
     */
    public static void waitFor(BooleanSupplier condition) {
        // 1000 rounds with a 10 ms sleep make the ten seconds; the time spent idling comes on top,
        // so the real limit is somewhat longer.
        for (int i = 0; i < 1000; i++) {
            // Idling comes before the check, so results posted since the last round reach the UI
            // first, and a condition that already holds returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
