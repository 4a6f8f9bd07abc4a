/*
 * Binds the article fragment layout: a FrameLayout root with top and bottom ad banners, a content
 * container, a progress bar, an ArticleWebView and an included error layout. inflate creates the
 * tree from the fragment_article resource and passes it to bind. bind checks each required view in
 * turn, builds a nested LayoutErrorBinding for the included error view, and either returns a
 * complete binding or throws naming the first view not found.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;
import com.zalverel.ui.articledetails.ArticleWebView;

public final class FragmentArticleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout bottomAdBanner;

  @NonNull
  public final LinearLayout contentView;

  /**
   * Unlike the other fields, this is a nested binding for the included error layout, not a plain
   * view, so its children are reached through it.
   */
  @NonNull
  public final LayoutErrorBinding errorLayout;

  @NonNull
  public final FrameLayout linearLayout;

  @NonNull
  public final ProgressBar linkProgressBar;

  @NonNull
  public final RelativeLayout topAdBanner;

  @NonNull
  public final ArticleWebView webView;

  private FragmentArticleBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout bottomAdBanner, @NonNull LinearLayout contentView,
      @NonNull LayoutErrorBinding errorLayout, @NonNull FrameLayout linearLayout,
      @NonNull ProgressBar linkProgressBar, @NonNull RelativeLayout topAdBanner,
      @NonNull ArticleWebView webView) {
    this.rootView = rootView;
    this.bottomAdBanner = bottomAdBanner;
    this.contentView = contentView;
    this.errorLayout = errorLayout;
    this.linearLayout = linearLayout;
    this.linkProgressBar = linkProgressBar;
    this.topAdBanner = topAdBanner;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params, and attaching is done below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "bottomAdBanner";
      // These IDs come from com.Phoblographer.android.R rather than the imported R class, and a
      // lookup succeeds only if the layout's view carries this exact integer ID.
      RelativeLayout bottomAdBanner = rootView.findViewById(com.Phoblographer.android.R.id.bottomAdBanner);
      if (bottomAdBanner == null) {
        break missingId;
      }

      missingId = "contentView";
      LinearLayout contentView = rootView.findViewById(com.Phoblographer.android.R.id.contentView);
      if (contentView == null) {
        break missingId;
      }

      missingId = "errorLayout";
      // Only the included view's presence is checked here, and the next step turns it into its own
      // binding.
      View errorLayout = rootView.findViewById(com.Phoblographer.android.R.id.errorLayout);
      if (errorLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as the included view is found, so whatever checks
      // LayoutErrorBinding.bind performs run before the remaining lookups below.
      LayoutErrorBinding binding_errorLayout = LayoutErrorBinding.bind(errorLayout);

      missingId = "linearLayout";
      FrameLayout linearLayout = rootView.findViewById(com.Phoblographer.android.R.id.linearLayout);
      if (linearLayout == null) {
        break missingId;
      }

      missingId = "linkProgressBar";
      ProgressBar linkProgressBar = rootView.findViewById(com.Phoblographer.android.R.id.linkProgressBar);
      if (linkProgressBar == null) {
        break missingId;
      }

      missingId = "topAdBanner";
      RelativeLayout topAdBanner = rootView.findViewById(com.Phoblographer.android.R.id.topAdBanner);
      if (topAdBanner == null) {
        break missingId;
      }

      missingId = "webView";
      // A view under this ID that is not an ArticleWebView fails at this assignment with a
      // ClassCastException, not with the missing-view exception.
      ArticleWebView webView = rootView.findViewById(com.Phoblographer.android.R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws after all child lookups have passed.
      return new FragmentArticleBinding((FrameLayout) rootView, bottomAdBanner, contentView,
          binding_errorLayout, linearLayout, linkProgressBar, topAdBanner, webView);
    }
    // Example: if only webView is absent, six lookups and the nested bind succeed, and the message
    // is "Missing required view with ID: webView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
