/*
 * Binds the favorites fragment layout, a LinearLayout root holding one required LinearLayout with
 * the ID layout_content. inflate creates the tree and forwards it to bind, which either returns a
 * binding with both views or throws a NullPointerException naming the missing child.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  private FragmentFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContent) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params, and the explicit addView attaches the
    // root, so a non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "layoutContent";
      // The search covers the root and all descendants, so the content layout may sit at any
      // depth, and a view of another class under this ID throws a ClassCastException here.
      LinearLayout layoutContent = rootView.findViewById(R.id.layout_content);
      if (layoutContent == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with a ClassCastException here after the child
      // check passes.
      return new FragmentFavoritesBinding((LinearLayout) rootView, layoutContent);
    }
    // With the content layout absent, the message reads "Missing required view with ID:
    // layoutContent".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
