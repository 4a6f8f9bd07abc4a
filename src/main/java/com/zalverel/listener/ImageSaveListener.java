/*
 * Handles image taps from a WebView. saveImage asks for confirmation and, if online, starts a
 * download through the shared download manager; it does this only when the save_to_gallery
 * resource is true. launchImages sends URLs with an image suffix to launchImageViewer, ignores
 * inline data:image URLs, and opens the rest in the native browser. launchImageViewer runs
 * JavaScript in the page that gathers, for each image, its enclosing link or source, and passes
 * the lists plus the tapped URL to jsInterface.fillImageArray.
 */
package com.zalverel.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.Phoblographer.android.R;
import com.zalverel.application.AppResources;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.PostSettings;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.tools.ZalverelDownloadManager;
import com.zalverel.utils.LinkUtil;

/**
 * Implementation of long tap on image listener interface.
 */
public class ImageSaveListener implements ImageClickListener {
    private final Context mContext;
    private final WebView mWebView;
    /**
     * Read once at construction; when false, saveImage shows nothing.
     */
    private final Boolean saveToGallery;

    public ImageSaveListener(Context context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
        saveToGallery = AppResources.getBoolean(R.bool.save_to_gallery);
    }

    public void saveImage(final String url) {
        //If save image to gallery is allowed
        if (saveToGallery) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            String stTitle = AppResources.getString(R.string.image_menu);
            String stMessage = AppResources.getString(R.string.save_image);
            builder.setTitle(stTitle);
            builder.setMessage(stMessage);

            builder.setPositiveButton(AppResources.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Connectivity is checked when OK is pressed, not when the dialog opens.
                    if (!CommonFunctions.hasInternet()) {
                        Toast.makeText(mContext, AppResources.getString(R.string.image_not_saved), Toast.LENGTH_LONG).show();
                    } else {
                        String stMessage = AppResources.getString(R.string.downloading);
                        Toast.makeText(mContext, stMessage, Toast.LENGTH_SHORT).show();
                        downloadImage(url);
                    }
                }
            });

            builder.setNegativeButton(AppResources.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    //Opens image urls in the image viewer, other non-inline urls in the native browser.
    public void launchImages(final String url) {
        if (CommonFunctions.hasImageSuffix(url)) {
            launchImageViewer(url);
        } else {
            // A URL without an image suffix that contains "data:image" is dropped, with no viewer
            // and no browser.
            if (!url.contains("data:image")) {
                LinkUtil.openInNativeBrowser(BaseApplication.getContext(), url, "");
            }
        }
    }

    public void launchImageViewer(final String url) {
        // With followImageLinks off, this snippet fills %1$s and strips href from each matched
        // anchor so tapping no longer navigates; with it on, %1$s is empty and anchors stay.
        String removeLink = "";
        if (!PostSettings.instance().followImageLinks) {
            removeLink = " parent.removeAttribute('href'); ";
        }

        // The script builds the arrays only if no names variable exists in the page yet. For each
        // image it climbs parents to the first A tag. A matching anchor pushes its href to names
        // (and may strip it), and the image src, else srcset, to matches. An anchor with class
        // ml_followlinks whose href contains "/adserve" takes the else branch instead and keeps
        // its href. An image with no anchor pushes data-src, else src, to both lists. %2$s places
        // the tapped URL inside a quoted string.
        mWebView.evaluateJavascript(String.format(
                " if(typeof names === 'undefined') { var names = []; var matches = []; " +
                        "for (var i = 0, len = document.images.length; i < len; i++) { " +
                        "var parent = document.images[i].parentNode; " +
                        "var found = false; " +
                        "while(parent != null && parent != undefined && parent != document) { " +
                        "if(parent.tagName.toUpperCase() == 'A') { " +
                        "var attr = parent.getAttribute('class'); " +
                        "\tif(attr == null || attr.split(' ').indexOf('ml_followlinks') == -1 || parent.getAttribute('href').indexOf('/adserve') == -1 ) { " +
                        "var copy = { href: parent.getAttribute('href') }; " +
                        "console.log('Copy: ' + copy.href); " +
                        "console.log('Href: ' + parent.getAttribute('href')); " +
                        "names.push(copy.href); %1$s" +
                        "\t\t\t\tconsole.log('Removed attribute: ' + parent.getAttribute('href')); " +
                        "\t\t\t\t} else { " +
                        "\t\t\t\t\tnames.push(parent.getAttribute('href')); " +
                        "\t\t\t\t} " +
                        "\t\t\t\tif(document.images[i].src) matches.push(document.images[i].src);                else if(document.images[i].srcset) matches.push(document.images[i].srcset);  " +
                        "\t\t\t\tfound = true; " +
                        "\t\t\t\tbreak; " +
                        "\t\t\t} " +
                        "\t\t\tparent = parent.parentNode; " +
                        "\t\t} " +
                        "\t\tif(found == false) {          " +
                        "let imageSrc;         if (document.images[i].dataset.src === undefined) {             imageSrc = document.images[i].src;         } else {             imageSrc = document.images[i].dataset.src;         }         names.push(imageSrc);         matches.push(imageSrc);" +
                        "\t\t}  " +
                        "}\t" +
                        "} jsInterface.fillImageArray(String(names), String(matches), \"%2$s\")", removeLink, url), null);
    }

    /**
     * Delegates to the shared ZalverelDownloadManager instance.
     */
    private static void downloadImage(String url) {
        ZalverelDownloadManager manager = ZalverelDownloadManager.getDownloadManager();
        manager.downloadImage(url);
    }
}
