/*
 * Binds the newer article fragment layout: a RelativeLayout root with two progress bars, a
 * progress container, ad banners, a ConstraintLayout content area and an MLWebView. inflate builds
 * the tree from fragment_article_new and forwards it to bind. bind looks up each view in a fixed
 * order, and either returns the binding or throws a NullPointerException naming the first missing
 * view.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;
import com.zalverel.webview.MLWebView;

public final class FragmentArticleNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar articleLoading;

  @NonNull
  public final RelativeLayout bottomAdBanner;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RelativeLayout topAdBanner;

  @NonNull
  public final MLWebView webview;

  private FragmentArticleNewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar articleLoading, @NonNull RelativeLayout bottomAdBanner,
      @NonNull ConstraintLayout contentView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progressLayout, @NonNull RelativeLayout topAdBanner,
      @NonNull MLWebView webview) {
    this.rootView = rootView;
    this.articleLoading = articleLoading;
    this.bottomAdBanner = bottomAdBanner;
    this.contentView = contentView;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.topAdBanner = topAdBanner;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the explicit addView below attaches the root, so
    // a non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_article_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleNewBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "articleLoading";
      // IDs here are drawn from two R classes: the imported one for article_loading, progress_bar,
      // progress_layout and webview, and com.Phoblographer.android.R for the banner and content
      // IDs, so each must match the ID the layout assigns.
      ProgressBar articleLoading = rootView.findViewById(R.id.article_loading);
      if (articleLoading == null) {
        break missingId;
      }

      missingId = "bottomAdBanner";
      RelativeLayout bottomAdBanner = rootView.findViewById(com.Phoblographer.android.R.id.bottomAdBanner);
      if (bottomAdBanner == null) {
        break missingId;
      }

      missingId = "contentView";
      // A view under this ID that is not a ConstraintLayout throws a ClassCastException at this
      // assignment.
      ConstraintLayout contentView = rootView.findViewById(com.Phoblographer.android.R.id.contentView);
      if (contentView == null) {
        break missingId;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "progressLayout";
      RelativeLayout progressLayout = rootView.findViewById(R.id.progress_layout);
      if (progressLayout == null) {
        break missingId;
      }

      missingId = "topAdBanner";
      RelativeLayout topAdBanner = rootView.findViewById(com.Phoblographer.android.R.id.topAdBanner);
      if (topAdBanner == null) {
        break missingId;
      }

      missingId = "webview";
      // A lookup that is non-null but of another class than MLWebView fails here with a
      // ClassCastException instead of reaching the throw below.
      MLWebView webview = rootView.findViewById(R.id.webview);
      if (webview == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with a different top-level element fails
      // after all seven lookups pass.
      return new FragmentArticleNewBinding((RelativeLayout) rootView, articleLoading, bottomAdBanner,
          contentView, progressBar, progressLayout, topAdBanner, webview);
    }
    // Example: missing progress_layout gives "Missing required view with ID: progressLayout", and
    // topAdBanner and webview are then never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
