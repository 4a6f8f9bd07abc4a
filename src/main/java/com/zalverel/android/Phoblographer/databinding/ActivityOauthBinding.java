/*
 * Binds the activity_oauth layout, whose top view is a WebView, and exposes one field, webview.
 * With only one required view, bind checks it directly and throws rather than tracking a missing
 * name.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class ActivityOauthBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  /**
   * Found by the webview ID. If the root carries that ID, findViewById returns the root and this
   * is the same object as rootView.
   */
  @NonNull
  public final WebView webview;

  private ActivityOauthBinding(@NonNull WebView rootView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOauthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind receives the inflated WebView, not parent.
    View root = inflater.inflate(R.layout.activity_oauth, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOauthBinding bind(@NonNull View rootView) {
    WebView webview = (WebView) rootView.findViewById(R.id.webview);
    if (webview == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("webview"));
    }

    // The cast throws ClassCastException if the layout's top view is not a WebView.
    return new ActivityOauthBinding((WebView) rootView, webview);
  }
}
