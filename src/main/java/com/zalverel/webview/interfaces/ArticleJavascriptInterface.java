/*
 * Receives tap data for article images from the page's script and opens an image pager on the
 * tapped image. fillImageArray does its work on the UI thread. It builds a de-duplicated list from
 * the post's featured pictures and the comma-joined link and source strings. Taps on images that
 * link to other pages go to the WebView instead, and otherwise the method finds the tapped image's
 * position in the list it passes on. indexOfAddedUrl supplies the duplicate test used for every
 * addition.
 */
package com.zalverel.webview.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zalverel.activity.ImagePagerActivity;
import com.zalverel.config.PostSettings;
import com.zalverel.data.database.model.Picture;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.tools.Crashlytics;
import com.zalverel.webview.MLWebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArticleJavascriptInterface {

    public static final String INTERFACE_NAME = "jsInterface";
    private final Activity activity;
    private final List<Picture> imagesList;
    private final MLWebView webView;

    public ArticleJavascriptInterface(Activity activity, List<Picture> imagesList, MLWebView webView) {
        this.activity = activity;
        this.imagesList = imagesList;
        this.webView = webView;
    }

    private static int indexOfAddedUrl(ArrayList<String> images, String url) {
        if (images == null) return -1;

        try {
            URL original = new URL(url);
            url = url.replace(original.getHost(), "");
            if (original.getQuery() != null) {
                url = url.replace("?" + original.getQuery(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < images.size(); i++) {
            String image = images.get(i);
            try {
                URL original = new URL(image);
                String originalUrl = image.replace(original.getHost(), "");
                if (original.getQuery() != null) {
                    originalUrl = originalUrl.replace("?" + original.getQuery(), "");
                }
                if (originalUrl.contains(url) ) {
                    return i;
                }
            } catch (MalformedURLException e) {
                // shouldn't happen (in most cases), just log and continue
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
        return -1;
    }

    @JavascriptInterface
    public void fillImageArray(final String links, final String strMatches, final String tappedUrl) {
        // JavaScript interface calls arrive on a WebView background thread, so list building and
        // startActivity are moved to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> imgs = new ArrayList<>();
                    String url = tappedUrl;
                    // add images from posts data
                    if (PostSettings.instance().showFeaturedImages && imagesList != null) {
                        for (int i = 0; i < imagesList.size(); i++) {
                            Picture pic = imagesList.get(i);
                            String imageUrl = pic.getUrl();
                            if (imageUrl.length() > 0 && indexOfAddedUrl(imgs, imageUrl) == -1) {
                                imgs.add(imageUrl);
                            }
                        }
                    }
                    // get post array
                    String[] vals = links.replace(",http", ",xxxhttp").split(",xxx");
                    String[] matches = strMatches.replace(",http", ",xxxhttp").split(",xxx");
                    // check if the tapped image is a link to another page - skip it if yes
                    int urlIndex = -1;
                    // Looks for the tapped URL among matches, skipping stats and adserve entries,
                    // so urlIndex points at the link belonging to the tapped image.
                    for (int i = 0; i < vals.length && i < matches.length; i++) {
                        if (vals[i].contains("/stats.") || vals[i].contains("/adserve")) {
                            // ignore
                        } else if (matches[i].equals(url)) {
                            urlIndex = i;
                            break;
                        }
                    }
                    int ind = -1;
                    // When image links are followed, a tap that is not found in the list opens no
                    // pager.
                    if (urlIndex == -1) {
                        if (PostSettings.instance().followImageLinks) {
                            return;
                        }
                    } else if (urlIndex >= 0) {
                        String linkUrl = vals[urlIndex];
                        // A link that differs from the tapped image, is not an attachment and has
                        // no image suffix is treated as a page link. The WebView gets the first
                        // chance to handle it and then loads it when links are followed; in that
                        // mode the gallery is skipped.
                        if (!linkUrl.equals(url) && !linkUrl.contains("attachment_id") &&
                                !CommonFunctions.hasImageSuffix(linkUrl)) {
                            // load page into WebView
                            if (webView != null && !webView.handleUrlLoad(linkUrl) && PostSettings.instance().followImageLinks) {
                                webView.loadUrl(linkUrl);
                            }
                            if (PostSettings.instance().followImageLinks) {
                                return;
                            }
                        }
                    }
                    // trim postfix like -200x150 if it exists
                    if (url != null && url.length() > 0) {
                        int dashInd = url.lastIndexOf("-");
                        int dotInd = url.lastIndexOf(".");
                        if (dashInd >= 0 && dotInd > dashInd) {
                            String postfix = url.substring(dashInd, dotInd);
                            if (postfix.contains("x") || postfix.contains("X")) {
                                url = url.replace(postfix, "");
                            }
                        }
                    }
                    // add all suitable images to list
                    for (int i = 0; i < matches.length; i++) {
                        // Inline base64 PNGs, stats and adserve entries, and matches with no link
                        // at the same position never join the gallery.
                        if (vals.length <= i || vals[i].contains("data:image/png;base64")
                                || vals[i].contains("/stats.")
                                || vals[i].contains("/adserve")) continue;
                        // trim size postfix from the link
                        if (!matches[i].isEmpty()) {
                            int dashInd = matches[i].lastIndexOf("-");
                            int dotInd = matches[i].lastIndexOf(".");
                            // Here the dash must lie past the middle of the string, so a dash in
                            // the host or early in the path is not taken for a size postfix.
                            if (dashInd > matches[i].length() / 2 && dotInd > dashInd) {
                                String postfix = matches[i].substring(dashInd, dotInd);
                                if (postfix.contains("x") || postfix.contains("X")) {
                                    matches[i] = matches[i].replace(postfix, "");
                                }
                            }
                        }
                        // add src if it equals the link or is an image, otherwise the link if it points to an image
                        if (vals[i].equals(matches[i]) || CommonFunctions.hasImageSuffix(vals[i])) {
                            int index = indexOfAddedUrl(imgs, vals[i]);
                            if (index == -1) {
                                imgs.add(vals[i]);
                                index = imgs.size() - 1;
                            }
                            if (ind == -1 && (matches[i].equals(url) || vals[i].equals(url))) {
                                ind = index;
                            }
                        } else if (CommonFunctions.hasImageSuffix(matches[i])) {
                            int index = indexOfAddedUrl(imgs, matches[i]);
                            if (index == -1) {
                                imgs.add(matches[i]);
                                index = imgs.size() - 1;
                            }
                            if (ind == -1 && (matches[i].equals(url) || vals[i].equals(url))) {
                                ind = index;
                            }
                        }
                    }
                    // No collected image means no pager.
                    if (imgs.size() == 0)
                        return;
                    List<String> allImages = new ArrayList<>(imgs);
                    // URLs containing .svg are left out of the list given to the pager.
                    ArrayList<String> imagesWithoutSVG = new ArrayList<String>();
                    for (String sURL : imgs) {
                        if (!sURL.contains(".svg")) {
                            imagesWithoutSVG.add(sURL);
                        }
                    }
                    allImages.removeAll(Arrays.asList("", null));
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    intent.putExtra(ImagePagerActivity.EXTRA_IMAGES, imagesWithoutSVG);
                    // ind indexes imgs; the pager gets the SVG-free list, so ind moves to the same image there.
                    if (ind >= 0) {
                        // A tapped SVG is absent from that list and yields -1.
                        ind = imagesWithoutSVG.indexOf(imgs.get(ind));
                    }
                    // When no position was found, or it is 0, the tapped URL is compared with each
                    // pager entry ignoring scheme and case. The last equal entry wins, and -1 can
                    // still be sent.
                    if (ind <= 0 && url != null) {
                        for (int j = 0; j < imagesWithoutSVG.size(); j++) {
                            if (url.replace("http://", "").replace("https://", "").equalsIgnoreCase(imagesWithoutSVG.get(j).replace("http://", "").replace("https://", ""))) {
                                ind = j;
                            }
                        }
                    }
                    intent.putExtra(ImagePagerActivity.EXTRA_POSITION, ind);
                    activity.startActivity(intent);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
