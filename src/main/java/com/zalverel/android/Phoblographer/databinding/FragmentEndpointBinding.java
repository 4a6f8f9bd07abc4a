/*
 * Binds the endpoint fragment layout, a FrameLayout root combining a native list area under a
 * swipe-refresh container, a web area with an MLWebView, several progress indicators and an
 * included error layout. inflate builds the tree from fragment_endpoint and passes it to bind.
 * bind checks each required view in a fixed order, wrapping the included error view in its own
 * LayoutErrorBinding. Either every field is populated or a NullPointerException names the first
 * view that was not found.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;
import com.zalverel.webview.MLWebView;

public final class FragmentEndpointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding for the included error layout, so its inner views are reached through this
   * object, not as fields here.
   */
  @NonNull
  public final LayoutErrorBinding errorLayout;

  @NonNull
  public final ProgressBar linkLoadingProgress;

  @NonNull
  public final ProgressBar loadingMore;

  @NonNull
  public final RelativeLayout nativeLayout;

  @NonNull
  public final RecyclerView nativeList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RelativeLayout webLayout;

  @NonNull
  public final MLWebView webView;

  private FragmentEndpointBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutErrorBinding errorLayout, @NonNull ProgressBar linkLoadingProgress,
      @NonNull ProgressBar loadingMore, @NonNull RelativeLayout nativeLayout,
      @NonNull RecyclerView nativeList, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progressLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull RelativeLayout webLayout, @NonNull MLWebView webView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.linkLoadingProgress = linkLoadingProgress;
    this.loadingMore = loadingMore;
    this.nativeLayout = nativeLayout;
    this.nativeList = nativeList;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.webLayout = webLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEndpointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEndpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, and attaching is left to addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_endpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEndpointBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "errorLayout";
      // The error layout is searched first, so a tree missing both it and any other view reports
      // "errorLayout".
      View errorLayout = rootView.findViewById(com.Phoblographer.android.R.id.errorLayout);
      if (errorLayout == null) {
        break missingId;
      }
      // The nested binding is built before any further lookups run, so whatever checks
      // LayoutErrorBinding.bind performs run before the remaining views here are searched.
      LayoutErrorBinding binding_errorLayout = LayoutErrorBinding.bind(errorLayout);

      missingId = "linkLoadingProgress";
      // Most IDs here come from com.Phoblographer.android.R, and the lookup succeeds only if the
      // layout assigns this exact integer ID.
      ProgressBar linkLoadingProgress = rootView.findViewById(com.Phoblographer.android.R.id.linkLoadingProgress);
      if (linkLoadingProgress == null) {
        break missingId;
      }

      missingId = "loadingMore";
      ProgressBar loadingMore = rootView.findViewById(com.Phoblographer.android.R.id.loadingMore);
      if (loadingMore == null) {
        break missingId;
      }

      missingId = "nativeLayout";
      RelativeLayout nativeLayout = rootView.findViewById(com.Phoblographer.android.R.id.nativeLayout);
      if (nativeLayout == null) {
        break missingId;
      }

      missingId = "nativeList";
      RecyclerView nativeList = rootView.findViewById(com.Phoblographer.android.R.id.nativeList);
      if (nativeList == null) {
        break missingId;
      }

      missingId = "progressBar";
      // This single ID comes from the ads library's R class, so the layout's bar must carry that
      // library's progressBar ID for the lookup to succeed.
      ProgressBar progressBar = rootView.findViewById(com.facebook.ads.R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "progressLayout";
      RelativeLayout progressLayout = rootView.findViewById(com.Phoblographer.android.R.id.progressLayout);
      if (progressLayout == null) {
        break missingId;
      }

      missingId = "swipeRefreshLayout";
      // A view under this ID of another class than SwipeRefreshLayout throws a ClassCastException
      // at this assignment, not the missing-view exception.
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(com.Phoblographer.android.R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      missingId = "webLayout";
      RelativeLayout webLayout = rootView.findViewById(com.Phoblographer.android.R.id.webLayout);
      if (webLayout == null) {
        break missingId;
      }

      missingId = "webView";
      // The MLWebView lookup is last, so it is reached only when all nine earlier lookups and the
      // nested bind succeeded.
      MLWebView webView = rootView.findViewById(com.Phoblographer.android.R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, and a different top-level type fails here after every
      // child was found.
      return new FragmentEndpointBinding((FrameLayout) rootView, binding_errorLayout,
          linkLoadingProgress, loadingMore, nativeLayout, nativeList, progressBar, progressLayout,
          swipeRefreshLayout, webLayout, webView);
    }
    // Example: if loadingMore is absent, errorLayout and linkLoadingProgress succeed, and the
    // message is "Missing required view with ID: loadingMore".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
