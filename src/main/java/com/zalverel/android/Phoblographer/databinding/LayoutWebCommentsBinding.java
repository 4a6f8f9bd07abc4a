/*
 * Binds the layout_web_comments layout, a CoordinatorLayout root holding a RelativeLayout, a
 * MaterialProgressBar, an included toolbar and a WebView. Unlike the other bindings here, the
 * toolbar is exposed as its own ToolbarBinding rather than as a raw view. bind checks the children
 * in declaration order. It binds the toolbar when its turn comes, then continues, and throws
 * naming the first required view absent.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class LayoutWebCommentsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout drawerLayout;

  @NonNull
  public final MaterialProgressBar progressForComponent;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final WebView txtDescrArt;

  private LayoutWebCommentsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout drawerLayout, @NonNull MaterialProgressBar progressForComponent,
      @NonNull ToolbarBinding toolbar, @NonNull WebView txtDescrArt) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.progressForComponent = progressForComponent;
    this.toolbar = toolbar;
    this.txtDescrArt = txtDescrArt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters. addView attaches the root afterwards when asked,
    // which requires the parent to be non-null.
    View root = inflater.inflate(R.layout.layout_web_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebCommentsBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup sets missingId first, so the exception names whichever view failed. For example,
    // a missing progress_for_component ends the search before the toolbar and the WebView are
    // looked up.
    missingId: {
      missingId = "drawerLayout";
      RelativeLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
      if (drawerLayout == null) {
        break missingId;
      }

      missingId = "progressForComponent";
      MaterialProgressBar progressForComponent = rootView.findViewById(R.id.progress_for_component);
      if (progressForComponent == null) {
        break missingId;
      }

      missingId = "toolbar";
      // The toolbar is fetched as a plain View, because only its presence is checked here before
      // it is handed to ToolbarBinding.
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's binding is built before the WebView lookup. It is therefore created even
      // when txt_descr_art turns out to be missing and this method throws.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      missingId = "txtDescrArt";
      WebView txtDescrArt = rootView.findViewById(R.id.txt_descr_art);
      if (txtDescrArt == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, and a root of any other type throws a
      // ClassCastException.
      return new LayoutWebCommentsBinding((CoordinatorLayout) rootView, drawerLayout,
          progressForComponent, binding_toolbar, txtDescrArt);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
