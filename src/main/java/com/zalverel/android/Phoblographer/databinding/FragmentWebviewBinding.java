/*
 * Holds direct references to the views of the fragment_webview layout, whose root is a
 * FrameLayout, so callers can reach the retry button, the loading and error containers, the
 * progress bar, the no-result container and the MLWebView without repeated lookups. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each required child by id
 * in a fixed order and returns a binding only when all eight are found. The first missing child
 * stops construction with a NullPointerException naming that field, so no binding ever holds a
 * null view.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;
import com.zalverel.webview.MLWebView;

/**
 * Instances come only from bind, because the constructor is private, and every field is final and
 * set once in that constructor.
 */
public final class FragmentWebviewBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed through getRoot, which returns it typed as
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRetryConnection;

  @NonNull
  public final RelativeLayout contentLoading;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView icOutlineError;

  @NonNull
  public final RelativeLayout layoutError;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout txtNoResult;

  @NonNull
  public final MLWebView webview;

  private FragmentWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnRetryConnection, @NonNull RelativeLayout contentLoading,
      @NonNull TextView errorMessage, @NonNull ImageView icOutlineError,
      @NonNull RelativeLayout layoutError, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout txtNoResult, @NonNull MLWebView webview) {
    this.rootView = rootView;
    this.btnRetryConnection = btnRetryConnection;
    this.contentLoading = contentLoading;
    this.errorMessage = errorMessage;
    this.icOutlineError = icOutlineError;
    this.layoutError = layoutError;
    this.progressBar = progressBar;
    this.txtNoResult = txtNoResult;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, and nothing is
   * attached.
   */
  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false and attachment is done by hand below. The parent
    // therefore only shapes the root's layout params. Passing true would make inflate return the
    // parent instead of the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingView;
    // Every failed lookup jumps out of this labeled block to the single throw. missingView is
    // reassigned before each lookup, so it names the view being sought at the moment of the break.
    // For example, if progress_bar is absent, the first five lookups succeed, missingView is
    // "progressBar" at the break, and the exception message ends with that name.
    missingId: {
      missingView = "btnRetryConnection";
      Button btnRetryConnection = rootView.findViewById(R.id.btn_retry_connection);
      if (btnRetryConnection == null) {
        break missingId;
      }

      missingView = "contentLoading";
      RelativeLayout contentLoading = rootView.findViewById(R.id.content_loading);
      if (contentLoading == null) {
        break missingId;
      }

      missingView = "errorMessage";
      TextView errorMessage = rootView.findViewById(R.id.error_message);
      if (errorMessage == null) {
        break missingId;
      }

      missingView = "icOutlineError";
      ImageView icOutlineError = rootView.findViewById(R.id.ic_outline_error);
      if (icOutlineError == null) {
        break missingId;
      }

      missingView = "layoutError";
      RelativeLayout layoutError = rootView.findViewById(R.id.layout_error);
      if (layoutError == null) {
        break missingId;
      }

      missingView = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      missingView = "txtNoResult";
      RelativeLayout txtNoResult = rootView.findViewById(R.id.txt_no_result);
      if (txtNoResult == null) {
        break missingId;
      }

      missingView = "webview";
      // findViewById is generic, so a view with this id but another class fails with
      // ClassCastException here rather than taking the missing-view path.
      MLWebView webview = rootView.findViewById(R.id.webview);
      if (webview == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast requires the view passed to bind to
      // be a FrameLayout.
      return new FragmentWebviewBinding((FrameLayout) rootView, btnRetryConnection, contentLoading,
          errorMessage, icOutlineError, layoutError, progressBar, txtNoResult, webview);
    }
    // Reached only through a break. concat appends the field name, giving for example "Missing
    // required view with ID: webview".
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
