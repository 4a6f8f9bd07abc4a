/*
 * Binds the ml_webview_with_loading layout, a RelativeLayout root holding a MaterialProgressBar
 * and an MLWebView. inflate builds the tree and calls bind, which resolves both children. bind
 * throws naming the first missing one, so a returned binding always holds both views.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;
import com.zalverel.webview.MLWebView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class MlWebviewWithLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialProgressBar progressForComponent;

  @NonNull
  public final MLWebView webviewForComponent;

  private MlWebviewWithLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialProgressBar progressForComponent,
      @NonNull MLWebView webviewForComponent) {
    this.rootView = rootView;
    this.progressForComponent = progressForComponent;
    this.webviewForComponent = webviewForComponent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MlWebviewWithLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MlWebviewWithLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attachment happens afterwards through
    // addView, only on request, and needs a non-null parent.
    View root = inflater.inflate(R.layout.ml_webview_with_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MlWebviewWithLoadingBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in the order progressForComponent, then webviewForComponent. A missing progress
    // bar stops the search before the web view is looked up. progress_for_component is also used
    // by the layout_web_comments binding, and each binding searches only below its own root.
    missingId: {
      missingId = "progressForComponent";
      MaterialProgressBar progressForComponent = rootView.findViewById(R.id.progress_for_component);
      if (progressForComponent == null) {
        break missingId;
      }

      missingId = "webviewForComponent";
      MLWebView webviewForComponent = rootView.findViewById(R.id.webview_for_component);
      if (webviewForComponent == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout and throws a ClassCastException if the layout's root is
      // of another type.
      return new MlWebviewWithLoadingBinding((RelativeLayout) rootView, progressForComponent,
          webviewForComponent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
