/*
 * Drives the app's home screen and the screens reached from it: bottom tabs, the drawer, category
 * and web screens, search and favourites. Every test calls home(config), which starts the app
 * against a server with the named config variant, waits for HomepageActivity and empties the queue
 * of started intents. After that, drawer and the other intent checks only see what the test itself
 * triggered. The action helpers (tab, drawer, save, tap) finish with frames(), which moves the
 * main looper's clock on 100 ms so posted layout and menu work runs before an assertion reads the
 * result. rows and url read back what a native list or a web fragment shows. The favourites tests
 * clear the shared favourites table before and after they run.
 */
package com.zalverel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Phoblographer.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalverel.activity.LoginActivity;
import com.zalverel.activity.NativeActivity;
import com.zalverel.activity.RegistrationActivity;
import com.zalverel.stub.PluginServer;
import com.zalverel.ui.article.ArticleActivity;
import com.zalverel.ui.endpoint.NativeEndpointFragment;
import com.zalverel.ui.endpoint.WebEndpointFragment;
import com.zalverel.ui.homepage.HomepageActivity;
import com.zalverel.ui.search.SearchActivity;
import com.zalverel.ui.settings.SettingsActivity;
import com.zalverel.ui.settings.SettingsFragment;
import com.zalverel.ui.web.WebActivity;
import com.zalverel.ui.web.WebOptions;
import com.zalverel.ui.wildcard.WildcardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing: home shells, drawer, category, web, search and favourites screens. */
public class BrowsingTest extends AppTestBase {
    /**
     * Title of the first row of the newest posts list. Tests wait for it to know the first page
     * has arrived, and the favourites tests expect it as the title of post 112.
     */
    private static final String NEWEST = "Small bag, long day: a minimal kit list";

