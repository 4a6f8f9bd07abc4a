package com.zalverel;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests run under Robolectric, the app's host; the app's static caches are cleared after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @After
    public void resetApp() throws Exception {
        AppDriver.reset();
    }
}
