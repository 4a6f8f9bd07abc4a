package com.zalverel;

import android.app.Activity;

import com.zalverel.activity.SplashScreenActivity;
import com.zalverel.ui.homepage.HomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the host. Starts the stand-in server, starts the launcher activity with the
 * server's address, lets the app load its config and reach the home screen, and prints and saves
 * each screen it passes (target/screens/). Not named *Test, so plain `mvn test` skips it; the
 * README gives the command. -Dconfig=<variant> picks a config variant of the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    @Test
    public void run() throws Exception {
        SplashScreenActivity splash = AppDriver.startApp(System.getProperty("config", ""));
        show(splash, "1-splash");
        HomepageActivity home = AppDriver.follow(HomepageActivity.class, 20000);
        AppDriver.settle(3000);
        show(home, "2-home");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : AppDriver.texts(activity)) System.out.println("   " + text);
        AppDriver.shot(activity, name);
    }
}