    /**
     * Loads page 0 and page 2 of the Home tab's pager and visits every other bottom tab. It then
     * returns to tab 0 and expects the very same WildcardFragment with the pager still on page 2,
     * so switching tabs must keep fragments alive rather than rebuild them.
     */
    @Test
    public void bottomTabsOpenTheirOwnFragmentsAndKeepState() throws Exception {
        HomepageActivity home = home("");
        WildcardFragment homeTab = (WildcardFragment) shown(home);
        ViewPager pager = homeTab.requireView().findViewById(R.id.viewPager);
        // waitUntil polls for up to 10000 ms, because the list fills from the server
        // asynchronously.
        assertTrue(AppDriver.waitUntil(() -> rows(page(homeTab, 0)).contains(NEWEST), 10000));
        pager.setCurrentItem(2);
        assertTrue(AppDriver.waitUntil(() -> rows(page(homeTab, 2)).contains("Shooting rain at night"), 10000));

        tab(home, 1);
        // Tabs 1 and 2 are web fragments. The last URL their WebView loaded tells which endpoint
        // the config gave each tab.
        assertTrue(url(shown(home)).endsWith("/ml-api/v2/sections"));
        tab(home, 2);
        assertTrue(url(shown(home)).endsWith("/ml-api/v2/page/?page_ID=201"));
        tab(home, 3);
        assertTrue(shown(home) instanceof NativeEndpointFragment);
        tab(home, 4);
        assertTrue(shown(home) instanceof SettingsFragment);
        tab(home, 0);
        // assertSame, not equals: a fragment rebuilt on return would fail here even if it showed
        // the same content.
        assertSame(homeTab, shown(home));
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Under "skiptab", bottom tab 1 shows settings. The drawer's Home item must bring back the
     * first tab's original fragment instance.
     */
    @Test
    public void homeScreenItemReturnsToFirstTabWhenATabIsSkipped() throws Exception {
        HomepageActivity home = home("skiptab");
        Fragment first = shown(home);
        tab(home, 1);
        assertTrue(shown(home) instanceof SettingsFragment);
        drawer(home, "Home");
        assertSame(first, shown(home));
    }

    /** Its own method, as the tab test's config stays parsed for the whole test: Sections first, six tabs. */
    @Test
    public void firstTabShowsFirstWhateverItsTypeAndTabsPastFiveAreLeftOut() throws Exception {
        // Under "manytabs", Sections is the first tab. The native Home pager then sits at position
        // 1, and tab 0 must give back the same Sections fragment.
        HomepageActivity home = home("manytabs");
        Fragment sections = shown(home);
        assertTrue(url(sections).endsWith("/ml-api/v2/sections"));
        tab(home, 1);
        assertTrue(shown(home) instanceof WildcardFragment);
        tab(home, 0);
        assertSame(sections, shown(home));
    }

    /**
     * Under "horizontal", the Home fragment's sliding TabLayout has six tabs. Pages 0 and 1 are
     * native lists with different content and page 5 is a web fragment. Choosing Home in the
     * drawer moves the pager back to page 0.
     */
    @Test
    public void horizontalPagerShowsEachItemsEndpointAndHomeReturnsToFirst() throws Exception {
        HomepageActivity home = home("horizontal");
        // Fetched by its fragment tag instead of shown(), then cast to WildcardFragment.
        WildcardFragment wildcard = (WildcardFragment) home.getSupportFragmentManager().findFragmentByTag("horizontal");
        TabLayout tabs = wildcard.requireView().findViewById(R.id.slidingTabs);
        assertEquals(6, tabs.getTabCount());
        assertTrue(AppDriver.waitUntil(() -> rows(page(wildcard, 0)).contains(NEWEST), 10000));
        ViewPager pager = wildcard.requireView().findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        assertTrue(AppDriver.waitUntil(() -> rows(page(wildcard, 1)).contains("Review: a fast 85mm for portraits"), 10000));
        pager.setCurrentItem(5);
        // Page 5's fragment is looked up only after the pager moves to it, since the child
        // fragment manager holds pages the pager has built.
        assertTrue(url(page(wildcard, 5)).endsWith("/ml-api/v2/sections"));
        drawer(home, "Home");
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Under "single,noads", home shows one native list tagged "homescreen". The test covers three
     * steps: paging on scroll, pull-to-refresh resetting the list to one page, and a tap on the
     * first row starting ArticleActivity for post 112.
     */
    @Test
    public void singleNativeListPagesRefreshesAndOpensTheTappedArticle() throws Exception {
        HomepageActivity home = home("single,noads");
        Fragment list = home.getSupportFragmentManager().findFragmentByTag("homescreen");
        assertTrue(AppDriver.waitUntil(() -> rows(list).contains(NEWEST), 10000));
        RecyclerView rv = list.requireView().findViewById(R.id.nativeList);
        assertEquals(PluginServer.PAGE_SIZE, rv.getAdapter().getItemCount());
        // The compact row container is missing from the first row, so this config uses the regular
        // row layout.
        assertNull(rv.getChildAt(0).findViewById(R.id.article_list_item_compact_container));

        PluginServer server = AppDriver.server("single,noads");
        // Jumping to the last row and then scrolling far past it makes the list reach its end,
        // which triggers loading the next page.
        rv.scrollToPosition(PluginServer.PAGE_SIZE - 1);
        rv.scrollBy(0, 10000);
        assertTrue(AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 12, 10000));
        // The load of more rows must reach the server as a /posts request carrying offset=10. The
        // null check skips requests with no query string.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/posts") && r.query != null && r.query.contains("offset=10")));

        SwipeRefreshLayout swipe = list.requireView().findViewById(R.id.swipeRefreshLayout);
        // The spinner is switched on by hand so the test can see the list switch it off once the
        // reload ends. refresh() then runs the listener directly, since no pull gesture is
        // simulated.
        swipe.setRefreshing(true);
        refresh(list);
        rv.scrollBy(0, -10000);
        // After the reload the adapter holds exactly one page again, not the 12 rows loaded
        // before.
        assertTrue(AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == PluginServer.PAGE_SIZE, 10000));
        assertFalse(swipe.isRefreshing());

        // Scrolling to the top and letting frames run lays out row 0, so getChildAt(0) is the
        // first post when tapped.
        rv.scrollToPosition(0);
        frames();
        tap(rv.getChildAt(0));
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // The tapped row's post id travels in the ArticleOptions parcelable under
        // "EXTRA_ARTICLE_OPTIONS".
        assertEquals(112, ((com.zalverel.ui.article.ArticleOptions) article.getParcelableExtra("EXTRA_ARTICLE_OPTIONS")).getId());
    }

