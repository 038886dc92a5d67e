package edu.virginia.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * Runs a test in the app as a device would: each test starts a fresh process, so the statics
 * that a process starts with are reset before the application is created, and the JVM gets the
 * default uncaught-exception handler that a device always has (TrailMarker chains it). The app's
 * services point at the stub server, started once on this machine with the data in stubs/data.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static StubServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        synchronized (AppTestRunner.class) {
            if (server == null) {
                server = StubServer.start(new File("stubs/data"), 0);
                System.setProperty(AppModule.SERVER_PROPERTY, server.url());
            }
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        setStatic(loader, "com.welsavel.trailmarker.TrailMarker", "initialized", false);
        setStatic(loader, "com.welsavel.trailmarker.TrailMarker", "trailMarkerProviders", null);
        setStatic(loader, "edu.virginia.android.util.NewsFeedUtil", "visibleCards",
                loader.loadClass("edu.virginia.android.util.NewsFeedUtil$VisibleCards").getConstructor().newInstance());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void setStatic(ClassLoader loader, String className, String name, Object value) throws Exception {
        Field field = loader.loadClass(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
