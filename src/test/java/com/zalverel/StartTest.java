/*
 * Drives the app from launch in two tests: a normal start that must fetch the config from the test
 * server and show a server post on the home page, and an offline start whose splash error screen
 * must stay up after a retry without network and go on to the home page after a retry once the
 * network is back.
 */
package com.zalverel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.Phoblographer.android.R;
import com.zalverel.activity.SplashScreenActivity;
import com.zalverel.config.Config;
import com.zalverel.ui.homepage.HomepageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void launcherLoadsConfigAndHomeShowsServerPosts() throws Exception {
        AppDriver.startApp("");
        HomepageActivity home = AppDriver.follow(HomepageActivity.class, 20000);
        assertTrue(Config.isLoaded());
        // Checks that the config came from the test server, not only that it counts as loaded.
        assertTrue(AppDriver.server("").requests().stream().anyMatch(r -> r.path.endsWith("/ml-api/v2/config")));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(home).contains("Small bag, long day: a minimal kit list"), 10000));
    }

    @Test
    public void offlineWithoutConfigShowsRetryThatGoesOnOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored later, and clearing it makes the app
        // start with no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = AppDriver.startApp("");
        View retry = splash.findViewById(R.id.btn_retry_connection);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_error).getVisibility());

        retry.performClick();
        AppDriver.settle(500);
        assertFalse(Config.isLoaded());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_error).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        AppDriver.follow(HomepageActivity.class, 20000);
        assertTrue(Config.isLoaded());
    }
}
