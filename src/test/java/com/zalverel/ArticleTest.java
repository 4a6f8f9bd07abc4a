/*
 * Drives the article screen end to end under Robolectric. Each test starts the app with a
 * configuration string through AppDriver and follows the activity it launches. It then checks what
 * the pager's web views were given to load, what the toolbar menu does, and which intents reach
 * the share chooser. The helpers at the end find views by walking the hierarchy and synthesize
 * touches. They also poll with waitUntil, because posts and pages arrive asynchronously from the
 * test server. The home field is set only by home(), so drawerItem() and homeList() need home() or
 * openEditorsPick() to run first.
 */
package com.zalverel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.Phoblographer.android.R;
import com.zalverel.activity.DiscussCommentsActivity;
import com.zalverel.activity.FacebookCommentsActivity;
import com.zalverel.activity.FullScreenChromeClient;
import com.zalverel.activity.ImagePagerActivity;
import com.zalverel.activity.NativeActivity;
import com.zalverel.application.AppPreferences;
import com.zalverel.config.PostSettings;
import com.zalverel.tools.DatabaseFunctions;
import com.zalverel.tools.RateMeMaybe;
import com.zalverel.ui.article.ArticleActivity;
import com.zalverel.ui.articledetails.ArticleDetailsFragment;
import com.zalverel.ui.articledetails.ArticleDetailsOptions;
import com.zalverel.ui.homepage.HomepageActivity;
import com.zalverel.ui.settings.SettingsActivity;
import com.zalverel.ui.web.WebActivity;
import com.zalverel.utils.ShareUtils;
import com.zalverel.views.TouchImageView;
import com.zalverel.webview.interfaces.ArticleJavascriptInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article screen: opening, swiping, favourite, share, comments, gallery, rating, text size, video. */
public class ArticleTest extends AppTestBase {
    /**
     * Homepage of the current test, set by home() and read by drawerItem() and homeList(); null
     * until home() runs.
     */
    private HomepageActivity home;

