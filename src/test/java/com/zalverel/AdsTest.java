/*
 * Drives the whole app from the launcher against AppDriver's plugin server, with one config
 * variant per test, and checks what the screens then hold. It checks which banner class fills the
 * home and article containers, which rows of the post list carry ads, and that tapping a row opens
 * the expected post. It also checks when banners, interstitials and the consent form appear, and
 * which analytics events get logged. Each test starts with home(config), which waits for a filled
 * list; row and open then lay out and tap that list. Counters are read before and after, so
 * earlier tests' events don't count.
 */
package com.zalverel;

import android.os.SystemClock;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Phoblographer.android.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.facebook.appevents.AppEventsLogger;
import com.zalverel.adapter.ListPostsAdapter;
import com.zalverel.application.AppPreferences;
import com.zalverel.tools.AdFunctions;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.ui.article.ArticleActivity;
import com.zalverel.ui.article.ArticleOptions;
import com.zalverel.ui.homepage.HomepageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.zalverel.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Banners, native list ads, the article ad, interstitials, consent and analytics, from the launcher. */
public class AdsTest extends AppTestBase {

    @After
    public void clearPurchases() {
        // TEST_PURCHASES is a static list; without clearing it, a subscription added by one test
        // would also apply to the tests after it.
        BillingClient.TEST_PURCHASES.clear();
    }