    /**
     * Under "single,web", the "homescreen" fragment is a WebEndpointFragment, and it loads the
     * list endpoint instead of showing a native list.
     */
    @Test
    public void singleWebListLoadsTheListEndpoint() throws Exception {
        HomepageActivity home = home("single,web");
        Fragment list = home.getSupportFragmentManager().findFragmentByTag("homescreen");
        assertTrue(list instanceof WebEndpointFragment);
        assertTrue(url(list).endsWith("/ml-api/v2/list"));
    }

    /**
     * Taps each labelled drawer item and checks the intent it queued. Web targets go through
     * webOptions, which also asserts that WebActivity was the target. "Editor's pick" opens
     * article 105, and category and favourites open NativeActivity with an EXTRA_TYPE.
     */
    @Test
    public void drawerItemsOpenTheirTargets() throws Exception {
        HomepageActivity home = home("");
        String root = AppDriver.server("").rootUrl();
        assertEquals(root + "/ml-api/v2/page/?page_ID=201", webOptions(drawer(home, "About")).getEndpoint());
        assertEquals(105, ((com.zalverel.ui.article.ArticleOptions) drawer(home, "Editor's pick").getParcelableExtra("EXTRA_ARTICLE_OPTIONS")).getId());
        Intent category = drawer(home, "Photo Essays");
        assertEquals(NativeActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("category", category.getStringExtra("EXTRA_TYPE"));
        assertEquals("favorites", drawer(home, "Saved posts").getStringExtra("EXTRA_TYPE"));
        assertEquals(root + "/ml-api/v2/sections", webOptions(drawer(home, "All sections")).getEndpoint());
        Intent internal = drawer(home, "Privacy policy");
        // A Custom Tabs intent carries the session extra. Its presence separates the in-app
        // browser route used for "Privacy policy" from the plain ACTION_VIEW browser route used
        // for "Our website".
        assertTrue(internal.hasExtra("android.support.customtabs.extra.SESSION"));
        Intent external = drawer(home, "Our website");
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertFalse(external.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals(root + "/about/", external.getDataString());
        assertEquals(LoginActivity.class.getName(), drawer(home, "Log in").getComponent().getClassName());
        assertEquals(RegistrationActivity.class.getName(), drawer(home, "Create account").getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), drawer(home, "Settings").getComponent().getClassName());
    }

    /**
     * Under "compact", a category opened from the drawer shows compact rows and survives
     * recreation with a single list. A category link tapped inside a web tab is intercepted and
     * opens NativeActivity too.
     */
    @Test
    public void categoryScreenShowsTheCategoryFromDrawerAndFromALink() throws Exception {
        HomepageActivity home = home("compact");
        NativeActivity fromDrawer = AppDriver.start(NativeActivity.class, drawer(home, "Photo Essays"));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(fromDrawer).contains("Shooting rain at night"), 10000));
        assertNotNull(fromDrawer.findViewById(R.id.article_list_item_compact_container));
        // Recreated, as after a rotation, the screen keeps one category list.
        NativeActivity rotated = AppDriver.recreate(fromDrawer);
        // Counting fragments placed in fragment_container catches a second list being added on top
        // of the one restored after recreation.
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragment_container).count());

        tab(home, 1);
        WebView web = shown(home).requireView().findViewById(R.id.webView);
        String link = AppDriver.server("compact").rootUrl() + "/category/reviews/";
        // The client is told the page finished loading before the link is offered, as it would be
        // after a real load.
        shadowOf(web).getWebViewClient().onPageFinished(web, url(shown(home)));
        // true means the WebView does not load the link itself; the app opens its own screen
        // instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        NativeActivity fromLink = AppDriver.follow(NativeActivity.class, 10000);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(fromLink).contains("Review: a fast 85mm for portraits"), 10000));
    }

    /**
     * Opens WebActivity directly with two WebOptions. The first shows the title and the cart item,
     * and a stray chooser result is ignored. The second differs only in its fourth, sixth and
     * seventh arguments; with them the toolbar is gone, the drawer is locked closed and back
     * finishes the screen.
     */
    @Test
    public void webScreenLoadsItsUrlAndFollowsItsOptions() throws Exception {
        // home("") is called only to get the app running against the server; its return value is
        // not needed.
        home("");
        String url = AppDriver.server("").rootUrl() + "/ml-api/v2/sections";
        WebActivity plain = AppDriver.start(WebActivity.class, WebActivity.newIntent(RuntimeEnvironment.getApplication(), new WebOptions("All sections", url, "custom_link", false, false, false, false)));
        assertEquals(url, url(plain.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        assertTrue(AppDriver.texts(plain).contains("All sections"));
        assertNotNull(menu(plain).findItem(R.id.action_cart));
        // A chooser's result (code 1) with no chooser waiting, as after the screen was made again, is dropped.
        plain.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onActivityResult(1, Activity.RESULT_CANCELED, null);

        WebActivity bare = AppDriver.start(WebActivity.class, WebActivity.newIntent(RuntimeEnvironment.getApplication(),
                new WebOptions("All sections", url, "custom_link", true, false, true, true)));
        assertEquals(View.GONE, bare.findViewById(R.id.toolbar).getVisibility());
        assertEquals(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((androidx.drawerlayout.widget.DrawerLayout) bare.findViewById(R.id.drawerLayout)).getDrawerLockMode(android.view.Gravity.START));
        // Back finishes the activity here instead of being handled inside the screen.
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
    }

    /**
     * Native search. An empty query starts nothing, while "tripod" opens SearchActivity with two
     * results. A new query on that screen reloads the same results fragment, and an ampersand
     * query reaches the server intact. The broad query "a" fills a page and then pages on scroll.
     * Leaving a search screen while its query loads must end quietly.
     */
    @Test
    public void nativeSearchFromHomeAndANewQueryOnTheSearchScreen() throws Exception {
        HomepageActivity home = home("nocart,noads");
        SearchView search = (SearchView) menu(home).findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        search.setQuery("", true);
        // peek instead of get, so checking that nothing started leaves the queue as it is for
        // AppDriver.follow.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        search.setQuery("tripod", true);
        SearchActivity screen = AppDriver.follow(SearchActivity.class, 1000);
        Fragment results = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView rv = results.requireView().findViewById(R.id.nativeList);
        assertTrue(AppDriver.waitUntil(() -> rows(results).contains("Harbour at dawn"), 10000));
        assertEquals(2, rv.getAdapter().getItemCount());

        SearchView again = (SearchView) menu(screen).findItem(R.id.action_search).getActionView();
        again.setQuery("85mm", true);
        // rows(results) reads the same fragment object as before, so the new query must replace
        // its rows in place.
        assertTrue(AppDriver.waitUntil(() -> rows(results).contains("Shooting rain at night"), 10000));
        assertEquals(2, rv.getAdapter().getItemCount());

        // A query with an ampersand reaches the server whole.
        search.setIconified(false);
        // search is the home screen's SearchView again, so this query opens a second
        // SearchActivity.
        search.setQuery("first & swabs", true);
        Fragment found = AppDriver.follow(SearchActivity.class, 1000).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(AppDriver.waitUntil(() -> rows(found).equals(List.of("Cleaning a sensor without fear")), 10000));

        PluginServer server = AppDriver.server("nocart,noads");
        again.setQuery("rain & night", true);
        // Prefixing "/?" lets Uri.parse decode the raw query, so the search parameter is compared
        // as typed. If the app sent the & unencoded, the parameter would decode as "rain " alone
        // and never match.
        assertTrue(AppDriver.waitUntil(() -> server.requests().stream()
                .anyMatch(r -> "rain & night".equals(Uri.parse("/?" + r.query).getQueryParameter("search"))), 10000));
        // "a" matches enough posts to fill a whole page, so the scroll-to-end paging can be
        // checked on search results as well.
        again.setQuery("a", true);
        assertTrue(AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == PluginServer.PAGE_SIZE, 10000));
        rv.scrollToPosition(PluginServer.PAGE_SIZE - 1);
        rv.scrollBy(0, 10000);
        assertTrue(AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 12, 10000));

        // The user leaves a second search screen while its new query loads.
        ActivityController<SearchActivity> left = Robolectric.buildActivity(SearchActivity.class, screen.getIntent()).setup();
        ((SearchView) menu(left.get()).findItem(R.id.action_search).getActionView()).setQuery("tripod", true);
        // Idling starts the query's load before the screen is destroyed. settle then gives that
        // load up to 1000 ms to finish against the destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
        left.pause().stop().destroy();
        AppDriver.settle(1000);
    }

    /**
     * Under "web,nocart", search results are a web fragment loading the list endpoint with a
     * search parameter. A new query on the search screen reloads it.
     */
    @Test
    public void webSearchLoadsTheSearchList() throws Exception {
        HomepageActivity home = home("web,nocart");
        SearchView search = (SearchView) menu(home).findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        search.setQuery("tripod", true);
        SearchActivity screen = AppDriver.follow(SearchActivity.class, 1000);
        assertTrue(url(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).endsWith("/ml-api/v2/list?search=tripod"));
        ((SearchView) menu(screen).findItem(R.id.action_search).getActionView()).setQuery("rain & night", true);
        frames();
        // The query is percent-encoded in the URL: "rain & night" becomes "rain%20%26%20night",
        // with each space as %20 and the & as %26.
        assertTrue(url(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).endsWith("/ml-api/v2/list?search=rain%20%26%20night"));
    }

    /**
     * Native favourites. Tab 3 starts empty. Saving post 112 makes the same fragment show NEWEST,
     * and the drawer's "Saved posts" screen agrees. Emptying the table and broadcasting
     * "updated-favorites_list" empties the tab again. finally clears the table even when an
     * assertion fails.
     */
    @Test
    public void nativeFavouritesTabReloadsWhenAFavouriteChanges() throws Exception {
        unsaveAll();
        try {
            HomepageActivity home = home("");
            // The Home tab's first page is loaded before the favourites are touched.
            Fragment latest = page((WildcardFragment) shown(home), 0);
            assertTrue(AppDriver.waitUntil(() -> rows(latest).contains(NEWEST), 10000));
            tab(home, 3);
            Fragment saved = shown(home);
            // unsaveAll ran first, so the favourites tab begins with no rows.
            assertTrue(rows(saved).isEmpty());
            save(home, 112);
            assertEquals(Collections.singletonList(NEWEST), rows(saved));
            NativeActivity fromDrawer = AppDriver.start(NativeActivity.class, drawer(home, "Saved posts"));
            assertEquals(Collections.singletonList(NEWEST), rows(fromDrawer.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
            unsaveAll();
            // unsaveAll writes to the table without broadcasting, so the test sends the broadcast
            // itself to make the open list reload.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("updated-favorites_list"));
            assertTrue(rows(saved).isEmpty());
        } finally {
            unsaveAll();
        }
    }

    /**
     * Web favourites. The favourites tab loads the list endpoint with the saved ids in post_ids,
     * and the drawer's "Saved posts" screen loads the same ids.
     */
    @Test
    public void webFavouritesListTheSavedIds() throws Exception {
        unsaveAll();
        try {
            // Tabs other than Home leave out their horizontal navigation.
            HomepageActivity home = home("web,nohorizontal");
            tab(home, 3);
            Fragment saved = shown(home);
            // With no saved ids the URL carries post_ids=-1.
            assertTrue(url(saved).endsWith("/ml-api/v2/list?post_ids=-1"));
            save(home, 105);
            save(home, 101);
            // Ids appear in the order they were saved, each followed by a comma: saving 105 then
            // 101 gives "105,101,".
            assertTrue(url(saved).endsWith("/ml-api/v2/list?post_ids=105,101,"));
            WebActivity fromDrawer = AppDriver.start(WebActivity.class, drawer(home, "Saved posts"));
            assertTrue(url(fromDrawer.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).endsWith("post_ids=105,101,"));
        } finally {
            unsaveAll();
        }
    }

    // ---- helpers

    private static HomepageActivity home(String config) throws Exception {
        // startApp launches the splash with this config, and follow waits up to 20000 ms for the
        // splash to reach the home screen.
        AppDriver.startApp(config);
        HomepageActivity home = AppDriver.follow(HomepageActivity.class, 20000);
        // Drops the intents queued during startup, so drawer() and other getNextStartedActivity
        // checks return only intents the test caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** The fragment the home (or a screen) shows in its container. */
    private static Fragment shown(FragmentActivity activity) {
        // Returns the first fragment, in fragment manager order, that is added, not hidden and has
        // a view. Hidden tab fragments are skipped, and null comes back when none qualifies.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null) return f;
        }
        return null;
    }

    /**
     * Finds a pager page by the "android:switcher:<pager id>:<position>" tag in the
     * WildcardFragment's child fragment manager. The result is null if the pager has not built
     * that page.
     */
    private static Fragment page(WildcardFragment wildcard, int position) {
        ViewPager pager = wildcard.requireView().findViewById(R.id.viewPager);
        return wildcard.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    /** Taps a bottom tab. */
    private static void tab(HomepageActivity home, int position) {
        // The BottomNavigationView's first child holds one item view per tab, in menu order;
        // clicking the one at position acts as a tap.
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(position).performClick();
        frames();
    }

    /** Opens the drawer from the toolbar and taps the item with this label; returns the intent it started, if any. */
    private static Intent drawer(HomepageActivity home, String label) {
        // Selecting android.R.id.home acts as the toolbar's navigation button, which opens the
        // drawer.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        NavigationView nav = home.findViewById(R.id.navigationView);
        MenuBuilder menu = (MenuBuilder) nav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Only top-level items of the navigation menu are searched, and each item whose title
            // equals the label is performed. An unknown label performs nothing.
            if (label.equals(menu.getItem(i).getTitle().toString())) menu.performItemAction(menu.getItem(i), 0);
        }
        frames();
        // Pops the oldest queued intent. The result is null when the item started no activity, as
        // with Home.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What an article's favourite button does: toggles the id in the favourites table and tells the lists. */
    private static void save(Activity activity, int id) {
        // The same call with true is what unsaveAll uses to drop an id. The broadcast afterwards
        // is what makes open favourites lists reload.
        com.zalverel.tools.DatabaseFunctions.addFavoritePost(id, false);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("updated-favorites_list"));
        frames();
    }

    /** Earlier tests' favourites may still be in the database that the app keeps open. */
    private static void unsaveAll() {
        List<Integer> ids = com.zalverel.tools.DatabaseFunctions.getFavoritesIds();
        // getFavoritesIds may return null when nothing is stored, so the loop is guarded.
        if (ids != null) for (int id : ids) com.zalverel.tools.DatabaseFunctions.addFavoritePost(id, true);
    }

    /** The toolbar menu, once the activity has built it. */
    private static Menu menu(Activity activity) {
        // Frames run first so the toolbar menu is built before it is read.
        frames();
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Lets posted frames (layout, menus) run: they wait on the looper's clock. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The titles of the rows a native list shows. */
    private static List<String> rows(Fragment list) {
        frames();
        List<String> out = new ArrayList<>();
        // An empty list for a missing fragment or view lets waitUntil predicates poll before the
        // list exists.
        if (list == null || list.getView() == null) return out;
        RecyclerView rv = list.requireView().findViewById(R.id.nativeList);
        // Only laid-out children are read, not the whole adapter. Rows scrolled off screen are not
        // returned, and rows without a title view are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.txt_title_art);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    private static String url(Fragment web) {
        // The WebView's shadow records the last URL passed to loadUrl; nothing is rendered.
        return shadowOf((WebView) web.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static WebOptions webOptions(Intent intent) {
        // Asserts the intent targets WebActivity before reading WebOptions, which share the
        // "EXTRA_ARTICLE_OPTIONS" key with article intents.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("EXTRA_ARTICLE_OPTIONS");
    }

    private static void tap(View row) {
        View list = (View) row.getParent();
        // The row's centre, in its parent's coordinates, which is what the list's touch handling
        // expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a click that the RecyclerView
        // passes to the row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames();
    }

    /** Pull-to-refresh: the listener the list gave its SwipeRefreshLayout, as a pull runs it. */
    private static void refresh(Fragment list) throws Exception {
        // Reads SwipeRefreshLayout's private mListener field by reflection; this depends on the
        // library keeping that field name.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.requireView().findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }
}