    /** FileProvider caches its roots per authority, and each test has other storage directories. */
    @After
    public void clearFileProviderRoots() throws Exception {
        // The map is a private static field, so it is reached by name through reflection and made
        // accessible, and get(null) reads the static value. Without clearing it, a content URI
        // built in a later test would resolve against a storage directory of an earlier one.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    // ---- Open an article (list tap, drawer post item, link); Room round trip -------------------

    @Test
    public void listTapShowsServerArticleAndSecondOpenReadsRoom() throws Exception {
        home("");
        // Sampled before the tap so the check below counts only the fetch caused by this open,
        // however many times the home screen already asked for post 112.
        long before = postRequests(112);
        // The first row of the home list holds post 112, as the loaded title and request count
        // below show.
        RecyclerView list = homeList();
        tap(list, list.getChildAt(0));
        ArticleActivity article = AppDriver.follow(ArticleActivity.class, 10000);
        // The 16px rule is the same one injectTextSizeCSS writes for the normal size in
        // textSizeCssFollowsTheStoredChoice.
        String html = loaded(page(article, 112)).data;
        assertTrue(html.contains("Small bag, long day: a minimal kit list"));
        assertTrue(html.contains("<style>body.mb_body { font-size: 16px; }</style>"));
        // With this configuration the pager ignores swipes; the "horizontal" configuration turns
        // them on in the swipe test.
        assertFalse("horizontal navigation is off", pager(article).isUserInputEnabled());
        // Exactly one server request for post 112 came from the first open.
        assertEquals(before + 1, postRequests(112));

        // The second open is served from Room, with permalink and swipe ids as stored.
        tap(list, list.getChildAt(0));
        ArticleActivity again = AppDriver.follow(ArticleActivity.class, 10000);
        assertTrue(loaded(page(again, 112)).baseUrl.endsWith("/2024/04/minimal-kit-list/"));
        // Only the head of the pager's list is pinned; the stored swipe ids put 112 before 111,
        // matching the next, current, previous order of pages.
        assertEquals(List.of(112, 111), pagerIds(again).subList(0, 2));
        // Still one request: the second open did not go to the server.
        assertEquals(before + 1, postRequests(112));
        // A post the server does not have is no post.
        assertEquals(null, new com.zalverel.network.ZalverelAPI().getPostBy(999, ""));
    }

    @Test
    public void drawerPostItemAndArticleLinkOpenTheirArticles() throws Exception {
        // The drawer's "Editor's pick" item shows post 105.
        ArticleActivity article = openEditorsPick("");
        WebView view = page(article, 105);
        assertTrue(loaded(view).data.contains("Metering modes explained in plain words"));
        // A dir attribute on the html tag gives way to the app's direction; the rest of the line stays.
        view.loadDataWithBaseURL(null, "<html dir=\"rtl\" lang=\"en\"><body class=\"mb_body\">x</body></html>", "text/html", "UTF-8", null);
        // Only the dir value changes, from rtl to ltr; lang, body and content are kept character
        // for character.
        assertEquals("<html dir=\"ltr\" lang=\"en\"><body class=\"mb_body\">x</body></html>", loaded(view).data);

        // A link to the site's own permalink returns true from shouldOverrideUrlLoading, so the
        // app handles it by starting a new article screen for post 104 instead of letting the web
        // view navigate.
        String link = AppDriver.server("").rootUrl() + "/2024/03/harbour-at-dawn/";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        ArticleActivity linked = AppDriver.follow(ArticleActivity.class, 10000);
        assertTrue(loaded(page(linked, 104)).data.contains("Harbour at dawn"));
    }

    // ---- Swipe ------------------------------------------------------------------------------

    @Test
    public void swipeMovesToNeighboursInSwipeOrder() throws Exception {
        // The "horizontal" configuration enables user swiping, checked just below.
        ArticleActivity article = openEditorsPick("horizontal");
        ViewPager2 pager = pager(article);
        assertTrue(pager.isUserInputEnabled());
        // Pages are ordered next, current, previous; loaded neighbours bring their own neighbours.
        assertTrue(AppDriver.waitUntil(() -> pagerIds(article).containsAll(List.of(107, 106, 105, 104, 103)), 15000));
        List<Integer> ids = pagerIds(article);
        // Each id is one less than the one before it, e.g. 107, 106, 105, 104, 103, so
        // neighbouring pages are neighbouring posts.
        for (int i = 1; i < ids.size(); i++) assertEquals(ids.get(i - 1) - 1, (int) ids.get(i));
        // The page shown is the opened post, not the first in the list.
        assertEquals(105, (int) ids.get(pager.getCurrentItem()));
        // Settling first lets the opens counted for the initial load finish before the day's count
        // is sampled.
        AppDriver.settle(1000);
        int opened = DatabaseFunctions.getPostOpenCount().getDay();

        // A swipe counts the neighbour that was loaded ahead as opened, once.
        pager.setCurrentItem(ids.indexOf(106), true);
        AppDriver.settle(1500);
        assertEquals(106, (int) pagerIds(article).get(pager.getCurrentItem()));
        // Exactly one more open for the whole swipe, although 106 had already been loaded ahead.
        assertEquals(opened + 1, DatabaseFunctions.getPostOpenCount().getDay());
        assertTrue(loaded(page(article, 106)).data.contains("Long-term test: a compact zoom"));
        // The index is looked up again, because loading neighbours can insert pages and shift
        // positions.
        pager.setCurrentItem(pagerIds(article).indexOf(104), true);
        AppDriver.settle(500);
        assertEquals(104, (int) pagerIds(article).get(pager.getCurrentItem()));

        // Post 104 opened again: while a finger's drag to 105 settles, the cached 106 is inserted
        // at index 0; the toolbar then acts on 105.
        DatabaseFunctions.addFavoritePost(105, false);
        // Post 105 is made a favourite beforehand, so the icon and toggle below show whether the
        // toolbar acts on 105 or on 104.
        WebView from = page(article, 105);
        String link = AppDriver.server("horizontal").rootUrl() + "/2024/03/harbour-at-dawn/";
        ArticleActivity reopened = null;
        // Two rounds from the same 105 page: the first reopened screen is finished before the link
        // is followed again, so the second open is the "opened again" case described above.
        for (int open = 0; open < 2; open++) {
            if (reopened != null) reopened.finish();
            shadowOf(from).getWebViewClient().shouldOverrideUrlLoading(from, link);
            reopened = AppDriver.follow(ArticleActivity.class, 10000);
            loaded(page(reopened, 104));
        }
        ArticleActivity shown = reopened;
        ViewPager2 again = pager(shown);
        // Twenty small steps of a thirtieth of the width each move the pager by two thirds of a
        // page. For example, a width of 300 gives 10 px a step and 200 px in total, with each step
        // settled so the pager sees a real drag.
        again.beginFakeDrag();
        for (int step = 0; step < 20; step++) {
            again.fakeDragBy(again.getWidth() / 30f);
            AppDriver.settle(10);
        }
        again.endFakeDrag();
        AppDriver.settle(1500);
        // The drag ended on 105, the page in front of 104 in the pager's order.
        assertEquals(105, (int) pagerIds(shown).get(again.getCurrentItem()));
        MenuItem favourite = menu(shown).findItem(R.id.action_favorite);
        // The icon reflects 105's favourite state, set above, not 104's.
        assertEquals(R.drawable.ic_bookmark_on, shadowOf(favourite.getIcon()).getCreatedFromResId());
        menu(shown).performIdentifierAction(R.id.action_share, 0);
        // The share text carries 105's permalink, again showing that the toolbar follows the page
        // now shown.
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).endsWith("/2024/03/metering-modes-explained/"));
        menu(shown).performIdentifierAction(R.id.action_favorite, 0);
        // The toggle removed 105 and left 104 untouched, since 104 was never a favourite.
        assertFalse(DatabaseFunctions.isPostInFavorites(105));
        assertFalse(DatabaseFunctions.isPostInFavorites(104));

