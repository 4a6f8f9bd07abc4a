/*
 * Lets page script open the system file picker and prepares links for routing. JAVASCRIPT, once
 * run in the page, makes clicks on input_5_2 call showPicker through the fileChooser name. It
 * cancels navigation for links that wrap a single image. It also prefixes target=_blank links with
 * external:, which UrlWebViewClient strips before routing.
 */
package com.zalverel.webview.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class FileChooserInterface {
    public static final String INTERFACE_NAME = "fileChooser";
    public static final String EXTERNAL_LINK_PREFIX = "external:";
    public static final int FILECHOOSER_RESULT_CODE = 1;
    /**
     * The indexOf check leaves links that already carry the prefix alone, so running the script
     * again adds no second prefix.
     */
    public final static String JAVASCRIPT = "javascript: ( function() { document.getElementById('input_5_2').addEventListener('click', function(event){fileChooser.showPicker();});" +
            "var elements = document.getElementsByTagName('a'); for(var i = 0; i < elements.length; i++) { \t\t" +
            "var elem = elements[i];if(elem.children.length==1){           if(elem.children[0].tagName=='IMG')               elem.addEventListener('click', function(event){    event.preventDefault();});       } \t\t" +
            "if(elem.target == '_blank' && elem.getAttribute('href') != undefined && elem.getAttribute('href').indexOf('" + EXTERNAL_LINK_PREFIX + "') != 0) { \t\t\t" +
            "elem.href = '" + EXTERNAL_LINK_PREFIX + "' + elem.href; \t\t} } })();";

    private final Activity context;

    public FileChooserInterface(Activity context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showPicker(){
        Intent chooseFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooseFileIntent.setType("image/*");
        // The picked image returns to the activity's onActivityResult with request code
        // FILECHOOSER_RESULT_CODE.
        context.startActivityForResult(Intent.createChooser(chooseFileIntent, "File Chooser"), FILECHOOSER_RESULT_CODE);
    }
}
