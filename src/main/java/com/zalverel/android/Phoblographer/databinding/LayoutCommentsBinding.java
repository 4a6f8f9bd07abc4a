/*
 * Binds the layout_comments layout: an image button, a text view and a RelativeLayout, all under a
 * RelativeLayout root. inflate creates the tree and delegates to bind, which finds the three
 * children in order. bind throws naming the first one absent, so every public field of a returned
 * binding is set.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class LayoutCommentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final TextView comments;

  @NonNull
  public final RelativeLayout layoutComments;

  private LayoutCommentsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton button,
      @NonNull TextView comments, @NonNull RelativeLayout layoutComments) {
    this.rootView = rootView;
    this.button = button;
    this.comments = comments;
    this.layoutComments = layoutComments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so the same bind path serves both attached and detached
    // use. The parent is still needed here for layout parameters.
    View root = inflater.inflate(R.layout.layout_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentsBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups stop at the first failure. For example, if the button exists and comments does not,
    // layout_comments is never searched and the message ends in comments.
    missingId: {
      missingId = "button";
      ImageButton button = rootView.findViewById(R.id.button);
      if (button == null) {
        break missingId;
      }

      missingId = "comments";
      TextView comments = rootView.findViewById(R.id.comments);
      if (comments == null) {
        break missingId;
      }

      missingId = "layoutComments";
      // findViewById also tests the view it is called on. If the root itself carries the
      // layout_comments id, this field and rootView hold the same object.
      RelativeLayout layoutComments = rootView.findViewById(R.id.layout_comments);
      if (layoutComments == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout and throws a ClassCastException if the layout's root
      // has another type.
      return new LayoutCommentsBinding((RelativeLayout) rootView, button, comments,
          layoutComments);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