        // Recreated by a configuration change, the screen keeps its pages and the page it shows.
        List<Integer> pages = pagerIds(shown);
        // AppDriver.recreate stands in for a configuration change such as a rotation.
        ArticleActivity turned = AppDriver.recreate(shown);
        // Same pages, same order after recreation.
        assertEquals(pages, pagerIds(turned));
        assertEquals(105, (int) pagerIds(turned).get(pager(turned).getCurrentItem()));
    }

    // ---- Favourite --------------------------------------------------------------------------

    @Test
    public void favouriteToggleStoresBroadcastsSwapsIconAndIsListed() throws Exception {
        ArticleActivity article = openEditorsPick("");
        // A one-element array, because the anonymous receiver can only capture an effectively
        // final variable.
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(article).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("updated-favorites_list"));
        MenuItem favourite = menu(article).findItem(R.id.action_favorite);
        assertTrue(favourite.isVisible());
        // The icon starts off because post 105 is not yet a favourite.
        assertEquals(R.drawable.ic_bookmark_off, shadowOf(favourite.getIcon()).getCreatedFromResId());

        menu(article).performIdentifierAction(R.id.action_favorite, 0);
        // A local broadcast is delivered through the main looper, so settling lets it reach the
        // receiver before counting.
        AppDriver.settle(200);
        assertTrue(DatabaseFunctions.isPostInFavorites(105));
        // One toggle sends exactly one broadcast.
        assertEquals(1, broadcasts[0]);
        assertEquals(R.drawable.ic_bookmark_on, shadowOf(favourite.getIcon()).getCreatedFromResId());

        // The saved posts screen reads the stored favourites, so the newly added post must appear
        // in its texts.
        drawerItem("Saved posts");
        NativeActivity saved = AppDriver.follow(NativeActivity.class, 10000);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(saved).contains("Metering modes explained in plain words"), 10000));

        // The second toggle removes the post and swaps the icon back on the same MenuItem
        // instance.
        menu(article).performIdentifierAction(R.id.action_favorite, 0);
        assertFalse(DatabaseFunctions.isPostInFavorites(105));
        assertEquals(R.drawable.ic_bookmark_off, shadowOf(favourite.getIcon()).getCreatedFromResId());
    }

    // ---- Share ------------------------------------------------------------------------------

    @Test
    public void sharesPostTextAndFeaturedImageAfterPermission() throws Exception {
        ArticleActivity article = openEditorsPick("");
        menu(article).performIdentifierAction(R.id.action_share, 0);
        // chosen() unwraps the chooser, so this is the text share the app prepared.
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/2024/03/metering-modes-explained/"));

        // The permission result with request code 1 retries the featured image share.
        String image = AppDriver.server("").rootUrl() + "/media/p105-1200x800.jpg";
        // The retry reads the featured image URL from the activity's own intent, so it is placed
        // there before the permission result arrives.
        article.getIntent().putExtra(ShareUtils.EXTRA_IMAGE_URL, image);
        // Request code 1 with a granted storage permission is the case that triggers the image
        // share.
        article.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent imageSend = chosen();
        assertEquals("image/*", imageSend.getType());
        Uri stream = imageSend.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI of the app's FileProvider, not as a file path.
        assertEquals("com.Phoblographer.android.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".jpg"));
    }

    // ---- Comments ---------------------------------------------------------------------------

    @Test
    public void wordpressCommentsOpenTheCommentsPage() throws Exception {
        ArticleActivity article = openEditorsPick("");
        // With this configuration, comments open a WebActivity on the comments endpoint for the
        // post.
        menu(article).performIdentifierAction(R.id.action_comment, 0);
        WebActivity web = AppDriver.follow(WebActivity.class, 10000);
        String url = shadowOf(AppDriver.find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.contains("/ml-api/v2/comments/?auth=false&post_id=105"));
    }

    @Test
    public void disqusCommentsOpenTheDisqusPage() throws Exception {
        // The "disqus" configuration sends comments to their own screen, whose URL carries the
        // shortname and the post id.
        ArticleActivity article = openEditorsPick("disqus");
        menu(article).performIdentifierAction(R.id.action_comment, 0);
        DiscussCommentsActivity disqus = AppDriver.follow(DiscussCommentsActivity.class, 10000);
        String url = shadowOf((WebView) disqus.findViewById(R.id.txt_descr_art)).getLastLoadedUrl();
        assertTrue(url, url.contains("/ml-api/v2/comments/disqus/?shortname=sample-photo-news&post_id=105"));
    }

    @Test
    public void facebookCommentsShowThePluginForThePermalink() throws Exception {
        // The "facebook" configuration loads HTML holding the comments plugin, keyed by the post's
        // permalink.
        ArticleActivity article = openEditorsPick("facebook");
        menu(article).performIdentifierAction(R.id.action_comment, 0);
        FacebookCommentsActivity facebook = AppDriver.follow(FacebookCommentsActivity.class, 10000);
        String html = shadowOf((WebView) facebook.findViewById(R.id.txt_descr_art)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("data-href=\"" + AppDriver.server("").rootUrl() + "/2024/03/metering-modes-explained/\""));
    }

    @Test
    public void disabledCommentsFavouritesAndRatingAreHidden() throws Exception {
        // Comma-separated flags turn off several features at once; sharing stays visible.
        ArticleActivity article = openEditorsPick("nocomments,nofavorites,norating");
        assertFalse(menu(article).findItem(R.id.action_comment).isVisible());
        assertFalse(menu(article).findItem(R.id.action_favorite).isVisible());
        assertTrue(menu(article).findItem(R.id.action_share).isVisible());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Either no dialog was shown at all, or the latest one is not the rating prompt.
        assertTrue(dialog == null || !"Rate this app".equals(String.valueOf(shadowOf(dialog).getTitle())));
    }

    // ---- Image gallery ----------------------------------------------------------------------

    @Test
    public void imageLinkOpensGalleryWithPagingGridZoomAndShare() throws Exception {
        ArticleActivity article = openEditorsPick("");
        WebView view = page(article, 105);
        String root = AppDriver.server("").rootUrl();
        String photo = root + "/media/p105-photo-1.jpg";
        // An image URL returns true and makes the page run script that reports its images back
        // through jsInterface.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, photo));
        // The page's script answers with its linked images and their sources, as the WebView would.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("jsInterface.fillImageArray"));
        ((ArticleJavascriptInterface) shadowOf(view).getJavascriptInterface("jsInterface")).fillImageArray(photo, photo, photo);
        // The reply just above stands in for the page's script; its third argument is the tapped
        // image.
        ImagePagerActivity gallery = AppDriver.follow(ImagePagerActivity.class, 10000);
        // The featured image comes first, then the page's image, so the tapped photo is at index
        // 1.
        assertEquals(List.of(root + "/media/p105-1200x800.jpg", photo), gallery.getIntent().getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGES));
        ViewPager pages = gallery.findViewById(R.id.pager);
        TextView counter = gallery.findViewById(R.id.image_count);
        assertEquals(1, pages.getCurrentItem());
        // The counter is one-based: index 1 of two images reads "2 of 2".
        assertEquals("2 of 2", counter.getText().toString());

        gallery.findViewById(R.id.back_button).performClick();
        // The back button steps one image back, to index 0.
        assertEquals("1 of 2", counter.getText().toString());
        GridView grid = gallery.findViewById(R.id.gridview);
        // Picking grid cell 1 moves the pager back to index 1.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, pages.getCurrentItem());

        TouchImageView image = (TouchImageView) pages.getChildAt(0).findViewById(R.id.image);
        // The image loads asynchronously, so the zoom checks wait for its drawable.
        assertTrue(AppDriver.waitUntil(() -> image.getDrawable() != null, 15000));
        // At the starting scale nothing can scroll to the right; a double tap zooms in so one of
        // the directions can.
        assertFalse(image.canScrollHorizontally(1));
        doubleTap(image);
        assertTrue("zoomed in", image.canScrollHorizontally(1) || image.canScrollHorizontally(-1));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On a device the public Downloads folder lies in external storage; the host keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        gallery.findViewById(R.id.share_button).performClick();
        // Sharing a gallery image enqueues a download instead of starting the chooser at once.
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Under the shadow's numbering the last enqueued request has id count - 1; for example,
        // the first request has id 0.
        long id = shadowOf(downloads).getRequestCount() - 1;
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(photo, shadowOf(request).getUri().toString());
        // The request is marked successful, then the completion broadcast the system would send is
        // raised for that id; only then does the app offer the file to the chooser.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Uri stream = chosen().getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI maps the downloaded file under the provider's downloads root, keeping the
        // file name from the image URL.
        assertEquals("content://com.Phoblographer.android.fileprovider/downloads/p105-photo-1.jpg", stream.toString());

        // The same image linked root-relative downloads from the site.
        ((ArticleJavascriptInterface) shadowOf(view).getJavascriptInterface("jsInterface")).fillImageArray("/media/p105-photo-1.jpg", "/media/p105-photo-1.jpg", "/media/p105-photo-1.jpg");
        // The root-relative path is resolved against the site root, so it asks for the same
        // absolute URL as before.
        AppDriver.follow(ImagePagerActivity.class, 10000).findViewById(R.id.share_button).performClick();
        assertEquals(photo, shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1)).getUri().toString());
        // An SVG before the tapped image is left out and the gallery still opens on the tapped image;
        // on a site that does not follow image links, a tap the page reports without its URL opens it too.
        ArticleJavascriptInterface js = (ArticleJavascriptInterface) shadowOf(view).getJavascriptInterface("jsInterface");
        String svg = root + "/media/logo.svg";
        // With the SVG dropped, the list is again the featured image then the photo, so position 1
        // is the tapped photo.
        js.fillImageArray(svg + "," + photo, svg + "," + photo, photo);
        assertEquals(1, AppDriver.follow(ImagePagerActivity.class, 10000).getIntent().getIntExtra(ImagePagerActivity.EXTRA_POSITION, -1));
        // followImageLinks is a public field of the PostSettings singleton, changed here for the
        // rest of this test.
        PostSettings.instance().followImageLinks = false;
        js.fillImageArray(photo, photo, null);
        // Passing null as the tapped image still opens the gallery with the same two images.
        assertEquals(List.of(root + "/media/p105-1200x800.jpg", photo), AppDriver.follow(ImagePagerActivity.class, 10000).getIntent().getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGES));
    }

    // ---- Rating prompt ----------------------------------------------------------------------

    @Test
    public void ratingPromptShowsAtMostOncePerInterval() throws Exception {
        ArticleActivity article = openEditorsPick("");
        // Opening an article with this configuration shows the rating prompt the first time.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(first);
        assertEquals("Rate this app", shadowOf(first).getTitle().toString());

        RateMeMaybe.create(article).run();
        // Running the prompt again at once must not show a new dialog.
        assertSame("not again within days_interval_rating_prompt (3)", first, ShadowAlertDialog.getLatestAlertDialog());
        // Shown two days ago, which is inside the three-day interval, so no new dialog appears.
        AppPreferences.putValue("rate_me_last_shown", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        RateMeMaybe.create(article).run();
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        // Shown three days and one second ago, just past the interval, so a new dialog replaces
        // the first.
        AppPreferences.putValue("rate_me_last_shown", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3) - 1000);
        RateMeMaybe.create(article).run();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    // ---- Text size --------------------------------------------------------------------------

    @Test
    public void textSizeChosenInSettingsSetsTheArticleFont() throws Exception {
        home("");
        drawerItem("Settings");
        SettingsActivity settings = AppDriver.follow(SettingsActivity.class, 10000);
        // The button opens a size dialog; choosing large stores the choice and closes the dialog.
        settings.findViewById(R.id.articleTextSizeButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.large_size).performClick();
        assertFalse(dialog.isShowing());

        drawerItem("Editor's pick");
        ArticleActivity article = AppDriver.follow(ArticleActivity.class, 10000);
        // The 24px rule sits just before the end of the head, directly followed by the body.
        assertTrue(loaded(page(article, 105)).data.contains("<style>body.mb_body { font-size: 24px; }</style></head><body"));
    }

    @Test
    public void textSizeCssFollowsTheStoredChoice() throws Exception {
        home("");
        // injectTextSizeCSS belongs to the Kotlin companion object, so it is looked up on the
        // companion's class and made accessible before invoking.
        Method inject = ArticleDetailsFragment.Companion.getClass().getDeclaredMethod("injectTextSizeCSS", String.class);
        inject.setAccessible(true);
        String html = "<html><head><title>t</title></head><body class=\"mb_body\">x</body></html>";
        // The last entry stores 0, a value matching no size button, which yields an empty style
        // element, as the null CSS entry encodes.
        int[] ids = {R.id.normal_size, R.id.medium_size, R.id.large_size, 0};
        String[] css = {"font-size: 16px;", "font-size: 18px;", "font-size: 24px;", null};
        for (int i = 0; i < ids.length; i++) {
            AppPreferences.putValue("article_text_size", ids[i]);
            // Invoked on the companion instance, the receiver of the method.
            String out = (String) inject.invoke(ArticleDetailsFragment.Companion, html);
            String style = css[i] == null ? "<style></style>" : "<style>body.mb_body { " + css[i] + " }</style>";
            // The style goes where the head ends.
            assertEquals(html.replace("</head>", style + "</head>"), out);
        }
        // Content with no head gets the style at its end.
        assertEquals("<p>x</p><style></style>", inject.invoke(ArticleDetailsFragment.Companion, "<p>x</p>"));
    }

    // ---- Full-screen video ------------------------------------------------------------------

    @Test
    public void fullScreenVideoShowsAndHidesKeepingTheScroll() throws Exception {
        ArticleActivity article = openEditorsPick("");
        WebView view = page(article, 105);
        // The chrome client set on the article's web view handles full-screen video.
        FullScreenChromeClient chrome = (FullScreenChromeClient) shadowOf(view).getWebChromeClient();
        ViewGroup decor = (ViewGroup) article.getWindow().getDecorView();
        View video = new View(article);
        boolean[] hidden = {false};
        // Scrolled to 120 before showing, so the restore after hiding can be seen.
        view.scrollTo(0, 120);

        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // The custom view is attached to the window's decor view while the article's web view is
        // hidden.
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, view.getVisibility());
        // Moving the scroll while hidden shows that the later 120 is a restore, not a leftover.
        view.scrollTo(0, 0);

        chrome.onHideCustomView();
        assertEquals(null, video.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(hidden[0]);
        // Hiding detaches the video, shows the web view again, calls the callback and restores the
        // scroll saved at show time.
        assertEquals("the listener restores the scroll", 120, view.getScrollY());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private void home(String config) throws Exception {
        AppDriver.startApp(config);
        // Every helper that reads home depends on this assignment.
        home = AppDriver.follow(HomepageActivity.class, 20000);
    }

    /** Starts the app and opens the drawer's post item "Editor's pick" (post 105). */
    private ArticleActivity openEditorsPick(String config) throws Exception {
        home(config);
        drawerItem("Editor's pick");
        ArticleActivity article = AppDriver.follow(ArticleActivity.class, 10000);
        loaded(page(article, 105));
        return article;
    }

    /** Taps a drawer item as the navigation view does. */
    private void drawerItem(String title) {
        // MenuBuilder.performItemAction runs the same path as tapping the navigation view,
        // listeners included; the menu must be a MenuBuilder for the cast to hold.
        Menu menu = home.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
                return;
            }
        }
        // A missing title fails the test instead of leaving it waiting on an activity that never
        // starts.
        throw new AssertionError("no drawer item " + title);
    }

    private RecyclerView homeList() {
        List<View> lists = new ArrayList<>();
        // Only the shown RecyclerView with the nativeList id is kept, so hidden lists in the
        // drawer or elsewhere are ignored.
        find(home.getWindow().getDecorView(), RecyclerView.class, lists);
        lists.removeIf(v -> v.getId() != R.id.nativeList);
        RecyclerView list = (RecyclerView) lists.get(0);
        // Rows are bound after the posts arrive, so the list is empty until then.
        assertTrue(AppDriver.waitUntil(() -> list.getChildCount() > 0, 15000));
        return list;
    }

    private static void find(View v, Class<?> type, List<View> out) {
        // A hidden view skips its whole subtree, because isShown is false for every descendant.
        if (!v.isShown()) return;
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** A finger tap on a child view, delivered to its parent as the touch system would. */
    private static void tap(ViewGroup parent, View child) {
        // getLeft and getTop are in the parent's coordinates, so this is the child's centre as the
        // parent sees it; for example, left 0 and width 1080 give x 540.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down then up 50 ms later is a short tap, and the looper is then idled 500 ms so click
        // handlers posted by the list run.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void doubleTap(View view) {
        // Two taps 120 ms apart at the centre fall within the double-tap timeout of Android's
        // gesture detector.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 120, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 170, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static ViewPager2 pager(ArticleActivity article) {
        return article.findViewById(R.id.viewPager);
    }

    private static List<Integer> pagerIds(ArticleActivity article) {
        List<Integer> ids = new ArrayList<>();
        // The adapter's stable item ids are the post ids, as the tests compare them with post
        // numbers.
        RecyclerView.Adapter<?> adapter = pager(article).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) ids.add((int) adapter.getItemId(i));
        return ids;
    }

    private static Menu menu(ArticleActivity article) {
        // The article screen's toolbar menu holds the favourite, share and comment actions.
        return ((Toolbar) article.findViewById(R.id.articleToolbar)).getMenu();
    }

    /** The web view of the article page showing a post, once the pager has built it. */
    private static WebView page(ArticleActivity article, int postId) {
        WebView[] found = new WebView[1];
        AppDriver.waitUntil(() -> {
            // Every polling round scans all fragments; a match sets found, and the last matching
            // page with a view wins.
            for (Fragment f : article.getSupportFragmentManager().getFragments()) {
                if (f instanceof ArticleDetailsFragment && f.getView() != null
                        && ((ArticleDetailsOptions) ((ArticleDetailsFragment) f).options).getPostId() == postId) {
                    found[0] = f.getView().findViewById(R.id.webView);
                }
            }
            return found[0] != null;
        }, 15000);
        // waitUntil's result is not checked, so this assertion reports a timeout with the post id.
        assertNotNull("no page for post " + postId, found[0]);
        return found[0];
    }

    /** What the page's web view was given to show, once the post arrived. */
    private static ShadowWebView.LoadDataWithBaseURL loaded(WebView view) {
        // The post is loaded into the web view only after it arrives, so this polls up to 20
        // seconds.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null, 20000));
        return shadowOf(view).getLastLoadDataWithBaseURL();
    }

    private static long postRequests(int id) throws Exception {
        // The trailing ampersand keeps ids apart: for id 11 the pattern "post_id=11&" does not
        // match a query holding "post_id=112&".
        return AppDriver.server("").requests().stream().filter(r -> r.path.equals("/ml-api/v2/posts") && r.query.contains("post_id=" + id + "&")).count();
    }

    /** The intent the app hands to the system's share chooser. */
    private static Intent chosen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] chooser = new Intent[1];
        AppDriver.waitUntil(() -> {
            // Activities started before the chooser, such as earlier screens, are taken off the
            // queue and thrown away.
            Intent i = shadowOf(app).getNextStartedActivity();
            while (i != null && !Intent.ACTION_CHOOSER.equals(i.getAction())) i = shadowOf(app).getNextStartedActivity();
            chooser[0] = i;
            return i != null;
        }, 15000);
        assertNotNull("no share chooser", chooser[0]);
        // The chooser wraps the app's own intent in EXTRA_INTENT, and that inner intent is
        // returned.
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
