/*
 * Binds the large ad layout, a RelativeLayout root holding one required RelativeLayout child with
 * the ID container. inflate builds the tree from the layout resource and forwards it to bind,
 * which either returns a binding holding both views or throws a NullPointerException naming the
 * missing child.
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

public final class FbLargeAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  private FbLargeAdBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FbLargeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FbLargeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root, and the view is attached
    // by the explicit addView call.
    View root = inflater.inflate(R.layout.fb_large_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FbLargeAdBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "container";
      // The lookup matches the root or any descendant carrying this ID, and a null result breaks
      // to the throw with missingId still "container".
      RelativeLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with another top-level type fails with a
      // ClassCastException after the child check passes.
      return new FbLargeAdBinding((RelativeLayout) rootView, container);
    }
    // With the child absent, the message is "Missing required view with ID: container".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