    @Test
    public void admobBannerAtBottomNativeRowsEveryIntervalAndTapOpensTheRightPost() throws Exception {
        HomepageActivity home = home("");
        // The default config puts the banner at the bottom, so the top container must stay empty.
        assertAd(home.findViewById(R.id.bottom_ad), PublisherAdView.class);
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.top_ad)).getChildCount());
        RecyclerView list = list(home);
        // Native ads take rows 4 and 9; the first wait also covers the ads loading.
        assertTrue(AppDriver.waitUntil(() -> find(row(list, 4), NativeAdView.class) != null, 5000));
        assertNotNull(find(row(list, 9), NativeAdView.class));
        // Row 5 comes after one ad row, so it is the fifth post; rows 0, 1 and 2 hold posts 112,
        // 111 and 110, so the fifth post is 108.
        ArticleActivity article = open(list, 5, 108);
        assertAd(article.findViewById(R.id.bottom_ad_container), PublisherAdView.class);
    }

    @Test
    public void fbanBannerNativeRowsAndArticleAd() throws Exception {
        HomepageActivity home = home("fban");
        assertAd(home.findViewById(R.id.bottom_ad), com.facebook.ads.AdView.class);
        RecyclerView list = list(home);
        // The Facebook list ad is checked by its text instead of a view class.
        assertTrue(AppDriver.waitUntil(() -> texts(row(list, 4)).contains("Sample ad"), 5000));
        ArticleActivity article = open(list, 5, 108);
        assertTrue(AppDriver.waitUntil(() -> texts(article.findViewById(R.id.bottom_ad_container)).contains("Sample ad"), 5000));
    }

    @Test
    public void gdfpBannerNativeRowsAndArticleAd() throws Exception {
        HomepageActivity home = home("gdfp");
        assertAd(home.findViewById(R.id.bottom_ad), PublisherAdView.class);
        RecyclerView list = list(home);
        // With gdfp, the list row holds a Google AdView instead of a NativeAdView.
        assertTrue(AppDriver.waitUntil(() -> find(row(list, 4), com.google.android.gms.ads.AdView.class) != null, 5000));
        ArticleActivity article = open(list, 5, 108);
        assertAd(article.findViewById(R.id.bottom_ad_container), PublisherAdView.class);
    }

    @Test
    public void gamBannerOnHomeAndArticleAndNoListAds() throws Exception {
        HomepageActivity home = home("gam");
        assertAd(home.findViewById(R.id.bottom_ad), AdManagerAdView.class);
        RecyclerView list = list(home);
        // With no list ads the adapter is the plain ListPostsAdapter, so row 4 is the fifth post,
        // 108, with no ad row before it.
        assertTrue(list.getAdapter() instanceof ListPostsAdapter);
        ArticleActivity article = open(list, 4, 108);
        assertNotNull(find(article.findViewById(R.id.bottom_ad_container), AdManagerAdView.class));
    }

    @Test
    public void topBannerPositionFillsTheTopContainer() throws Exception {
        HomepageActivity home = home("banner_top");
        assertAd(home.findViewById(R.id.top_ad), PublisherAdView.class);
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.bottom_ad)).getChildCount());
    }

    @Test
    public void subscribedUserSeesNoBanners() throws Exception {
        // The purchase is queued before launch, so it is already there when the app reads
        // purchases.
        BillingClient.TEST_PURCHASES.add(new Purchase("{\"productId\":\"premium_monthly\",\"purchaseToken\":\"t\"}", "s"));
        HomepageActivity home = home("");
        // The subscription shows up through the app's delayed work, so the wait runs the looper's
        // clock until isSubscribed is true and the bottom banner is hidden.
        assertTrue(AppDriver.waitWithClock(() -> AuthorizeFunctions.isSubscribed() && !home.findViewById(R.id.bottom_ad).isShown(), 10000));
        // Row 0 is the first post, 112; its article must add no banner view.
        ArticleActivity article = open(list(home), 0, 112);
        assertEquals(0, ((ViewGroup) article.findViewById(R.id.bottom_ad_container)).getChildCount());
    }

    @Test
    public void signedInUserSeesNoBanners() throws Exception {
        // The saved header makes the app start as signed in, so the home banner container is
        // already empty, with no wait.
        AppPreferences.putValue("header", "token-of-an-earlier-sign-in");
        HomepageActivity home = home("");
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.bottom_ad)).getChildCount());
        ArticleActivity article = open(list(home), 0, 112);
        assertEquals(0, ((ViewGroup) article.findViewById(R.id.bottom_ad_container)).getChildCount());
    }

    @Test
    public void articleInterstitialShowsOnceEveryThreeArticles() throws Exception {
        RecyclerView list = list(home(""));
        int before = AdManagerInterstitialAd.getShownCount();
        for (int i = 0; i < 3; i++) {
            // Rows 0, 1 and 2 hold posts 112, 111 and 110; each open starts a new article, and the
            // settle lets the interstitial step run before the next tap.
            open(list, i, 112 - i);
            AppDriver.settle(300);
        }
        // Three articles make one interval, so exactly one interstitial must be shown.
        assertEquals(1, AdManagerInterstitialAd.getShownCount() - before);
    }

    @Test
    public void consentFormOpensAtHomeAndFromSettingsAndAdsTurnNonPersonalised() throws Exception {
        int before = ConsentForm.getShownCount();
        HomepageActivity home = home("");
        // The consent form opens by itself on the first home screen.
        assertTrue(AppDriver.waitUntil(() -> ConsentForm.getShownCount() == before + 1, 5000));

        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        Menu menu = nav.getMenu();
        // Settings is the last item of the bottom navigation.
        MenuItem settings = menu.getItem(menu.size() - 1);
        nav.setSelectedItemId(settings.getItemId());
        AppDriver.settle(300);
        View row = home.findViewById(R.id.contentPolicy);
        assertTrue(row.isShown());
        row.performClick();
        assertTrue(AppDriver.waitUntil(() -> ConsentForm.getShownCount() == before + 2, 5000));

        // Before the switch, the ads request carries no npa flag; clicking the advertising privacy
        // switch turns it off and sets npa to "1".
        assertEquals(null, AdFunctions.getAdMobBundle().getString("npa"));
        home.findViewById(R.id.privacyControlAds).findViewById(R.id.privacy_switch).performClick();
        assertEquals("1", AdFunctions.getAdMobBundle().getString("npa"));
    }

    @Test
    public void analyticsEventsReachFirebaseGoogleAnalyticsAndFacebook() throws Exception {
        // Counted before launch, so only this launch's session_finished events are compared.
        int firebase = sessionEvents(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents());
        int facebook = sessionEvents(AppEventsLogger.getLoggedEvents());
        home("");
        assertEquals(firebase + 1, sessionEvents(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()));
        assertEquals(facebook + 1, sessionEvents(AppEventsLogger.getLoggedEvents()));
        List<Tracker> trackers = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers();
        Tracker ga = trackers.get(trackers.size() - 1);
        assertEquals("UA-000000-1", ga.getTrackingId());
        // On the Google Analytics side, the tracker must have sent a hit with a session_finished
        // value.
        assertTrue(ga.getSentHits().stream().anyMatch(h -> h.containsValue("session_finished")));
    }

    @Test
    public void analyticsOffKeepsFirebaseAndGoogleAnalyticsQuiet() throws Exception {
        // Written before launch, so the app starts with analytics off: it must log no session
        // event and create no new Google Analytics tracker.
        AppPreferences.putValue("privacy_analytics", false);
        int firebase = sessionEvents(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents());
        int trackers = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers().size();
        home("");
        assertEquals(firebase, sessionEvents(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()));
        assertEquals(trackers, GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers().size());
    }

    private static int sessionEvents(List<Pair<String, android.os.Bundle>> events) {
        // Only session_finished entries count, so other events logged meanwhile don't disturb the
        // before and after comparison.
        return (int) events.stream().filter(e -> e.first.equals("session_finished")).count();
    }

    private static HomepageActivity home(String config) throws Exception {
        AppDriver.startApp(config);
        // The launcher starts the home screen itself; the 20 s allows for its startup work.
        HomepageActivity home = AppDriver.follow(HomepageActivity.class, 20000);
        // list returns null until the adapter has posts, so this waits for posts to be shown; the
        // settle then gives ads time to start loading.
        assertTrue(AppDriver.waitUntil(() -> list(home) != null, 10000));
        AppDriver.settle(500);
        return home;
    }

    private static void assertAd(View container, Class<? extends View> adClass) {
        // find returns only shown views, and the container must be shown too, so a hidden banner
        // fails; waitWithClock lets delayed ad loading run.
        assertTrue(AppDriver.waitWithClock(() -> container.isShown() && find(container, adClass) != null, 10000));
    }

    /** The shown post list of the home tab. */
    private static RecyclerView list(HomepageActivity home) {
        RecyclerView list = find(home.findViewById(R.id.container), RecyclerView.class);
        // Returning null for an empty list or one without an adapter lets callers use this as a
        // readiness check.
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
    }

    /**
     * A null view gives an empty string, so texts(row(...)) keeps polling while the row isn't laid
     * out; unlike AppDriver.texts, it ignores visibility.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Scrolls the list to a row and lays it out, returning the row's view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measuring and laying out at the current size binds the row scrolled to now, instead of
        // on a later frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the row still has no holder after layout.
        return holder == null ? null : holder.itemView;
    }

    /**
     * The time of the last tap; it is static, so the gap also holds across tests in the same JVM.
     */
    private static long lastTap;

    /** Taps a row of the list and follows the article it opens, which must be the given post. */
    private static ArticleActivity open(RecyclerView list, int position, int postId) {
        View child = row(list, position);
        float x = child.getLeft() + child.getWidth() / 2f;
        // Taps the middle of the row's visible part: a row with top 1500 and height 400 in a list
        // 1700 high shows 200 pixels, so y is 1500 + 100 = 1600.
        float y = child.getTop() + Math.min(child.getHeight(), list.getHeight() - child.getTop()) / 2f;
        // Taps far apart in time, so that the list's gesture detector sees no double tap.
        long t = lastTap = Math.max(SystemClock.uptimeMillis(), lastTap + 1000);
        // The up event follows the down by 50 ms at the same point, making a plain tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ArticleActivity article = AppDriver.follow(ArticleActivity.class, 5000);
        // The article must carry the tapped post's id in its options, which checks the row-to-post
        // mapping around ad rows.
        ArticleOptions options = article.getIntent().getParcelableExtra("EXTRA_ARTICLE_OPTIONS");
        assertEquals(postId, options.getId());
        return article;
    }
}
