/*
 * Handles the web page's file choosing. Construction registers a JavaScript object named
 * fileChooser in the given WebView, backed by FileChooserInterface. A static helper builds a
 * system chooser intent that picks existing images or videos or captures new ones.
 */
package com.zalverel.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalverel.webview.interfaces.FileChooserInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZalverelChromeClient extends WebChromeClient {
	private final Activity activity;
	public ZalverelChromeClient(Activity activity, WebView webView){
		this.activity = activity;

		// Page scripts reach this object as window.fileChooser.
		webView.addJavascriptInterface(new FileChooserInterface(activity), "fileChooser");
	}

	/**
	 * Builds a File object in the public Pictures directory, named JPEG_ plus a yyyyMMdd_HHmmss
	 * timestamp plus _.jpg. Nothing is written to disk here.
	 */
	private static File createImageFile() {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		return new File(storageDir, String.format("JPEG_%s_.jpg", timeStamp));
	}
	/**
	 * The picker allows any type, and EXTRA_MIME_TYPES narrows it to images and videos. The picker
	 * is wrapped in a chooser whose initial intents add camera photo and video capture next to the
	 * content pickers.
	 */
	protected static Intent fileChooserIntent() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        String[] mimeTypes = new String[] {"image/*", "video/*"};
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

		Intent[] initIntent = {
				imageCaptureIntent,
                videoCaptureIntent
		};

		Intent result = new Intent(Intent.ACTION_CHOOSER);
		result.putExtra(Intent.EXTRA_INTENT, intent);
		result.putExtra(Intent.EXTRA_TITLE, "Image and Video Chooser");
		result.putExtra(Intent.EXTRA_INITIAL_INTENTS, initIntent);
		return result;
	}
}
