package com.zalverel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalverel.activity.SplashScreenActivity;
import com.zalverel.stub.PluginServer;

import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host for runs and tests: starts the stand-in plugin server, starts activities the way the
 * system would, follows the intents the app starts, and reads what a screen shows.
 */
public final class AppDriver {
    private static PluginServer server;

    /** The stand-in server, started once per JVM on a free port, serving the given config variant. */
    public static PluginServer server(String config) throws Exception {
        if (server == null) server = PluginServer.start(0);
        server.useConfig(config);
        return server;
    }

    /** Starts the launcher activity pointed at the server through the app's plugin_url extra. */
    public static SplashScreenActivity startApp(String config) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("plugin_url", server(config).rootUrl());
        return start(SplashScreenActivity.class, intent);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        asActivityContext();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controller.setup();
        settle(300);
        return controller.get();
    }

    /**
     * The system gives an activity a context associated with a display (Context.getDisplay works on
     * it); Robolectric derives an activity's context from the application's plain one. Mark that one
     * as an activity's would be (ContextImpl.CONTEXT_TYPE_ACTIVITY = 2) before the activity is built.
     */
    private static void asActivityContext() {
        try {
            Object base = RuntimeEnvironment.getApplication().getBaseContext();
            Field type = base.getClass().getDeclaredField("mContextType");
            type.setAccessible(true);
            type.setInt(base, 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper while background work (AsyncTasks, network) finishes, until the condition holds. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** As waitUntil, with the main looper's clock running 50 ms a round, for the app's delayed work. */
    public static boolean waitWithClock(BooleanSupplier condition, long timeoutMs) {
        return waitUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** The first shown view of the class in the tree under v (null for a null v). */
    public static <T> T find(View v, Class<T> cls) {
        if (v == null) return null;
        if (cls.isInstance(v) && v.isShown()) return cls.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    public static void settle(long ms) {
        waitUntil(() -> false, ms);
    }

    /** Recreates an activity as a configuration change does, and gives the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) throws Exception {
        activity.recreate();
        settle(1500);
        Field controller = ShadowActivity.class.getDeclaredField("controller");
        controller.setAccessible(true);
        return (T) ((ActivityController<?>) controller.get(shadowOf(activity))).get();
    }

    /** Waits for the app to start an activity, then starts it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> expected, long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(expected.getName()))) {
                i = shadowOf(app).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        }, timeoutMs);
        if (next[0] == null) throw new AssertionError("the app started no " + expected.getSimpleName());
        return start(expected, next[0]);
    }

    /** The texts of the visible text views of a screen, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the screen into target/screens/name.png (needs GraphicsMode NATIVE). */
    public static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Waits (at most 5 s) until the app's worker threads are idle. Work still running after a test
     * (a post parsed on a network thread reads the config) would otherwise cache this test's config
     * again after the reset, through the old application's preferences, for the next test.
     */
    private static void awaitIdleWorkers() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(30)) {
            boolean busy = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getState() == Thread.State.RUNNABLE
                    && t.getName().matches("(arch_disk_io|AsyncTask|DefaultDispatcher|OkHttp|fifo-pool).*"));
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /**
     * Robolectric gives each test a new application but keeps the app's static caches (the parsed
     * config, database helpers, singletons) and Koin's global context: clear them between tests.
     */
    public static void reset() throws Exception {
        awaitIdleWorkers();
        if (GlobalContext.INSTANCE.getOrNull() != null) GlobalContext.INSTANCE.stopKoin();
        // LocalBroadcastManager keeps one instance, and with it the receivers of earlier tests' activities.
        Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // EventsTracker keeps its tracker (and the analytics it was activated with) in sharedTracker.
        Field tracker = com.zalverel.tools.EventsTracker.class.getDeclaredField("sharedTracker");
        tracker.setAccessible(true);
        tracker.set(null, null);
        String self = AppDriver.class.getClassLoader().getResource("com/zalverel/activity/SplashScreenActivity.class").getPath();
        Path classes = Paths.get(self.substring(0, self.indexOf("com/zalverel/activity/")));
        try (Stream<Path> files = Files.walk(classes.resolve("com/zalverel"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(p).toString();
                if (!name.endsWith(".class")) continue;
                Class<?> c;
                try {
                    c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, AppDriver.class.getClassLoader());
                } catch (Throwable e) {
                    continue;
                }
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()
                            && f.getName().matches("s?[mI]?[iI]nstance|instance")) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        }
    }
}
