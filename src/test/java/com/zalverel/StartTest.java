package com.zalverel;

import androidx.recyclerview.widget.RecyclerView;

import com.zalverel.activity.SplashScreenActivity;
import com.zalverel.config.Config;
import com.zalverel.stub.PluginServer;
import com.zalverel.ui.homepage.HomepageActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void launcherLoadsConfigAndHomeShowsServerPosts() throws Exception {
        SplashScreenActivity splash = AppDriver.startApp("");
        HomepageActivity home = AppDriver.follow(HomepageActivity.class, 20000);
        assertTrue(Config.isLoaded());
        PluginServer server = AppDriver.server("");
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/ml-api/v2/config")));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(home).contains("Small bag, long day: a minimal kit list"), 10000));
    }
}
